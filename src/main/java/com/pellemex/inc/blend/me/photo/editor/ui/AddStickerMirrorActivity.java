/*
 * Runs a photo-editing screen: it loads the image whose path comes in the launching intent, offers
 * preset filters, drawable stickers picked from a paged picker, and editable text stickers, then
 * captures the composed layout and hands the saved file to FinalImageSaveActivity. onCreate wires
 * things in a fixed order: bindViews loads the bitmap and finds every view before setupListeners
 * and loadFilterList use them. Sticker choices live in the static InitialCropActivity.stickerItems
 * list, which StickerLoadTask rebuilds and the picker's confirm button reads. All text tools act
 * on selectedSticker, the text sticker added or tapped last. An interstitial ad, when one has
 * loaded, is shown before saving.
 */
package com.pellemex.inc.blend.me.photo.editor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.pellemex.inc.blend.me.photo.editor.R;
import com.pellemex.inc.blend.me.photo.editor.filter.FilterAdapter;
import com.pellemex.inc.blend.me.photo.editor.filter.FilterCallback;
import com.pellemex.inc.blend.me.photo.editor.filter.FilterFactory;
import com.pellemex.inc.blend.me.photo.editor.filter.FilterItem;
import com.pellemex.inc.blend.me.photo.editor.filter.FilterManager;
import com.pellemex.inc.blend.me.photo.editor.fragment.StickerFragment;
import com.pellemex.inc.blend.me.photo.editor.model.StickerItem;
import com.pellemex.inc.blend.me.photo.editor.stickerview.DrawableSticker;
import com.pellemex.inc.blend.me.photo.editor.stickerview.FontProvider;
import com.pellemex.inc.blend.me.photo.editor.stickerview.Sticker;
import com.pellemex.inc.blend.me.photo.editor.stickerview.StickerView;
import com.pellemex.inc.blend.me.photo.editor.stickerview.TextSticker;
import com.pellemex.inc.blend.me.photo.editor.util.ImageUtils;
import com.pellemex.inc.blend.me.photo.editor.util.IntentKeys;
import com.zomato.photofilters.imageprocessors.Filter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the FilterCallback for the filter strip, so FilterAdapter reports taps through
 * onFilterApplied.
 */
public class AddStickerMirrorActivity extends AppCompatActivity implements FilterCallback {


    /**
     * Replaced by a new instance each time loadInterstitialAd runs, which happens in onCreate and
     * again after a shown ad is closed.
     */
    private InterstitialAd interstitialAd;
    /**
     * Opaque white. Both color pickers open on it.
     */
    private int selectedColor = Color.WHITE;
    /**
     * The full-size image loaded in bindViews. Each filter is applied to a scaled copy of it, so
     * this bitmap itself is never overwritten.
     */
    Bitmap bitmap;
    Activity activity;


    StickerView stickerView;
    /**
     * Holds the text sticker that addTextSticker created last. The text tools use selectedSticker
     * instead, which can also point to an older sticker that was tapped.
     */
    TextSticker textSticker;


    Toolbar toolbar;
    ImageView mainImageView, overlayImageView;

    LinearLayout captureLayout;
    LinearLayout stickerButton, textButton, filterButton;
    ImageView stickerIcon, textIcon, filterIcon;

    TextView stickerLabel, textLabel, filterLabel;
    LinearLayout mainLayout, stickerFullLayout;
    LinearLayoutManager stickerLayoutManager, fontLayoutManager;

    RecyclerView filterRecycler;
    RecyclerView fontRecycler;


    LinearLayout stickerCancel, stickerConfirm;
    TextView stickerCount;

    RelativeLayout textPanel, filterPanel;


    ViewPager tabPager;
    SmartTabLayout tabLayout;


    /**
     * Shadow color for text stickers. It starts as the BG_Color resource and is replaced by
     * whatever the shadow color picker returns. The radius seek bar reuses it, so the colors
     * picked earlier carry over.
     */
    int bgColor;
    LinearLayout textColorView, textColorBack, textFontView, textFontBack, textShadowView, textShadowBack;
    LinearLayout fontAddButton, fontColorButton, fontEditButton, fontTypeButton, fontShadowButton, fontViewContainer;
    RelativeLayout fontAddPanel, fontColorPanel, fontEditPanel, fontTypePanel, fontShadowPanel;
    SeekBar radiusSeekBar;
    /**
     * Shadow radius passed with bgColor to setTextShadow. It changes only while a text sticker is
     * selected, so moving the seek bar with nothing selected leaves it at its last value.
     */
    int shadowRadius = 2;
    /**
     * Filled in setupListeners with 37 fully saturated hues, 0 to 360 degrees in steps of 10.
     */
    ArrayList<Integer> hueColors = new ArrayList<>();
    /**
     * Filled in setupListeners with three lighter shades per hue step, 111 colors in all.
     */
    ArrayList<Integer> shadeColors = new ArrayList<>();


