/*
 * Runs the photo-editing screen that layers stickers, text, a color filter and an overlay image on
 * a photo loaded from the path in the starting Intent. When the user is done, it saves the
 * composed layout to a file and hands that file to FinalImageSaveActivity. onCreate sets up views,
 * listeners, filter thumbnails and sticker tabs in a fixed order, and four tab buttons switch
 * among the filter, overlay and text panels and the full-screen sticker picker. The text tools act
 * on activeSticker, which is set when a text sticker is added or tapped. The sticker picker reads
 * its selections from the shared InitialCropActivity.stickerItems list, which StickerLoadTask
 * rebuilds. Switching to the filter tab and saving may first show an interstitial ad, and they do
 * their work only after it closes.
 */
package com.pellemex.inc.blend.me.photo.editor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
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

import com.bumptech.glide.Glide;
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
 * Implements FilterCallback so the FilterAdapter built in setupFilters can report the tapped
 * filter back to onFilterApplied.
 */
public class AddStickerActivity extends AppCompatActivity implements FilterCallback {

    /**
     * The full-size photo loaded in bindViews. Every filter thumbnail shares it, and
     * onFilterApplied starts from it each time, so filters replace one another instead of
     * stacking.
     */
    Bitmap sourceBitmap;
    ImageView mainImage, stickerIcon, textIcon, filterIcon, overlayIcon;
    ImageView overlayImage;
    RelativeLayout textPanel, filterPanel, overlayPanel;
    /**
     * captureLayout is the view saved as the final image. stickerPanel and mainLayout are swapped
     * in and out when the sticker picker opens and closes.
     */
    LinearLayout stickerButton, textButton, filterButton, overlayButton, captureLayout, stickerPanel, mainLayout;
    LinearLayout fontAddButton, fontColorButton, fontTypeButton, fontEditButton, fontShadowButton;
    RelativeLayout fontAddPanel, fontColorPanel, fontTypePanel, fontEditPanel, fontShadowPanel;
    LinearLayout fontPanel, colorPanel, fontView, shadowView, cancelButton, confirmButton, colorBackButton, shadowBackButton, fontBackButton;
    /**
     * Shows the number of stickers picked. setStickerCount replaces its text and hideStickerPanel
     * resets it to 0.
     */
    TextView stickerCountText;
    Button colorPickButton;
    TextView filterLabel, overlayLabel, stickerLabel, textLabel;
    SeekBar radiusSeekBar;
    RecyclerView filterRecycler, overlayRecycler, fontRecycler;
    SmartTabLayout stickerTabs;
    ViewPager stickerPager;
    Toolbar toolbar;
    LinearLayoutManager filterLayoutManager, overlayLayoutManager, fontLayoutManager;
    StickerView stickerView;
    Activity activity;
    FontProvider fontProvider;
    FontAdapter fontAdapter;
    /**
     * Holds the shadow color passed to setTextShadow. It starts as BG_Color, read in onCreate, and
     * the color picker replaces it.
     */
    int textColor;
    /**
     * Shadow blur radius for the active text sticker. The seek bar's progress is stored here
     * unchanged and reused when the shadow color changes.
     */
    int shadowRadius = 2;
    /**
     * Initial color of both color pickers. Nothing in this class assigns it again, so each picker
     * opens at white.
     */
    private int selectedColor = Color.WHITE;
    /**
     * Filled by fillAllColors with one color per 10 degrees of hue, 37 entries.
     */
    ArrayList<Integer> colors = new ArrayList<Integer>();
    /**
     * Filled by fillShades with three saturations per hue step, 111 entries.
     */
    ArrayList<Integer> shadowColors = new ArrayList<Integer>();
    /**
     * Index of the highlighted font in FontAdapter, kept as a string. The starting value "1.0" is
     * checked first and means no font shows a border; after a font tap it holds
     * String.valueOf(position).
     */
    String selectedFontPosition = "1.0";
    float floatValue = 0.0f;
    /**
     * Index of the highlighted overlay thumbnail as a string. "0" borders the first thumbnail at
     * start, and the same "1.0" check as in the font list would hide every border.
     */
    String selectedBackground = "0";
    /**
     * The text sticker that the color, font, edit and shadow tools change. It is null until a text
     * sticker is added or tapped, and while it is null each tool either shows a snackbar or does
     * nothing.
     */
    TextSticker activeSticker = null;
    /**
     * Holds the last sticker made by addTextSticker; activeSticker is pointed at the same object.
     */
    TextSticker newTextSticker;
    /**
     * Full-size overlay images. Index i here matches thumbnail i in backgroundDrawables, so both
     * arrays must keep the same length and order, 13 entries each.
     */
    int[] overlayDrawables = {R.drawable.o0, R.drawable.o1, R.drawable.o2, R.drawable.o3, R.drawable.o4, R.drawable.o5,
            R.drawable.o6, R.drawable.o7, R.drawable.o8, R.drawable.o9, R.drawable.o10, R.drawable.o11, R.drawable.o12};
    /**
     * Thumbnails shown in the overlay list by BackgroundAdapter; a tap on position i loads
     * overlayDrawables[i].
     */
    int[] backgroundDrawables = {R.drawable.so0, R.drawable.so1, R.drawable.so2, R.drawable.so3, R.drawable.so4, R.drawable.so5,
            R.drawable.so6, R.drawable.so7, R.drawable.so8, R.drawable.so9, R.drawable.so10, R.drawable.so11, R.drawable.so12};
    BackgroundAdapter backgroundAdapter;
    SharedPreferences preferences;
    /**
     * Recreated by loadInterstitialAd after each shown ad closes, so the next filter-tab or save
     * action can show a fresh one.
     */
    private InterstitialAd interstitialAd;