    /**
     * The string "1.0" means no font has been chosen, so FontAdapter draws no border. Any other
     * value is the decimal adapter position of the chosen font, e.g. "3".
     */
    String selectedFontIndex = "1.0";
    FontProvider fontProvider;
    FontAdapter fontAdapter;
    Button pickColorButton;


    float scale = 0.0F;
    /**
     * The text sticker that the color, font, shadow and edit tools act on. It stays null until a
     * text sticker is added or tapped, and every tool checks for null first.
     */
    TextSticker selectedSticker = null;

    static {
        // Loads the native image-processing library once, when the class initialises, so that its
        // native code is present before onFilterApplied runs any Filter.
        System.loadLibrary("NativeImageProcessor");
    }


    /**
     * Builds a fully opaque color from hue in degrees and saturation and value in 0 to 1. For
     * example, hsvToColor(120, 1, 1) gives opaque pure green.
     */
    public static int hsvToColor(float h, float s, float v) {
        return Color.HSVToColor(255, new float[]{h, s, v});
    }


    /**
     * Sets up the screen. The order matters: bindViews must run before setupListeners, because the
     * listeners are attached to the views it finds, and before loadFilterList, which reads the
     * bitmap it loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sticker_mirror);
        // Read before bindViews and setupListeners, because both the seek bar and the shadow color
        // picker pass bgColor to setTextShadow.
        bgColor = ContextCompat.getColor(this, R.color.BG_Color);
        activity = this;
        loadInterstitialAd();

        setupToolbar();

        // Also loads the bitmap from the intent's IMAGE_PATH extra and applies the initial state:
        // filter tab highlighted, filter panel shown, all font sub-panels hidden.
        bindViews();

        setupListeners();

        loadFilterList();

        // Assigns tabPager and tabLayout. The sticker button's handler, set up earlier, only uses
        // them on a click, which comes after onCreate has returned.
        setupTabs();


        // Fills the shared sticker list with 392 unselected entries on a background thread, so the
        // picker has data to show and the confirm button has data to read.
        new StickerLoadTask().execute();


    }


    /**
     * Styles the three bottom buttons in the fixed order filter, sticker, text. The background and
     * font arguments are color resource ids, resolved here, and the icon arguments are drawable
     * ids. Callers highlight the active tab by giving it the hover font color and its "1" icon
     * variant.
     */
    private void setButtonStyles(int filterBgColor, int stickerBgColor, int textBgColor, int filterFontColor, int stickerFontColor, int textFontColor, int filterIconRes, int stickerIconRes, int textIconRes) {
        filterButton.setBackgroundColor(getResources().getColor(filterBgColor));
        stickerButton.setBackgroundColor(getResources().getColor(stickerBgColor));
        textButton.setBackgroundColor(getResources().getColor(textBgColor));


        filterLabel.setTextColor(getResources().getColor(filterFontColor));
        stickerLabel.setTextColor(getResources().getColor(stickerFontColor));
        textLabel.setTextColor(getResources().getColor(textFontColor));

        filterIcon.setBackgroundResource(filterIconRes);
        stickerIcon.setBackgroundResource(stickerIconRes);
        textIcon.setBackgroundResource(textIconRes);


    }

    /**
     * The toolbar must be installed with setSupportActionBar before getSupportActionBar can return
     * it. The home button then arrives in onOptionsItemSelected as android.R.id.home.
     */
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn_selector);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.edit_img));
    }


    /**
     * Builds the filter thumbnail strip. Every entry shares the one loaded bitmap and differs only
     * in its filter, and FilterManager turns that list into thumbnails for FilterAdapter.
     */
    private void loadFilterList() {
        final Context context = getApplication();

        // A Handler created on the main thread posts to the main looper, so the runnable runs on
        // the UI thread after onCreate returns, and it can safely set the adapter.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {

                // The same bitmap reference goes into all 18 items. Nothing is copied here, so any
                // processing of item images must not modify it in place.
                Bitmap bitmapTemp = bitmap;


                FilterItem filterItem1 = new FilterItem();
                FilterItem filterItem2 = new FilterItem();
                FilterItem filterItem3 = new FilterItem();
                FilterItem filterItem4 = new FilterItem();
                FilterItem filterItem5 = new FilterItem();
                FilterItem filterItem6 = new FilterItem();
                FilterItem filterItem7 = new FilterItem();
                FilterItem filterItem8 = new FilterItem();
                FilterItem filterItem9 = new FilterItem();
                FilterItem filterItem10 = new FilterItem();
                FilterItem filterItem11 = new FilterItem();
                FilterItem filterItem12 = new FilterItem();
                FilterItem filterItem13 = new FilterItem();
                FilterItem filterItem14 = new FilterItem();
                FilterItem filterItem15 = new FilterItem();
                FilterItem filterItem16 = new FilterItem();
                FilterItem filterItem17 = new FilterItem();
                FilterItem filterItem18 = new FilterItem();



                filterItem1.image = bitmapTemp;
                filterItem2.image = bitmapTemp;
                filterItem3.image = bitmapTemp;
                filterItem4.image = bitmapTemp;
                filterItem5.image = bitmapTemp;
                filterItem6.image = bitmapTemp;
                filterItem7.image = bitmapTemp;
                filterItem8.image = bitmapTemp;
                filterItem9.image = bitmapTemp;
                filterItem10.image = bitmapTemp;
                filterItem11.image = bitmapTemp;
                filterItem12.image = bitmapTemp;
                filterItem13.image = bitmapTemp;
                filterItem14.image = bitmapTemp;
                filterItem15.image = bitmapTemp;
                filterItem16.image = bitmapTemp;
                filterItem17.image = bitmapTemp;
                filterItem18.image = bitmapTemp;


                // Insertion order becomes adapter position. The unfiltered entry is 0, then
                // createFilter1 to createFilter17, 18 entries in all.
                FilterManager.clearThumbnails();
                // The first entry carries no filter and shows the original image
                FilterManager.addThumbnail(filterItem1);

                filterItem2.filter = FilterFactory.createFilter1();
                FilterManager.addThumbnail(filterItem2);
                filterItem3.filter = FilterFactory.createFilter2();
                FilterManager.addThumbnail(filterItem3);
                filterItem4.filter = FilterFactory.createFilter3();
                FilterManager.addThumbnail(filterItem4);
                filterItem5.filter = FilterFactory.createFilter4();
                FilterManager.addThumbnail(filterItem5);
                filterItem6.filter = FilterFactory.createFilter5();
                FilterManager.addThumbnail(filterItem6);
                filterItem7.filter = FilterFactory.createFilter6();
                FilterManager.addThumbnail(filterItem7);

                filterItem8.filter = FilterFactory.createFilter7();
                FilterManager.addThumbnail(filterItem8);

                filterItem9.filter = FilterFactory.createFilter8();
                FilterManager.addThumbnail(filterItem9);

                filterItem10.filter = FilterFactory.createFilter9();
                FilterManager.addThumbnail(filterItem10);

                filterItem11.filter = FilterFactory.createFilter10();
                FilterManager.addThumbnail(filterItem11);

                filterItem12.filter = FilterFactory.createFilter11();
                FilterManager.addThumbnail(filterItem12);

                filterItem13.filter = FilterFactory.createFilter12();
                FilterManager.addThumbnail(filterItem13);

                filterItem14.filter = FilterFactory.createFilter13();
                FilterManager.addThumbnail(filterItem14);

                filterItem15.filter = FilterFactory.createFilter14();
                FilterManager.addThumbnail(filterItem15);

                filterItem16.filter = FilterFactory.createFilter15();
                FilterManager.addThumbnail(filterItem16);

                filterItem17.filter = FilterFactory.createFilter16();
                FilterManager.addThumbnail(filterItem17);

                filterItem18.filter = FilterFactory.createFilter17();
                FilterManager.addThumbnail(filterItem18);


                // The activity is passed as the FilterCallback, so a tap on a thumbnail calls
                // onFilterApplied with that entry's filter.
                FilterAdapter filterAdapter = new FilterAdapter(FilterManager.getThumbnails(context), (FilterCallback) activity, getApplicationContext());
                filterRecycler.setAdapter(filterAdapter);
                filterAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds the palette lists and attaches every click and seek-bar handler. It needs the views
     * found by bindViews, and it must run only once, because hueColors and shadeColors are fields
     * that would keep growing.
     */
    private void setupListeners() {

        // The hue runs from 0 to 360 inclusive in steps of 10, giving 37 entries.
        for (int i = 0; i <= 360; i = i + 10) {
            int color = hsvToColor(i, 1f, 1f);
            hueColors.add(color);
        }
        // For each of the 37 hues, it adds saturations 0.25, 0.5 and 0.75 in that order, so
        // entries 0 to 2 are the hue-0 shades, entries 3 to 5 are the hue-10 shades, and so on.
        for (int i = 0; i <= 360; i = i + 10) {
            int color = hsvToColor(i, 0.25f, 1f);
            shadeColors.add(color);
            color = hsvToColor(i, 0.5f, 1f);
            shadeColors.add(color);
            color = hsvToColor(i, 0.75f, 1f);
            shadeColors.add(color);
        }

        // Copies the boxed lists into int arrays of the same length, 37 and 111.
        int[] hueColorArray = new int[hueColors.size()];
        int[] shadeColorArray = new int[shadeColors.size()];
        for (int i = 0; i < hueColorArray.length; i++) {
            hueColorArray[i] = hueColors.get(i);
        }
        for (int i = 0; i < shadeColorArray.length; i++) {
            shadeColorArray[i] = shadeColors.get(i);
        }

        // Live shadow preview: each change of progress reapplies the radius with the current
        // bgColor and redraws the sticker view.
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                // With no text sticker selected, the new progress is dropped, so the bar can show
                // a value that shadowRadius does not hold.
                if (selectedSticker != null) {
                    shadowRadius = progressValue;
                    selectedSticker.setTextShadow(shadowRadius, bgColor);
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Adds one DrawableSticker for every entry that was marked selected in the picker, then
        // resets the picker. Resetting also rebuilds the list, so the selections are cleared
        // afterwards.
        stickerConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks indices 0 through 391, so the shared list must hold at least 392 entries.
                // That is the size StickerLoadTask fills.
                for (int j = 0; j <= 391; j++) {
                    if (InitialCropActivity.stickerItems.get(j).isSelected()) {
                        // Entry names follow the pattern "s" plus the index, and they are looked
                        // up as drawable resource names in this package. For example, entry 5
                        // loads the drawable named s5.
                        DrawableSticker ds = new DrawableSticker(ContextCompat.getDrawable(getApplicationContext(), getResources().getIdentifier(InitialCropActivity.stickerItems.get(j).getName(), "drawable", getPackageName())));
                        stickerView.addSticker(ds);
                    }
                }
                // Reached on confirm whether or not anything was selected.
                resetStickerPicker();
            }
        });

        // Cancel leaves the sticker view untouched but still resets the count and reloads the
        // list, so any picks are thrown away.
        stickerCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetStickerPicker();
            }
        });


        // Opens the full-screen sticker picker in place of the main layout. A new ten-page adapter
        // is built on every open.
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setButtonStyles(R.color.Button_Normal_Color, R.color.Button_Normal_Color, R.color.Button_Normal_Color,
                        R.color.Button_Normal_Font_Color, R.color.Button_Hover_Font_Color, R.color.Button_Normal_Font_Color,
                        R.drawable.filter_btn, R.drawable.sticker_btn1, R.drawable.text_btn);
                stickerFullLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);
                // Ten pages, all StickerFragment. The tab provider in setupTabs has icons for
                // exactly positions 0 to 9 and throws for any other position, so the page count
                // must stay at ten or below.
                final FragmentPagerItems pages = new FragmentPagerItems(AddStickerMirrorActivity.this);
                pages.add(FragmentPagerItem.of("Fragment_Sticker1", StickerFragment.class));
                pages.add(FragmentPagerItem.of("Fragment_Sticker2", StickerFragment.class));
                pages.add(FragmentPagerItem.of("Fragment_Sticker3", StickerFragment.class));
                pages.add(FragmentPagerItem.of("Fragment_Sticker4", StickerFragment.class));
                pages.add(FragmentPagerItem.of("Fragment_Sticker5", StickerFragment.class));
                pages.add(FragmentPagerItem.of("Fragment_Sticker6", StickerFragment.class));
                pages.add(FragmentPagerItem.of("Fragment_Sticker7", StickerFragment.class));
                pages.add(FragmentPagerItem.of("Fragment_Sticker8", StickerFragment.class));
                pages.add(FragmentPagerItem.of("Fragment_Sticker9", StickerFragment.class));
                pages.add(FragmentPagerItem.of("Fragment_Sticker10", StickerFragment.class));
                // setViewPager must follow setAdapter so that the tab strip builds one tab per
                // page of this adapter.
                FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(AddStickerMirrorActivity.this.getSupportFragmentManager(), pages);
                tabPager.setAdapter(adapter);
                tabLayout.setViewPager(tabPager);
            }
        });

        // Highlights the text tab and swaps the filter panel for the text panel.
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setButtonStyles(R.color.Button_Normal_Color, R.color.Button_Normal_Color, R.color.Button_Normal_Color,
                        R.color.Button_Normal_Font_Color, R.color.Button_Normal_Font_Color, R.color.Button_Hover_Font_Color,
                        R.drawable.filter_btn, R.drawable.sticker_btn, R.drawable.text_btn1);
                setPanelVisibility(View.GONE, View.VISIBLE);

            }
        });
        // Highlights the filter tab and shows the filter panel. This is the same state bindViews
        // sets up at start.
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setButtonStyles(R.color.Button_Normal_Color, R.color.Button_Normal_Color, R.color.Button_Normal_Color,
                        R.color.Button_Hover_Font_Color, R.color.Button_Normal_Font_Color, R.color.Button_Normal_Font_Color,
                        R.drawable.filter_btn1, R.drawable.sticker_btn, R.drawable.text_btn);
                setPanelVisibility(View.VISIBLE, View.GONE);
            }
        });

        // Each back button closes its sub-view and shows the main row of font tools again.
        textColorBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textColorView.setVisibility(View.GONE);
                fontViewContainer.setVisibility(View.VISIBLE);
            }
        });

        textShadowBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textShadowView.setVisibility(View.GONE);
                fontViewContainer.setVisibility(View.VISIBLE);
            }
        });
        textFontBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textFontView.setVisibility(View.GONE);
                fontViewContainer.setVisibility(View.VISIBLE);
            }
        });
        // The dialog is not modal to this code: the font-add panel is shown at once, and the
        // sticker is only created when the user submits text.
        fontAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNewTextDialog();
                setFontPanelVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);
            }
        });
        // Opens a color wheel and, on OK, recolors the selected text sticker. The callback's
        // selectedColor parameter shadows the field, so only the sticker changes here.
        fontColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorPickerDialogBuilder.with(AddStickerMirrorActivity.this)
                        .setTitle("Choose color")
                        .initialColor(selectedColor)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int color) {
                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                if (selectedSticker != null) {
                                    selectedSticker.setTextColor(selectedColor);
                                    stickerView.invalidate();
                                }
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .build()
                        .show();
            }
        });
        // Shows the font list sub-view and marks the font panel as active.
        fontTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextFontView();
                setFontPanelVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
            }
        });
        // The edit dialog shows only when a text sticker is selected; otherwise a snackbar
        // appears. Either way the edit panel is marked as active.
        fontEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextEditDialog();
                setFontPanelVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
            }
        });
        // Shows the shadow sub-view, where the radius seek bar and the shadow color button are.
        fontShadowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextShadowView();
                setFontPanelVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE);
            }
        });

        // Picks the shadow color. On OK it stores the color in bgColor and reapplies the shadow
        // with the current radius, so later seek-bar moves keep this color.
        pickColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorPickerDialogBuilder.with(AddStickerMirrorActivity.this)
                        .setTitle("Choose color")
                        .initialColor(selectedColor)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int color) {
                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                if (selectedSticker != null) {
                                    // bgColor changes only when a sticker is selected, so pressing
                                    // OK with nothing selected leaves the shadow color as it was.
                                    bgColor = selectedColor;
                                    selectedSticker.setTextShadow(shadowRadius, bgColor);
                                    stickerView.invalidate();
                                }
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .build()
                        .show();
            }
        });

    }

    /**
     * Finds the views, loads the image and sets the starting visibility of every panel.
     * setupListeners and loadFilterList depend on what this method sets.
     */
    private void bindViews() {
        mainImageView = (ImageView) findViewById(R.id.imageView);
        overlayImageView = (ImageView) findViewById(R.id.imageViewOverlay);

        captureLayout = (LinearLayout) findViewById(R.id.captureLayout);
        stickerButton = (LinearLayout) findViewById(R.id.btnSticker);
        textButton = (LinearLayout) findViewById(R.id.btnText);
        filterButton = (LinearLayout) findViewById(R.id.btnFilter);
        stickerIcon = (ImageView) findViewById(R.id.imgSticker);
        textIcon = (ImageView) findViewById(R.id.imgText);
        filterIcon = (ImageView) findViewById(R.id.imgFilter);

        stickerLabel = (TextView) findViewById(R.id.txtSticker);
        textLabel = (TextView) findViewById(R.id.txtText);
        filterLabel = (TextView) findViewById(R.id.txtFilter);

        textPanel = (RelativeLayout) findViewById(R.id.rel_text);
        filterPanel = (RelativeLayout) findViewById(R.id.rel_filter);


        stickerCancel = (LinearLayout) findViewById(R.id.stickerCross);
        stickerConfirm = (LinearLayout) findViewById(R.id.stickerCheck);
        stickerCount = (TextView) findViewById(R.id.stickerCount);

        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        // Initial state: the editor is shown and the full-screen sticker picker is hidden.
        mainLayout.setVisibility(LinearLayout.VISIBLE);
        stickerFullLayout = (LinearLayout) findViewById(R.id.stickerFullLayout);
        stickerFullLayout.setVisibility(LinearLayout.GONE);
        filterRecycler = (RecyclerView) findViewById(R.id.recyclerView_filter);

        // This manager drives the filter list, not the sticker pages, despite its field name. It
        // lays the thumbnails out in a horizontal row.
        stickerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterRecycler.setLayoutManager(stickerLayoutManager);


        // Left unlocked so that stickers can be moved at once, and constrained by its own setting.
        // The done action locks it before capture.
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);


        // Requires the launching intent to carry extras with an IMAGE_PATH string. The bitmap from
        // that path feeds both the main image and every filter thumbnail.
        final String path = getIntent().getExtras().getString(IntentKeys.IMAGE_PATH);

        bitmap = ImageUtils.loadBitmap(path);

        mainImageView.setImageBitmap(bitmap);

        // Starts with the filter tab highlighted and the filter panel shown, matching the filter
        // button's handler.
        setButtonStyles(R.color.Button_Normal_Color, R.color.Button_Normal_Color, R.color.Button_Normal_Color,
                R.color.Button_Hover_Font_Color, R.color.Button_Normal_Font_Color, R.color.Button_Normal_Font_Color,
                R.drawable.filter_btn1, R.drawable.sticker_btn, R.drawable.text_btn);
        setPanelVisibility(View.VISIBLE, View.GONE);


        fontRecycler = (RecyclerView) findViewById(R.id.font_list);
        fontLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        fontRecycler.setLayoutManager(fontLayoutManager);

        textFontBack = (LinearLayout) findViewById(R.id.text_font_view_back);
        textFontView = (LinearLayout) findViewById(R.id.text_font_view);

        textColorBack = (LinearLayout) findViewById(R.id.text_color_view_back);
        textColorView = (LinearLayout) findViewById(R.id.text_color_view);

        textShadowBack = (LinearLayout) findViewById(R.id.text_shadow_view_back);
        textShadowView = (LinearLayout) findViewById(R.id.text_shadow_view);

        radiusSeekBar = (SeekBar) findViewById(R.id.radiusSeekbar);
        fontViewContainer = (LinearLayout) findViewById(R.id.linearFontView);
        fontAddButton = (LinearLayout) findViewById(R.id.fontAdd);
        fontColorButton = (LinearLayout) findViewById(R.id.fontColor);
        fontTypeButton = (LinearLayout) findViewById(R.id.fontType);
        fontEditButton = (LinearLayout) findViewById(R.id.fontEdit);
        pickColorButton = (Button) findViewById(R.id.pickcolor);
        fontShadowButton = (LinearLayout) findViewById(R.id.fontShadow);

        fontAddPanel = (RelativeLayout) findViewById(R.id.fontAddRel);
        fontColorPanel = (RelativeLayout) findViewById(R.id.fontColorRel);
        fontTypePanel = (RelativeLayout) findViewById(R.id.fontTypeRel);
        fontEditPanel = (RelativeLayout) findViewById(R.id.fontEditRel);
        fontShadowPanel = (RelativeLayout) findViewById(R.id.fontShadowRel);
        // The adapter gets the provider's font names as its rows and looks up each typeface by
        // name through the same provider.
        fontProvider = new FontProvider(getResources());
        fontAdapter = new FontAdapter(this, fontProvider.getFontNames(), fontProvider);
        fontRecycler.setAdapter(fontAdapter);
        // All five font sub-panels start hidden until a font tool button is pressed.
        setFontPanelVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);

        // selectedSticker changes when a text sticker is added or tapped. Drawable stickers leave
        // it as it was, so the text tools act on the text sticker added or tapped last.
        stickerView.setOnStickerOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    stickerView.selectSticker(sticker);
                    selectedSticker = (TextSticker) sticker;
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    stickerView.selectSticker(sticker);
                    selectedSticker = (TextSticker) sticker;
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(Sticker sticker) {

            }
        });
    }

    /**
     * Inflates the custom tab strip into the tab container, then gives SmartTabLayout an icon-only
     * tab view for each pager position.
     */
    private void setupTabs() {
        final ViewGroup viewGroup = (ViewGroup) findViewById(R.id.tab);
        // Inflated with attachToRoot false and then added by hand, so the tab layout ends up as a
        // child of the tab container.
        View layoutTab = LayoutInflater.from(this).inflate(R.layout.demo_custom_tab_icons, viewGroup, false);
        viewGroup.addView(layoutTab);

        tabPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);

        final LayoutInflater inflater = LayoutInflater.from(tabLayout.getContext());

        // Called once per page when setViewPager runs. It returns an ImageView whose icon depends
        // on the page position.
        tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {

                ImageView icon = (ImageView) inflater.inflate(R.layout.custom_tab_icon, container, false);

                // Positions 0 to 9 map to the icons sticker_icon_a to sticker_icon_j, in order.
                switch (position) {
                    case 0:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.sticker_icon_a));
                        break;
                    case 1:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.sticker_icon_b));
                        break;
                    case 2:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.sticker_icon_c));
                        break;
                    case 3:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.sticker_icon_d));
                        break;
                    case 4:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.sticker_icon_e));
                        break;
                    case 5:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.sticker_icon_f));
                        break;
                    case 6:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.sticker_icon_g));
                        break;
                    case 7:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.sticker_icon_h));
                        break;
                    case 8:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.sticker_icon_i));
                        break;
                    case 9:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.sticker_icon_j));
                        break;
                    // Any page past the tenth has no icon and fails here, which limits the picker
                    // to ten pages.
                    default:
                        throw new IllegalStateException("Invalid position: " + position);
                }
                return icon;
            }
        });

    }

    /**
     * Edits the selected text sticker's text. The dialog is prefilled with the current text, and a
     * submit replaces the text, refits it and redraws.
     */
    private void showTextEditDialog() {

        // With no selected sticker, only a snackbar on captureLayout appears and no dialog opens.
        if (selectedSticker == null) {
            Snackbar.make(captureLayout, getString(R.string.alert), Snackbar.LENGTH_SHORT).show();
        } else {
            new MaterialDialog.Builder(this).title("Set Text")
                    .inputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_CLASS_TEXT)
                    .inputRange(2, 100)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog form, DialogAction which) {
                            form.dismiss();
                        }
                    })
                    .negativeText("Cancel")
                    .positiveText("Set")
                    .input("1.0", selectedSticker.getText().toString(), false, new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(MaterialDialog form, CharSequence text) {
                            // Runs only on the positive button. fitText is called after every text
                            // change, here and in addTextSticker.
                            selectedSticker.setText(text.toString());
                            selectedSticker.fitText();
                            stickerView.invalidate();
                        }
                    })
                    .show();
        }

    }

    /**
     * Asks for the text of a new sticker. The input uses "1.0" as both hint and prefill, and empty
     * input is not allowed.
     */
    private void showNewTextDialog() {
        new MaterialDialog.Builder(this).title("Set Text")
                .inputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_CLASS_TEXT)
                .inputRange(2, 100)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog form, DialogAction which) {
                        form.dismiss();
                    }
                })
                .negativeText("Cancel")
                .positiveText("Set")
                .input("1.0", "1.0", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog form, CharSequence text) {
                        // The new sticker is created only after the user submits. Cancelling just
                        // dismisses the dialog.
                        addTextSticker(text.toString());
                    }
                })
                .show();
    }

    /**
     * Builds a new interstitial and starts loading it. onOptionsItemSelected checks isLoaded, so
     * saving never waits for this load to finish.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_full));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }


    /**
     * Returns from the picker to the editor, zeroes both the visible and the shared counters, and
     * rebuilds the sticker list so that every entry is unselected again.
     */
    public void resetStickerPicker() {

        stickerFullLayout.setVisibility(LinearLayout.GONE);
        mainLayout.setVisibility(LinearLayout.VISIBLE);
        stickerCount.setText("0");
        // The shared count in InitialCropActivity is reset together with the label so the two stay
        // in step.
        InitialCropActivity.selectedStickerCount = 0;
        // A new task is needed every time, because an AsyncTask instance can run only once.
        new StickerLoadTask().execute();

    }

    /**
     * Rebuilds InitialCropActivity.stickerItems. It clears the list on the UI thread, then adds
     * 392 fresh entries on a worker thread.
     */
    public class StickerLoadTask extends AsyncTask<String, String, Void> {

        @Override
        protected void onPreExecute() {
            // Cleared before the background work starts. Until doInBackground finishes, the list
            // is empty or partly filled.
            InitialCropActivity.stickerItems.clear();
            super.onPreExecute();
        }

        /**
         * The params are passed on to loadStickers, which ignores them.
         */
        @Override
        protected Void doInBackground(String... params) {
            return loadStickers(params);
        }

        protected void onLoadFinished(Void param) {
            super.onPostExecute(param);
        }

        /**
         * Delegates to onLoadFinished, which is the hook that ends the load.
         */
        @Override
        protected void onPostExecute(Void param) {
            onLoadFinished(param);

        }

        // Fills the shared list with the unselected stickers s0..s391
        protected Void loadStickers(String[] params) {
            // i advances only after an add succeeds, so each name from s0 to s391 is added exactly
            // once when no add fails.
            int i = 0;
            while (i <= 391) {
                try {
                    InitialCropActivity.stickerItems.add(new StickerItem("s" + i, false));
                    i++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * Callers always pass one VISIBLE and one GONE, so exactly one of the two panels is shown.
     */
    public void setPanelVisibility(int filter, int text) {
        filterPanel.setVisibility(filter);
        textPanel.setVisibility(text);
    }

    /**
     * The argument order is add, color, font, edit, shadow. The font button passes VISIBLE in the
     * third slot and the edit button in the fourth.
     */
    public void setFontPanelVisibility(int add, int color, int font, int edit, int shadow) {
        fontAddPanel.setVisibility(add);
        fontColorPanel.setVisibility(color);
        fontTypePanel.setVisibility(font);
        fontEditPanel.setVisibility(edit);
        fontShadowPanel.setVisibility(shadow);
    }

    /**
     * Each call starts from the original bitmap, so filters replace each other instead of
     * stacking. The filter strip calls it through FilterCallback.
     */
    @Override
    public void onFilterApplied(Filter filter) {
        // The bitmap is forced to 700 by 700 without filtering, whatever its aspect ratio. For
        // example, a 1400 by 700 image has its width halved while its height stays the same.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 700, 700, false);
        // The result is shown only in the main image view, and the bitmap field stays unfiltered.
        final Bitmap b = filter.processFilter(scaledBitmap);
        mainImageView.setImageBitmap(b);
    }

    /**
     * Updates the counter label in the sticker picker. resetStickerPicker sets it back to "0".
     */
    public void setStickerCount(String count) {
        stickerCount.setText(count);
    }

    /**
     * Swaps the row of font tools for the shadow sub-view. The shadow back button reverses this.
     */
    public void showTextShadowView() {
        textShadowView.setVisibility(View.VISIBLE);
        fontViewContainer.setVisibility(View.GONE);
    }

    /**
     * Creates a text sticker on a transparent background, fits the text and adds it to the view.
     * Setting selectedSticker here makes the new sticker the target of the color, font, shadow and
     * edit tools.
     */
    public void addTextSticker(String text) {
        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.transparent_background);
        textSticker = new TextSticker(getApplicationContext());
        textSticker.setDrawable(drawable);

        textSticker.setText(text);
        textSticker.fitText();

        // Adding the sticker may also fire onStickerAdded, which selects the same sticker. Both
        // paths leave selectedSticker pointing to it.
        stickerView.addSticker(textSticker);
        selectedSticker = textSticker;
    }

    /**
     * Swaps the row of font tools for the font list. The font back button reverses this.
     */
    public void showTextFontView() {
        textFontView.setVisibility(View.VISIBLE);
        fontViewContainer.setVisibility(View.GONE);
    }

    /**
     * Lists the fonts as previews in their own typefaces. A tap applies that typeface to the
     * selected text sticker and draws a border around the chosen row.
     */
    public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

        Context context;
        List<String> fontNames;
        LayoutInflater inflater;
        FontProvider fontProvider;

        public FontAdapter(Context context, List<String> fontNames, FontProvider fontProvider) {
            inflater = LayoutInflater.from(context);
            this.fontProvider = fontProvider;
            this.context = context;
            this.fontNames = fontNames;
        }

        @Override
        public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FontViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_font, parent, false));
        }

        /**
         * The border shows only on the row whose position equals selectedFontIndex. For example,
         * after a tap on row 3 the index is "3", and the rebind shows the border on row 3 alone.
         */
        @Override
        public void onBindViewHolder(FontViewHolder holder, final int position) {

            // The "1.0" value must be checked before parseInt, because Integer.parseInt("1.0")
            // would throw.
            if (selectedFontIndex.equals("1.0")) {
                holder.borderLayout.setVisibility(View.GONE);
            } else {
                if (position == Integer.parseInt(selectedFontIndex)) {
                    holder.borderLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.borderLayout.setVisibility(View.GONE);
                }
            }
            holder.fontPreview.setTypeface(fontProvider.getTypeface(fontNames.get(position)));
            holder.fontPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no selected sticker, the tap only shows a snackbar, and both the index
                    // and the border stay as they were.
                    if (selectedSticker == null) {
                        Snackbar.make(captureLayout, getString(R.string.alert), Snackbar.LENGTH_SHORT).show();
                    } else {
                        // position is the value captured when the row was bound. The full rebind
                        // that follows keeps every row's captured position and border up to date.
                        selectedFontIndex = String.valueOf(position);
                        selectedSticker.setTypeface(fontProvider.getTypeface(fontNames.get(position)));
                        stickerView.invalidate();
                        // Rebinds every row so that the old border is hidden and the new one is
                        // shown.
                        notifyDataSetChanged();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return fontNames.size();
        }

        /**
         * Holds the font preview text and the border overlay of one row from the adapter_font
         * layout.
         */
        public class FontViewHolder extends RecyclerView.ViewHolder {

            TextView fontPreview;
            RelativeLayout borderLayout;

            public FontViewHolder(View itemView) {
                super(itemView);
                fontPreview = (TextView) itemView.findViewById(R.id.textView);
                borderLayout = (RelativeLayout) itemView.findViewById(R.id.border);
            }
        }

    }

    /**
     * Ends this screen with a slide-out-to-the-right transition. The home button also routes here.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home item goes back. The done item saves, showing the interstitial first if it has
     * loaded. Any other item returns false so that it falls through to default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.menu_done:
                // When the ad is ready, saving is put off until onAdClosed, so the capture happens
                // only after the ad is gone.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();

                            // Loads a new interstitial before saving, which replaces the instance
                            // that was just shown.
                            loadInterstitialAd();
                            // The sticker view is locked before captureLayout is captured.
                            // onResume unlocks it if this screen comes back to the foreground.
                            stickerView.setLocked(true);
                            // Captures captureLayout, which holds the image and the stickers, to a
                            // file. The file's absolute path is the SAVED_IMAGE_PATH extra for
                            // FinalImageSaveActivity.
                            File file = ImageUtils.saveImage(getApplicationContext(), captureLayout);
                            Intent intent = new Intent(getApplicationContext(), FinalImageSaveActivity.class);
                            intent.putExtra(IntentKeys.SAVED_IMAGE_PATH, file.getAbsolutePath());
                            intent.putExtra(IntentKeys.IMAGE_NAME, getResources().getString(R.string.save_image_name2));
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                            finish();
                        }
                    });
                    interstitialAd.show();
                } else {

                    // With no ad loaded, this is the same save sequence as in onAdClosed, run at
                    // once and without reloading an ad.
                    stickerView.setLocked(true);
                    File file = ImageUtils.saveImage(getApplicationContext(), captureLayout);
                    Intent intent = new Intent(getApplicationContext(), FinalImageSaveActivity.class);
                    intent.putExtra(IntentKeys.SAVED_IMAGE_PATH, file.getAbsolutePath());
                    intent.putExtra(IntentKeys.IMAGE_NAME, getResources().getString(R.string.save_image_name2));
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                    finish();
                }

                return true;

            default:
                break;
        }
        return false;
    }

    /**
     * Unlocks the sticker view each time the activity resumes, which undoes the lock set while
     * saving. The null check covers any call before bindViews has run.
     */
    @Override
    protected void onResume() {
        if (stickerView != null) {
            stickerView.setLocked(false);
        }
        super.onResume();
    }
}