    static {
        // The photofilters library does its pixel work in this native library. It is loaded once
        // when the class is initialized, before any Filter.processFilter call from onFilterApplied
        // or the filter thumbnails.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Wraps Color.HSVToColor with alpha fixed at 255, so every color returned is fully opaque.
     */
    public static int hsvToColor(float h, float s, float v) {
        return Color.HSVToColor(255, new float[]{h, s, v});
    }

    /**
     * Steps hue from 0 to 360 by 10, adding 37 colors to colors; 0 and 360 are both included and
     * name the same hue. Each call appends, so the list grows if it is called again.
     */
    private void fillAllColors() {
        for (int i = 0; i <= 360; i += 10) {
            colors.add(hsvToColor(i, 1.75f, 1.75f));
        }
    }

    /**
     * For each of the 37 hue steps, adds three colors at saturation 0.25, 0.5 and 0.75 with the
     * same value. That gives 111 entries, ordered by hue and then by saturation.
     */
    private void fillShades() {
        for (int i = 0; i <= 360; i += 10) {
            shadowColors.add(hsvToColor(i, 0.25f, 1.75f));
            shadowColors.add(hsvToColor(i, 0.5f, 1.75f));
            shadowColors.add(hsvToColor(i, 0.75f, 1.75f));
        }
    }

    /**
     * Paints all four tab buttons in one call. Each group of four arguments goes in the order
     * filter, sticker, text, overlay: first background colors, then label colors, then icon
     * drawables. Callers mark the chosen tab by passing Button_Hover_Font_Color in its label slot
     * and its icon variant ending in 1. For example, the sticker tab passes the hover color as
     * stickerFontColor and sticker_btn1 as stickerIconRes, with normal values in every other slot.
     */
    private void setTabColors(int filterBgColor, int stickerBgColor, int textBgColor, int overlayBgColor, int filterFontColor, int stickerFontColor, int textFontColor, int overlayFontColor, int filterIconRes, int stickerIconRes, int textIconRes, int overlayIconRes) {

        // The color arguments are resource ids resolved here, not color values.
        filterButton.setBackgroundColor(getResources().getColor(filterBgColor));
        stickerButton.setBackgroundColor(getResources().getColor(stickerBgColor));
        textButton.setBackgroundColor(getResources().getColor(textBgColor));
        overlayButton.setBackgroundColor(getResources().getColor(overlayBgColor));

        filterLabel.setTextColor(getResources().getColor(filterFontColor));
        stickerLabel.setTextColor(getResources().getColor(stickerFontColor));
        textLabel.setTextColor(getResources().getColor(textFontColor));
        overlayLabel.setTextColor(getResources().getColor(overlayFontColor));

        // The icon arguments are drawable resource ids, set as each view's background rather than
        // its image.
        filterIcon.setBackgroundResource(filterIconRes);
        stickerIcon.setBackgroundResource(stickerIconRes);
        textIcon.setBackgroundResource(textIconRes);
        overlayIcon.setBackgroundResource(overlayIconRes);
    }

    /**
     * Installs the custom toolbar as the action bar with an up arrow; taps on the arrow arrive in
     * onOptionsItemSelected as android.R.id.home.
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
     * Builds the filter thumbnail list: one item with no filter assigned, followed by 17 items
     * that each pair sourceBitmap with a filter from FilterFactory. All are registered with
     * FilterManager and shown in filterRecycler.
     */
    private void setupFilters() {
        final Context context = getApplication();
        // A Handler created on the main thread defers this work until the current message, here
        // onCreate, has finished. The work still runs on the main thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Every item shares the one full-size bitmap rather than a scaled copy.
                Bitmap thumbImage = sourceBitmap;
                FilterItem original = new FilterItem();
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

                original.image = thumbImage;
                filterItem1.image = thumbImage;
                filterItem2.image = thumbImage;
                filterItem3.image = thumbImage;
                filterItem4.image = thumbImage;
                filterItem5.image = thumbImage;
                filterItem6.image = thumbImage;
                filterItem7.image = thumbImage;
                filterItem8.image = thumbImage;
                filterItem9.image = thumbImage;
                filterItem10.image = thumbImage;
                filterItem11.image = thumbImage;
                filterItem12.image = thumbImage;
                filterItem13.image = thumbImage;
                filterItem14.image = thumbImage;
                filterItem15.image = thumbImage;
                filterItem16.image = thumbImage;
                filterItem17.image = thumbImage;

                FilterManager.clearThumbnails();
                // The original item is added first and gets no filter here, so it heads the list
                // as the unfiltered choice.
                FilterManager.addThumbnail(original);
                filterItem1.filter = FilterFactory.createFilter1();
                FilterManager.addThumbnail(filterItem1);
                filterItem2.filter = FilterFactory.createFilter2();
                FilterManager.addThumbnail(filterItem2);
                filterItem3.filter = FilterFactory.createFilter3();
                FilterManager.addThumbnail(filterItem3);
                filterItem4.filter = FilterFactory.createFilter4();
                FilterManager.addThumbnail(filterItem4);
                filterItem5.filter = FilterFactory.createFilter5();
                FilterManager.addThumbnail(filterItem5);
                filterItem6.filter = FilterFactory.createFilter6();
                FilterManager.addThumbnail(filterItem6);
                filterItem7.filter = FilterFactory.createFilter7();
                FilterManager.addThumbnail(filterItem7);
                filterItem8.filter = FilterFactory.createFilter8();
                FilterManager.addThumbnail(filterItem8);
                filterItem9.filter = FilterFactory.createFilter9();
                FilterManager.addThumbnail(filterItem9);
                filterItem10.filter = FilterFactory.createFilter10();
                FilterManager.addThumbnail(filterItem10);
                filterItem11.filter = FilterFactory.createFilter11();
                FilterManager.addThumbnail(filterItem11);
                filterItem12.filter = FilterFactory.createFilter12();
                FilterManager.addThumbnail(filterItem12);
                filterItem13.filter = FilterFactory.createFilter13();
                FilterManager.addThumbnail(filterItem13);
                filterItem14.filter = FilterFactory.createFilter14();
                FilterManager.addThumbnail(filterItem14);
                filterItem15.filter = FilterFactory.createFilter15();
                FilterManager.addThumbnail(filterItem15);
                filterItem16.filter = FilterFactory.createFilter16();
                FilterManager.addThumbnail(filterItem16);
                filterItem17.filter = FilterFactory.createFilter17();
                FilterManager.addThumbnail(filterItem17);
                // The context captured at the top is the application, not this activity.
                List<FilterItem> filters = FilterManager.getThumbnails(context);
                // The cast succeeds because onCreate sets activity to this before calling
                // setupFilters, and this runnable runs later still.
                FilterAdapter filterAdapter = new FilterAdapter(filters, (FilterCallback) activity, AddStickerActivity.this.getApplicationContext());
                filterRecycler.setAdapter(filterAdapter);
                filterAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Creates a new InterstitialAd and starts loading it with the unit id from resources. Callers
     * check isLoaded() later, so an ad that is still loading is simply skipped. It must run before
     * any listener touches interstitialAd, which onCreate ensures by calling it before
     * setupListeners.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_full));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Attaches every click and seek listener. The views must already be bound, so onCreate calls
     * this after bindViews.
     */
    private void setupListeners() {

        // Both lists are filled here and then copied into int arrays of 37 and 111 entries below.
        fillAllColors();
        fillShades();
        int[] colorArray = new int[colors.size()];
        int[] shadowColorArray = new int[shadowColors.size()];

        for (int i = 0; i < colorArray.length; i++) {
            colorArray[i] = colors.get(i);
        }

        for (int i = 0; i < shadowColorArray.length; i++) {
            shadowColorArray[i] = shadowColors.get(i);
        }


        // Seek progress is used directly as the shadow radius of the active text sticker, with the
        // current shadow color from textColor. With no active sticker the move is ignored and
        // shadowRadius keeps its old value.
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, int i, boolean b) {
                if (activeSticker != null) {
                    shadowRadius = i;
                    activeSticker.setTextShadow(shadowRadius, textColor);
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

        // Adds one DrawableSticker for each selected entry of the shared stickerItems list, then
        // closes the picker.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fixed bound reads indices 0 to 391, so the list must hold at least 392
                // entries; StickerLoadTask provides them as s0 to s391.
                for (int i = 0; i <= 391; i++) {
                    boolean selected = InitialCropActivity.stickerItems.get(i).isSelected();
                    if (selected) {
                        // Each item's name is looked up as a drawable resource in this package, so
                        // item s5 loads the drawable named s5. getIdentifier returns 0 when no
                        // drawable has that name.
                        stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(AddStickerActivity.this.getApplicationContext(), getResources().getIdentifier(InitialCropActivity.stickerItems.get(i).getName(), "drawable", getPackageName()))));
                    }
                }
                // hideStickerPanel also rebuilds the list with nothing selected, so picks do not
                // carry over to the next visit.
                hideStickerPanel();
            }
        });

        // Cancel discards the picks the same way, without adding anything.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideStickerPanel();
            }
        });

        // Tab Buttons Listeners

        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Highlights the sticker tab, then swaps the main layout for the full-screen
                // sticker panel.
                setTabColors(R.color.Button_Normal_Color, R.color.Button_Normal_Color, R.color.Button_Normal_Color, R.color.Button_Normal_Color,
                        R.color.Button_Normal_Font_Color, R.color.Button_Hover_Font_Color, R.color.Button_Normal_Font_Color, R.color.Button_Normal_Font_Color
                        , R.drawable.filter_btn, R.drawable.sticker_btn1, R.drawable.text_btn, R.drawable.overlay_btn);

                stickerPanel.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);

                // A new set of ten pages and a new adapter are built on every tap. The ten pages
                // match the ten icon cases in setupTabs.
                FragmentPagerItems pages = new FragmentPagerItems(AddStickerActivity.this);

                // Sticker Pages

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


                FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                        getSupportFragmentManager(), pages);

                // stickerTabs takes its tabs from the pager's adapter, so the adapter is set
                // first. Each tab view comes from the TabProvider installed in setupTabs.
                stickerPager.setAdapter(adapter);
                stickerTabs.setViewPager(stickerPager);

            }
        });

        // Highlights the text tab and shows only the text panel.
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTabColors(R.color.Button_Normal_Color, R.color.Button_Normal_Color, R.color.Button_Normal_Color, R.color.Button_Normal_Color,
                        R.color.Button_Normal_Font_Color, R.color.Button_Normal_Font_Color, R.color.Button_Hover_Font_Color, R.color.Button_Normal_Font_Color
                        , R.drawable.filter_btn, R.drawable.sticker_btn, R.drawable.text_btn1, R.drawable.overlay_btn);
                setFilterPanelVisibility(View.GONE, View.GONE, View.VISIBLE);

            }
        });

        // When an ad is ready, the filter tab appears only after the ad closes; otherwise it
        // appears at once. Both paths apply the same colors and panel state.
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interstitialAd.isLoaded()) {

                    // This listener replaces any earlier one on the same ad, including the save
                    // listener set in onOptionsItemSelected.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // A shown interstitial cannot be shown again, so a new one starts
                            // loading for the next use.
                            loadInterstitialAd();
                            setTabColors(R.color.Button_Normal_Color, R.color.Button_Normal_Color, R.color.Button_Normal_Color, R.color.Button_Normal_Color,
                                    R.color.Button_Hover_Font_Color, R.color.Button_Normal_Font_Color, R.color.Button_Normal_Font_Color, R.color.Button_Normal_Font_Color
                                    , R.drawable.filter_btn1, R.drawable.sticker_btn, R.drawable.text_btn, R.drawable.overlay_btn);
                            setFilterPanelVisibility(View.VISIBLE, View.GONE, View.GONE);
                        }
                    });
                    interstitialAd.show();
                } else {
                    setTabColors(R.color.Button_Normal_Color, R.color.Button_Normal_Color, R.color.Button_Normal_Color, R.color.Button_Normal_Color,
                            R.color.Button_Hover_Font_Color, R.color.Button_Normal_Font_Color, R.color.Button_Normal_Font_Color, R.color.Button_Normal_Font_Color
                            , R.drawable.filter_btn1, R.drawable.sticker_btn, R.drawable.text_btn, R.drawable.overlay_btn);
                    setFilterPanelVisibility(View.VISIBLE, View.GONE, View.GONE);
                }


            }
        });

        // Highlights the overlay tab and shows only the overlay panel, the same state bindViews
        // sets at start.
        overlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTabColors(R.color.Button_Normal_Color, R.color.Button_Normal_Color, R.color.Button_Normal_Color, R.color.Button_Normal_Color,
                        R.color.Button_Normal_Font_Color, R.color.Button_Normal_Font_Color, R.color.Button_Normal_Font_Color, R.color.Button_Hover_Font_Color
                        , R.drawable.filter_btn, R.drawable.sticker_btn, R.drawable.text_btn, R.drawable.overlay_btn1);
                setFilterPanelVisibility(View.GONE, View.VISIBLE, View.GONE);

            }
        });

        // Each of the three back buttons hides its own sub-view and brings back the row of text
        // tools in fontPanel.
        colorBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPanel.setVisibility(View.GONE);
                fontPanel.setVisibility(View.VISIBLE);
            }
        });


        shadowBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shadowView.setVisibility(View.GONE);
                fontPanel.setVisibility(View.VISIBLE);
            }
        });

        fontBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fontView.setVisibility(View.GONE);
                fontPanel.setVisibility(View.VISIBLE);
            }
        });

        // Tab Buttons Listeners ends here

        // Text Tab Listeners

        fontAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog does not block. The add panel is marked visible right away, and the
                // sticker is created only when the user confirms.
                showAddTextDialog();
                setFontPanelVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);
            }
        });

        fontColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text color picker. Only the OK button changes the active sticker, because the
                // live selection callback is empty; with no active sticker, OK does nothing.
                final ColorPickerDialogBuilder colorPicker = ColorPickerDialogBuilder.with(AddStickerActivity.this);
                colorPicker.setTitle("Choose color").initialColor(selectedColor).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12).setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                }).setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColors, Integer[] allColors) {
                        if (activeSticker != null) {
                            // The callback's int argument is the chosen color, applied as the text
                            // color.
                            activeSticker.setTextColor(selectedColors);
                            stickerView.invalidate();
                        }
                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).build().show();
            }
        });
        fontTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the font list in place of the tool row and marks the type panel.
                showFontPanel();
                setFontPanelVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
            }
        });

        fontEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showTextDialog shows a snackbar instead when no text sticker is active, but the
                // edit panel is still marked visible.
                showTextDialog();
                setFontPanelVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
            }
        });

        fontShadowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the shadow controls in place of the tool row.
                showShadowPanel();
                setFontPanelVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE);
            }
        });


        // Shadow color picker. The chosen color is stored in textColor and applied with the
        // current shadowRadius, so later seek bar moves keep using it.
        colorPickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ColorPickerDialogBuilder colorPicker = ColorPickerDialogBuilder.with(AddStickerActivity.this);
                colorPicker.setTitle("Choose color").initialColor(selectedColor).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12).setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                }).setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColors, Integer[] allColors) {
                        if (activeSticker != null) {
                            // textColor changes only when a sticker is active, so a color picked
                            // with no active sticker is dropped.
                            textColor = selectedColors;
                            activeSticker.setTextShadow(shadowRadius, textColor);
                            stickerView.invalidate();
                        }
                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).build().show();
            }
        });


    }


    /**
     * Looks up every view, loads the photo and sets the opening state: overlay tab highlighted,
     * overlay panel shown, and the sticker panel and all text sub-panels hidden.
     */
    private void bindViews() {

        mainImage = (ImageView) findViewById(R.id.imageView);
        overlayImage = (ImageView) findViewById(R.id.imageViewOverlay);
        captureLayout = (LinearLayout) findViewById(R.id.captureLayout);
        stickerButton = (LinearLayout) findViewById(R.id.btnSticker);
        textButton = (LinearLayout) findViewById(R.id.btnText);
        filterButton = (LinearLayout) findViewById(R.id.btnFilter);
        overlayButton = (LinearLayout) findViewById(R.id.btnOverlay);

        stickerIcon = (ImageView) findViewById(R.id.imgSticker);
        textIcon = (ImageView) findViewById(R.id.imgText);
        filterIcon = (ImageView) findViewById(R.id.imgFilter);
        overlayIcon = (ImageView) findViewById(R.id.imgOverlay);

        stickerLabel = (TextView) findViewById(R.id.txtSticker);
        textLabel = (TextView) findViewById(R.id.txtText);
        filterLabel = (TextView) findViewById(R.id.txtFilter);
        overlayLabel = (TextView) findViewById(R.id.txtOverlay);

        textPanel = (RelativeLayout) findViewById(R.id.rel_text);
        filterPanel = (RelativeLayout) findViewById(R.id.rel_filter);
        overlayPanel = (RelativeLayout) findViewById(R.id.rel_overlay);
        cancelButton = (LinearLayout) findViewById(R.id.stickerCross);
        confirmButton = (LinearLayout) findViewById(R.id.stickerCheck);
        stickerCountText = (TextView) findViewById(R.id.stickerCount);
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        colorPickButton = (Button) findViewById(R.id.pickcolor);
        // Starts with the editing layout shown and the sticker picker hidden; the sticker tab and
        // hideStickerPanel swap them later.
        mainLayout.setVisibility(View.VISIBLE);
        stickerPanel = (LinearLayout) findViewById(R.id.stickerFullLayout);
        stickerPanel.setVisibility(View.GONE);
        filterRecycler = (RecyclerView) findViewById(R.id.recyclerView_filter);
        filterLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterRecycler.setLayoutManager(filterLayoutManager);

        overlayRecycler = (RecyclerView) findViewById(R.id.recyclerView_overlay);
        overlayLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        overlayRecycler.setLayoutManager(overlayLayoutManager);

        // Unlocked so stickers can be moved and edited. onOptionsItemSelected locks the view
        // before saving, and onResume unlocks it again.
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        // The starting Intent must carry extras with IntentKeys.IMAGE_PATH; getExtras() returns
        // null otherwise, and calling getString on it throws.
        sourceBitmap = ImageUtils.loadBitmap(getIntent().getExtras().getString(IntentKeys.IMAGE_PATH));
        mainImage.setImageBitmap(sourceBitmap);

        // The overlay list shows the thumbnail array; the full overlays are loaded only on tap.
        backgroundAdapter = new BackgroundAdapter(getApplicationContext(), backgroundDrawables);
        overlayRecycler.setAdapter(backgroundAdapter);

        // Agrees with the setFilterPanelVisibility call below: the overlay tab is the one
        // highlighted at start.
        setTabColors(R.color.Button_Normal_Color, R.color.Button_Normal_Color, R.color.Button_Normal_Color, R.color.Button_Normal_Color,
                R.color.Button_Normal_Font_Color, R.color.Button_Normal_Font_Color, R.color.Button_Normal_Font_Color, R.color.Button_Hover_Font_Color
                , R.drawable.filter_btn, R.drawable.sticker_btn, R.drawable.text_btn, R.drawable.overlay_btn1);

        setFilterPanelVisibility(View.GONE, View.VISIBLE, View.GONE);

        fontRecycler = (RecyclerView) findViewById(R.id.font_list);
        fontLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        fontRecycler.setLayoutManager(fontLayoutManager);

        fontBackButton = (LinearLayout) findViewById(R.id.text_font_view_back);
        fontView = (LinearLayout) findViewById(R.id.text_font_view);
        colorBackButton = (LinearLayout) findViewById(R.id.text_color_view_back);
        colorPanel = (LinearLayout) findViewById(R.id.text_color_view);
        shadowBackButton = (LinearLayout) findViewById(R.id.text_shadow_view_back);
        shadowView = (LinearLayout) findViewById(R.id.text_shadow_view);

        radiusSeekBar = (SeekBar) findViewById(R.id.radiusSeekbar);

        fontPanel = (LinearLayout) findViewById(R.id.linearFontView);

        fontAddButton = (LinearLayout) findViewById(R.id.fontAdd);
        fontColorButton = (LinearLayout) findViewById(R.id.fontColor);
        fontTypeButton = (LinearLayout) findViewById(R.id.fontType);
        fontEditButton = (LinearLayout) findViewById(R.id.fontEdit);
        fontShadowButton = (LinearLayout) findViewById(R.id.fontShadow);

        fontAddPanel = (RelativeLayout) findViewById(R.id.fontAddRel);
        fontColorPanel = (RelativeLayout) findViewById(R.id.fontColorRel);
        fontTypePanel = (RelativeLayout) findViewById(R.id.fontTypeRel);
        fontEditPanel = (RelativeLayout) findViewById(R.id.fontEditRel);
        fontShadowPanel = (RelativeLayout) findViewById(R.id.fontShadowRel);

        // FontAdapter lists the names from fontProvider and later asks the same provider for each
        // Typeface.
        fontProvider = new FontProvider(getResources());
        fontAdapter = new FontAdapter(this, fontProvider.getFontNames(), fontProvider);
        fontRecycler.setAdapter(fontAdapter);

        // All five text sub-panels start hidden until a text tool is tapped.
        setFontPanelVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);


        // Only clicks are acted on; the other sticker events are ignored.
        stickerView.setOnStickerOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void onStickerClicked(Sticker sticker) {
                // A tapped text sticker becomes the target of the text tools
                if (sticker instanceof TextSticker) {

                    // Selecting it here keeps the view's selection and activeSticker on the same
                    // sticker.
                    stickerView.selectSticker(sticker);

                    activeSticker = (TextSticker) sticker;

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

            @Override
            public void onStickerAdded(Sticker sticker) {

            }
        });


    }

    /**
     * Inflates the custom tab layout into R.id.tab and installs a TabProvider that gives each
     * sticker page an icon tab. The pages themselves are added later by the sticker button.
     */
    private void setupTabs() {

        ViewGroup tabs = (ViewGroup) findViewById(R.id.tab);
        tabs.addView(LayoutInflater.from(this).inflate(R.layout.demo_custom_tab_icons, tabs, false));
        stickerPager = (ViewPager) findViewById(R.id.viewpager);
        stickerTabs = (SmartTabLayout) findViewById(R.id.viewpagertab);
        final LayoutInflater inflater = LayoutInflater.from(stickerTabs.getContext());
        stickerTabs.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                ImageView v = (ImageView) inflater.inflate(R.layout.custom_tab_icon, container, false);
                // One icon per page position from 0 to 9, matching the ten pages the sticker
                // button adds. Any other position throws, so adding a page needs a new case here.
                switch (position) {
                    case 0:
                        v.setImageDrawable(getResources().getDrawable(R.drawable.sticker_icon_a));
                        break;
                    case 1:
                        v.setImageDrawable(getResources().getDrawable(R.drawable.sticker_icon_b));
                        break;
                    case 2:
                        v.setImageDrawable(getResources().getDrawable(R.drawable.sticker_icon_c));
                        break;
                    case 3:
                        v.setImageDrawable(getResources().getDrawable(R.drawable.sticker_icon_d));
                        break;
                    case 4:
                        v.setImageDrawable(getResources().getDrawable(R.drawable.sticker_icon_e));
                        break;
                    case 5:
                        v.setImageDrawable(getResources().getDrawable(R.drawable.sticker_icon_f));
                        break;
                    case 6:
                        v.setImageDrawable(getResources().getDrawable(R.drawable.sticker_icon_g));
                        break;
                    case 7:
                        v.setImageDrawable(getResources().getDrawable(R.drawable.sticker_icon_h));
                        break;
                    case 8:
                        v.setImageDrawable(getResources().getDrawable(R.drawable.sticker_icon_i));
                        break;
                    case 9:
                        v.setImageDrawable(getResources().getDrawable(R.drawable.sticker_icon_j));
                        break;

                    default:
                        throw new IllegalStateException("Invalid position: " + position);
                }
                return v;
            }
        });

    }

    // Rebuilds the shared list of stickers, all unselected
    public class StickerLoadTask extends AsyncTask<String, String, Void> {


        /**
         * Adds entries s0 to s391, 392 items in all, each unselected. i advances only after an add
         * succeeds, so an exception repeats the same index.
         */
        @Override
        protected Void doInBackground(String... strings) {

            int i = 0;
            while (i <= 391) {

                try {
                    StickerItem item = new StickerItem("s" + i, false);
                    InitialCropActivity.stickerItems.add(item);
                    i++;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the list is empty when the
            // background loop starts filling it.
            InitialCropActivity.stickerItems.clear();

            super.onPreExecute();
        }
    }

    /**
     * Edits the text of activeSticker. With no active sticker it shows a snackbar. Otherwise the
     * field starts with the sticker's current text and accepts 2 to 100 characters, and Set
     * replaces the text and refits the sticker.
     */
    private void showTextDialog() {
        if (activeSticker == null) {
            Snackbar.make(captureLayout, getString(R.string.alert), Snackbar.LENGTH_SHORT).show();
        } else {
            new MaterialDialog.Builder(this)
                    .title("Set Text")
                    .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                    .inputRange(2, 100)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction action) {
                            dialog.dismiss();
                        }
                    })
                    .negativeText("Cancel")
                    .positiveText("Set")
                    .input("1.0", activeSticker.getText().toString(), false, new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(MaterialDialog materialDialog, CharSequence charSequence) {
                                    activeSticker.setText(charSequence.toString());
                                    // fitText is called after the text changes, the same order
                                    // addTextSticker uses.
                                    activeSticker.fitText();
                                    stickerView.invalidate();
                                }
                            }
                    )
                    .show();
        }

    }


    /**
     * Asks for the text of a new sticker; on Set, addTextSticker creates it. The field starts
     * prefilled with the same string as its hint, and empty input is not accepted.
     */
    private void showAddTextDialog() {
        new MaterialDialog.Builder(this)
                .title("Set Text")
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .inputRange(2, 100)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {
                        dialog.dismiss();
                    }
                })
                .negativeText("Cancel")
                .positiveText("Set")
                .input("1.0", "1.0", false, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog materialDialog, CharSequence charSequence) {
                                addTextSticker(charSequence.toString());
                            }
                        }
                )
                .show();
    }


    /**
     * Closes the picker for both the check and cross buttons. It shows the editing layout again
     * and resets the count label and the shared selectedStickerCount to 0. It then starts
     * StickerLoadTask, which rebuilds the sticker list with nothing selected.
     */
    public void hideStickerPanel() {
        stickerPanel.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        stickerCountText.setText("0");
        InitialCropActivity.selectedStickerCount = 0;
        new StickerLoadTask().execute();
    }

    /**
     * Shows or hides the filter, overlay and text panels together. Callers pass View.VISIBLE for
     * one panel and View.GONE for the other two.
     */
    public void setFilterPanelVisibility(int filterVisibility, int overlayVisibility, int textVisibility) {

        filterPanel.setVisibility(filterVisibility);
        overlayPanel.setVisibility(overlayVisibility);
        textPanel.setVisibility(textVisibility);

    }

    /**
     * Sets the five text sub-panels in the order add, color, type, edit, shadow. Every call in
     * this class passes at most one View.VISIBLE.
     */
    public void setFontPanelVisibility(int addVisibility, int colorVisibility, int typeVisibility, int editVisibility, int shadowVisibility) {

        fontAddPanel.setVisibility(addVisibility);
        fontColorPanel.setVisibility(colorVisibility);
        fontTypePanel.setVisibility(typeVisibility);
        fontEditPanel.setVisibility(editVisibility);
        fontShadowPanel.setVisibility(shadowVisibility);

    }

    /**
     * Scales the source photo to 700 by 700 without bilinear filtering, runs the filter on that
     * copy and shows the result. Because it starts from sourceBitmap each time, only the last
     * filter is visible, and a non-square photo is stretched to a square.
     */
    @Override
    public void onFilterApplied(Filter filter) {
        Bitmap thumbImage = Bitmap.createScaledBitmap(sourceBitmap, 700, 700, false);
        Bitmap bg = filter.processFilter(thumbImage);
        mainImage.setImageBitmap(bg);
    }

    /**
     * Setup order matters. textColor is read before any shadow is set, and activity is set before
     * the posted filter work casts it. The ad is created before any listener calls isLoaded(), and
     * the views are bound before listeners and filters use them. StickerLoadTask then fills the
     * sticker list that the picker reads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sticker);
        textColor = ContextCompat.getColor(this, R.color.BG_Color);

        activity = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        loadInterstitialAd();
        setupToolbar();
        bindViews();
        setupListeners();
        setupFilters();
        setupTabs();


        new StickerLoadTask().execute();


    }

    /**
     * Adds the done item, which onOptionsItemSelected handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Replaces the count label's text with the given string as it is.
     */
    public void setStickerCount(String count) {
        stickerCountText.setText(count);
    }

    /**
     * Swaps the tool row for the shadow controls; shadowBackButton reverses this.
     */
    public void showShadowPanel() {
        shadowView.setVisibility(View.VISIBLE);
        fontPanel.setVisibility(View.GONE);

    }

    /**
     * Creates a text sticker on a transparent drawable, sizes it to the text and adds it to the
     * view. It also becomes the target of the text tools, so color, font and shadow changes apply
     * to it without a tap.
     */
    public void addTextSticker(String text) {

        Drawable drawable =
                ContextCompat.getDrawable(getApplicationContext(), R.drawable.transparent_background);


        newTextSticker = new TextSticker(getApplicationContext());
        newTextSticker.setDrawable(drawable);
        newTextSticker.setText(text);
        newTextSticker.fitText();
        stickerView.addSticker(newTextSticker);
        activeSticker = newTextSticker;
    }

    /**
     * Swaps the tool row for the font list; fontBackButton reverses this.
     */
    public void showFontPanel() {
        fontView.setVisibility(View.VISIBLE);
        fontPanel.setVisibility(View.GONE);

    }

    /**
     * Done saves the composed image and home goes back; any other item is passed on by returning
     * false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_done:
                // With an ad ready, saving waits until the ad closes; otherwise it happens at
                // once. Both paths run the same steps.
                if (interstitialAd.isLoaded()) {

                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadInterstitialAd();
                            // The view is locked before the capture. captureLayout is then saved
                            // to a file, whose path and a display name go to
                            // FinalImageSaveActivity. This activity finishes, so going back does
                            // not return here.
                            stickerView.setLocked(true);

                            File file = ImageUtils.saveImage(AddStickerActivity.this.getApplicationContext(), captureLayout);
                            Intent intent = new Intent(AddStickerActivity.this.getApplicationContext(), FinalImageSaveActivity.class);
                            intent.putExtra(IntentKeys.SAVED_IMAGE_PATH, file.getAbsolutePath());
                            intent.putExtra(IntentKeys.IMAGE_NAME, AddStickerActivity.this.getResources().getString(R.string.save_image_name1));
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                            finish();
                        }
                    });
                    interstitialAd.show();
                } else {
                    // Same save sequence as the ad-closed path above.
                    stickerView.setLocked(true);
                    File file = ImageUtils.saveImage(AddStickerActivity.this.getApplicationContext(), captureLayout);
                    Intent intent = new Intent(AddStickerActivity.this.getApplicationContext(), FinalImageSaveActivity.class);
                    intent.putExtra(IntentKeys.SAVED_IMAGE_PATH, file.getAbsolutePath());
                    intent.putExtra(IntentKeys.IMAGE_NAME, AddStickerActivity.this.getResources().getString(R.string.save_image_name1));
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                    finish();

                }

                break;

            case android.R.id.home:
                onBackPressed();
                break;

            default:
                return false;

        }
        return true;
    }

    /**
     * Finishes with a right-slide transition, then lets the superclass handle back as usual.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        super.onBackPressed();
    }

    /**
     * Lists the overlay thumbnails and marks the chosen one with a border. A tap loads the
     * matching full overlay into overlayImage and rebinds the list so the border moves.
     */
    public class BackgroundAdapter extends RecyclerView.Adapter {
        Context context;
        int[] drawableIds;

        /**
         * Keeps the array passed in; its length is the item count.
         */
        public BackgroundAdapter(Context applicationContext, int[] backgroundDrawables) {
            drawableIds = backgroundDrawables;
            context = applicationContext;
        }

        /**
         * Border rule: "1.0" hides every border; otherwise only the position equal to
         * selectedBackground gets the visible stroke. For example, with "3", item 3 is bordered
         * and the rest are not. Any other non-numeric value would make parseInt throw, and the
         * shown code only stores "0" or String.valueOf(position).
         */
        public void bindBackgroundHolder(BackgroundViewHolder holder, final int position) {

            if (selectedBackground.equals("1.0")) {
                holder.borderLayout.setBackground(getResources().getDrawable(R.drawable.stroke_invisible));
            } else if (position == Integer.parseInt(selectedBackground)) {
                holder.borderLayout.setBackground(getResources().getDrawable(R.drawable.stroke_visible));
            } else {
                holder.borderLayout.setBackground(getResources().getDrawable(R.drawable.stroke_invisible));
            }

            Glide.with(context).load(drawableIds[position])
                    .into(holder.thumbnail);

            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The full overlay comes from overlayDrawables at the same index, not from the
                    // thumbnail array.
                    Glide.with(getApplicationContext()).load(overlayDrawables[position]).into(overlayImage);
                    selectedBackground = String.valueOf(position);
                    // Rebinds every row so the old border is cleared and the new one drawn.
                    BackgroundAdapter.this.notifyDataSetChanged();
                }
            });

        }

        /**
         * Inflated without attaching to the parent; the holder finds its child views once.
         */
        public BackgroundViewHolder createBackgroundHolder(ViewGroup parent, int viewType) {
            return new BackgroundViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_background, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindBackgroundHolder((BackgroundViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return drawableIds.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createBackgroundHolder(parent, viewType);
        }

        /**
         * Caches the thumbnail image and the border container of one row.
         */
        public class BackgroundViewHolder extends RecyclerView.ViewHolder {

            ImageView thumbnail;
            RelativeLayout borderLayout;

            public BackgroundViewHolder(View view) {
                super(view);
                thumbnail = (ImageView) view.findViewById(R.id.imageView);
                borderLayout = (RelativeLayout) view.findViewById(R.id.border);
            }
        }
    }

    /**
     * Lists font names, each drawn in its own typeface. A tap applies that typeface to the active
     * text sticker and moves the border.
     */
    public class FontAdapter extends RecyclerView.Adapter {
        Context context;
        LayoutInflater inflater;
        List<String> fontNames;
        FontProvider fontProvider;

        public FontAdapter(Context context, List<String> fontNames, FontProvider fontProvider) {
            inflater = LayoutInflater.from(context);
            this.fontProvider = fontProvider;
            this.context = context;
            this.fontNames = fontNames;
        }

        /**
         * Same border rule as the overlay list, but it toggles the border's visibility. The start
         * value "1.0" means no font is bordered until one is tapped.
         */
        public void bindFontHolder(FontViewHolder holder, final int position) {

            if (selectedFontPosition.equals("1.0")) {
                holder.borderLayout.setVisibility(View.GONE);
            } else if (position == Integer.parseInt(selectedFontPosition)) {
                holder.borderLayout.setVisibility(View.VISIBLE);
            } else {
                holder.borderLayout.setVisibility(View.GONE);
            }
            // The label is drawn in the font it names, fetched from fontProvider by name.
            holder.fontLabel.setTypeface(fontProvider.getTypeface(fontNames.get(position)));
            holder.fontLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without an active text sticker, the tap only shows a snackbar and the
                    // selection stays unchanged.
                    if (activeSticker == null) {
                        Snackbar.make(captureLayout, getString(R.string.alert), Snackbar.LENGTH_SHORT).show();
                    } else {
                        selectedFontPosition = String.valueOf(position);
                        activeSticker.setTypeface(fontProvider.getTypeface(fontNames.get(position)));
                        stickerView.invalidate();
                        FontAdapter.this.notifyDataSetChanged();
                    }
                }
            });

        }

        public FontViewHolder createFontHolder(ViewGroup parent, int viewType) {
            return new FontViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_font, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindFontHolder((FontViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return fontNames.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createFontHolder(parent, viewType);
        }

        /**
         * Caches the label and the border container of one row.
         */
        public class FontViewHolder extends RecyclerView.ViewHolder {

            TextView fontLabel;
            RelativeLayout borderLayout;

            public FontViewHolder(View view) {
                super(view);
                fontLabel = (TextView) view.findViewById(R.id.textView);
                borderLayout = (RelativeLayout) view.findViewById(R.id.border);
            }
        }
    }

    /**
     * Unlocks the sticker view each time the screen resumes, undoing the lock set before saving.
     */
    @Override
    protected void onResume() {
        if (stickerView != null) {
            stickerView.setLocked(false);

        }
        super.onResume();
    }

}
