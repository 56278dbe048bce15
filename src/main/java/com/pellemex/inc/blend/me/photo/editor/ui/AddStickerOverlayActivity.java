/*
 * Edits the picture held in MainActivity.selectedBitmap. The user can apply a filter, lay an
 * overlay image over it, add drawable stickers, and add or edit text stickers; the result is then
 * captured and passed to FinalImageSaveActivity. onCreate wires everything in a fixed order:
 * views, listeners, the filter thumbnails, the sticker tabs, and a background task that refills
 * the shared InitialCropActivity.stickerItems list. Four bottom buttons switch panels through
 * setButtonColors and setTabVisibility, and every text tool acts on the TextSticker held in
 * activeSticker. Tapping the filter button or the done item can first show an interstitial ad, and
 * the action then waits until the ad closes. The overlay and font lists track their selection as
 * String indices, compared against "1.0" to mean no selection.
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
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
import com.pellemex.inc.blend.me.photo.editor.MainActivity;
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
import com.pellemex.inc.blend.me.photo.editor.util.IntentKeys;
import com.pellemex.inc.blend.me.photo.editor.util.ImageUtils;
import com.zomato.photofilters.imageprocessors.Filter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements FilterCallback because setupFilterList passes this activity to the FilterAdapter as
 * its callback. Filters chosen there arrive in onFilterApplied.
 */
public class AddStickerOverlayActivity extends AppCompatActivity implements FilterCallback {
    static {
        // The zomato photofilters Filter objects built by FilterFactory run their processing in
        // this native library. It must be loaded before any filter is applied, so it is loaded
        // once when the class initialises.
        System.loadLibrary("NativeImageProcessor");
    }

    LinearLayout mainLayout;

    LinearLayout stickerFullLayout;
    StickerView stickerView;
    /**
     * Used only as the text shadow colour, never as the text fill. It starts as the BG_Color
     * resource in onCreate, and the pick-colour button replaces it.
     */
    int textColor;
    /**
     * Shadow radius passed to setTextShadow. It stays at 2 until the radius seek bar moves, then
     * holds the bar's raw progress value.
     */
    int radius = 2;
    /**
     * Both lists are filled once in setupListeners: 37 hue entries and 111 saturation entries.
     */
    ArrayList<Integer> hueColors = new ArrayList<>();
    ArrayList<Integer> saturationColors = new ArrayList<>();
    FontProvider fontProvider;
    FontAdapter fontAdapter;
    /**
     * "1.0" marks no font as chosen, so no border shows in the font list. Otherwise it holds the
     * decimal position of the chosen font, for example "4".
     */
    String selectedFontIndex = "1.0";
    float alpha = 0.0f;
    /**
     * Full-size overlays, matched by position to the thumbnails in stickerResIds. Tapping
     * thumbnail 5 loads overlayResIds[5], so both arrays must keep the same length and order.
     */
    int[] overlayResIds = {
            R.drawable.o0,
            R.drawable.o1,
            R.drawable.o2,
            R.drawable.o3,
            R.drawable.o4,
            R.drawable.o5,
            R.drawable.o6,
            R.drawable.o7,
            R.drawable.o8,
            R.drawable.o9,
            R.drawable.o10,
            R.drawable.o11,
            R.drawable.o12
    };
    /**
     * Thumbnail images shown by BackgroundAdapter in the overlay list; getItemCount returns this
     * array's length.
     */
    int[] stickerResIds = {
            R.drawable.so0,
            R.drawable.so1,
            R.drawable.so2,
            R.drawable.so3,
            R.drawable.so4,
            R.drawable.so5,
            R.drawable.so6,
            R.drawable.so7,
            R.drawable.so8,
            R.drawable.so9,
            R.drawable.so10,
            R.drawable.so11,
            R.drawable.so12
    };
    /**
     * Position of the highlighted overlay thumbnail, as text. At "0" the first thumbnail has a
     * border from the start, even though no overlay has been loaded into overlayImageView yet.
     */
    String selectedOverlayIndex = "0";
    LinearLayout confirmButton;
    LinearLayout cancelButton;
    LinearLayout textFontViewBack;
    LinearLayout textFontView;
    LinearLayout textColorViewBack;
    LinearLayout textColorView;
    LinearLayout textShadowViewBack;
    LinearLayout textShadowView;
    RecyclerView fontRecycler;
    RecyclerView filterRecycler;
    LinearLayoutManager filterLayoutManager;
    LinearLayoutManager fontLayoutManager;
    LinearLayout filterButton;
    TextView filterText;
    ImageView filterIcon;
    LinearLayout stickerButton;
    TextView stickerText;
    ImageView stickerIcon;
    LinearLayout textButton;
    TextView textText;
    ImageView textIcon;
    TextView overlayText;
    ImageView overlayIcon;
    LinearLayout overlayButton;
    RecyclerView overlayRecycler;
    LinearLayoutManager overlayLayoutManager;
    ImageView imageView;
    ImageView overlayImageView;
    LinearLayout captureLayout;
    SeekBar radiusSeekBar;
    LinearLayout fontAddButton;
    LinearLayout fontColorButton;
    LinearLayout fontTypeButton;
    LinearLayout fontEditButton;
    LinearLayout fontShadowButton;
    RelativeLayout fontAddRel;
    RelativeLayout fontColorRel;
    RelativeLayout fontTypeRel;
    RelativeLayout fontEditRel;
    RelativeLayout fontShadowRel;
    LinearLayout fontViewLayout;
    BackgroundAdapter backgroundAdapter;
    TextView stickerCount;
    TextSticker newTextSticker;
    /**
     * The text sticker that the colour, font, edit and shadow tools change. It is null until a
     * text sticker is added or clicked, and those tools check for null first.
     */
    TextSticker activeSticker = null;
    RelativeLayout filterRel;
    RelativeLayout overlayRel;
    RelativeLayout textRel;
    private InterstitialAd interstitialAd;
    Toolbar toolbar;
    /**
     * Holds this activity for the posted runnable in setupFilterList, which casts it to
     * FilterCallback. It is set in onCreate before that runnable is posted.
     */
    Activity hostActivity;
    SmartTabLayout tabLayout;
    ViewPager viewPager;
    Button pickColorButton;
    /**
     * Start colour of both colour-picker dialogs. Nothing here reassigns it, so the dialogs always
     * open at white.
     */
    private int selectedColor = Color.WHITE;
    SharedPreferences preferences;
    /**
     * Untouched source picture. Filters are always applied to a scaled copy of it, never to the
     * image currently shown.
     */
    Bitmap sourceBitmap;

    /**
     * Builds an opaque colour (alpha 255) from hue, saturation and value through Color.HSVToColor.
     */
    public static int hsvToColor(float h, float s, float v) {
        return Color.HSVToColor(255, new float[]{h, s, v});
    }

    /**
     * Takes resource ids, not colour values. Colours are resolved through getResources().getColor,
     * and icon drawables are set as view backgrounds. Each tab handler passes the hover font
     * colour and the icon whose name ends in 1 for its own tab, and the normal ones for the other
     * three.
     */
    private void setButtonColors(int filterBgColor, int stickerBgColor, int textBgColor, int overlayBgColor,
                                 int filterFontColor, int stickerFontColor, int textFontColor, int overlayFontColor,
                                 int filterIconRes, int stickerIconRes, int textIconRes, int overlayIconRes) {
        filterButton.setBackgroundColor(getResources().getColor(filterBgColor));
        stickerButton.setBackgroundColor(getResources().getColor(stickerBgColor));
        textButton.setBackgroundColor(getResources().getColor(textBgColor));
        overlayButton.setBackgroundColor(getResources().getColor(overlayBgColor));
        filterText.setTextColor(getResources().getColor(filterFontColor));
        stickerText.setTextColor(getResources().getColor(stickerFontColor));
        textText.setTextColor(getResources().getColor(textFontColor));
        overlayText.setTextColor(getResources().getColor(overlayFontColor));
        filterIcon.setBackgroundResource(filterIconRes);
        stickerIcon.setBackgroundResource(stickerIconRes);
        textIcon.setBackgroundResource(textIconRes);
        overlayIcon.setBackgroundResource(overlayIconRes);
    }

    /**
     * Uses the layout's toolbar as the action bar with an up arrow. Pressing it reaches
     * onOptionsItemSelected as android.R.id.home, which goes back.
     */
    private void setupToolbar() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn_selector);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) this.toolbar.findViewById(R.id.toolbar_title)).setText(getResources().getString(R.string.edit_img));
    }

    /**
     * Builds the filter thumbnail strip. Every entry shares sourceBitmap as its image, and 17 of
     * them also carry a filter from FilterFactory.
     */
    private void setupFilterList() {
        final Context application = getApplication();
        // Posting to a new main-thread Handler runs the body after onCreate returns, so views
        // bound in bindViews already exist when the adapter is set.
        new Handler().post(new Runnable() {

            public void run() {
                Bitmap bitmap = AddStickerOverlayActivity.this.sourceBitmap;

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

                filterItem1.image = bitmap;
                filterItem2.image = bitmap;
                filterItem3.image = bitmap;
                filterItem4.image = bitmap;
                filterItem5.image = bitmap;
                filterItem6.image = bitmap;
                filterItem7.image = bitmap;
                filterItem8.image = bitmap;
                filterItem9.image = bitmap;
                filterItem10.image = bitmap;
                filterItem11.image = bitmap;
                filterItem12.image = bitmap;
                filterItem13.image = bitmap;
                filterItem14.image = bitmap;
                filterItem15.image = bitmap;
                filterItem16.image = bitmap;
                filterItem17.image = bitmap;
                filterItem18.image = bitmap;

                // FilterManager holds its thumbnails statically. Clearing first ensures the
                // adapter sees exactly the 18 items added below, in the order they are added.
                FilterManager.clearThumbnails();

                // The first entry keeps the original image without a filter
                FilterManager.addThumbnail(filterItem1);

                // Adapter position follows the order of addThumbnail calls: position 0 is
                // unfiltered, position 1 gets createFilter1, and so on up to position 17 with
                // createFilter17.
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

                // The callback is hostActivity cast to FilterCallback, which is this activity, so
                // filter choices reach onFilterApplied. The thumbnail list comes from
                // FilterManager after all 18 additions.
                FilterAdapter filterAdapter = new FilterAdapter(FilterManager.getThumbnails(application), (FilterCallback) AddStickerOverlayActivity.this.hostActivity, AddStickerOverlayActivity.this.getApplicationContext());

                AddStickerOverlayActivity.this.filterRecycler.setAdapter(filterAdapter);

                // Asks the list to redraw with the adapter's data.
                filterAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setupListeners() {
        // Hue runs 0, 10, …, 360, giving 37 colours. Saturation and value are both passed as 1.75.
        for (int hue = 0; hue <= 360; hue += 10) {
            this.hueColors.add(hsvToColor(hue, 1.75f, 1.75f));
        }
        // Same 37 hues, each at saturation 0.25, 0.5 and 0.75, giving 3 × 37 = 111 colours in
        // hue-major order.
        for (int hue = 0; hue <= 360; hue += 10) {
            this.saturationColors.add(hsvToColor(hue, 0.25f, 1.75f));
            this.saturationColors.add(hsvToColor(hue, 0.5f, 1.75f));
            this.saturationColors.add(hsvToColor(hue, 0.75f, 1.75f));
        }
        // Copies both lists into int arrays of the same sizes, 37 and 111.
        int[] hueColorArray = new int[this.hueColors.size()];
        int[] saturationColorArray = new int[this.saturationColors.size()];
        for (int i = 0; i < hueColorArray.length; i++) {
            hueColorArray[i] = this.hueColors.get(i);
        }
        for (int i = 0; i < saturationColorArray.length; i++) {
            saturationColorArray[i] = this.saturationColors.get(i);
        }
        this.radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Moving the bar changes nothing while no text sticker is active, and radius keeps its
            // previous value. Otherwise the progress becomes the shadow radius, paired with the
            // current textColor.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (AddStickerOverlayActivity.this.activeSticker != null) {
                    AddStickerOverlayActivity.this.radius = progress;
                    AddStickerOverlayActivity.this.activeSticker.setTextShadow(AddStickerOverlayActivity.this.radius, AddStickerOverlayActivity.this.textColor);
                    AddStickerOverlayActivity.this.stickerView.invalidate();
                }
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        this.confirmButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Reads indices 0 to 391 of the shared stickerItems, so the list must hold all
                // 392 entries before this tap, or get() throws. Each selected entry's name is
                // resolved as a drawable resource of this package.
                for (int i = 0; i <= 391; i++) {
                    if (InitialCropActivity.stickerItems.get(i).isSelected()) {
                        AddStickerOverlayActivity.this.stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(AddStickerOverlayActivity.this.getApplicationContext(), AddStickerOverlayActivity.this.getResources().getIdentifier(InitialCropActivity.stickerItems.get(i).getName(), "drawable", AddStickerOverlayActivity.this.getPackageName()))));
                    }
                }
                // After the selected drawables are added, refreshStickers returns to the main
                // layout and starts a task that rebuilds the list with nothing selected.
                AddStickerOverlayActivity.this.refreshStickers();
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Cancel adds nothing, but it still clears the selection count and rebuilds the
                // sticker list.
                AddStickerOverlayActivity.this.refreshStickers();
            }
        });
        this.stickerButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Highlights the sticker tab, then swaps the whole main layout for the full-screen
                // sticker picker.
                AddStickerOverlayActivity.this.setButtonColors(R.color.Button_Normal_Color, R.color.Button_Normal_Color, R.color.Button_Normal_Color, R.color.Button_Normal_Color, R.color.Button_Normal_Font_Color, R.color.Button_Hover_Font_Color, R.color.Button_Normal_Font_Color, R.color.Button_Normal_Font_Color, R.drawable.filter_btn, R.drawable.sticker_btn1, R.drawable.text_btn, R.drawable.overlay_btn);
                AddStickerOverlayActivity.this.stickerFullLayout.setVisibility(View.VISIBLE);
                AddStickerOverlayActivity.this.mainLayout.setVisibility(View.GONE);
                // A new ten-page pager is built on every tap. The tab icon provider in setupTabs
                // covers exactly positions 0 to 9 and throws for any other, so the page count must
                // stay at ten.
                FragmentPagerItems emojiPagerAdapter = new FragmentPagerItems(AddStickerOverlayActivity.this);
                emojiPagerAdapter.add(FragmentPagerItem.of("Fragment_Sticker1", StickerFragment.class));
                emojiPagerAdapter.add(FragmentPagerItem.of("Fragment_Sticker2", StickerFragment.class));
                emojiPagerAdapter.add(FragmentPagerItem.of("Fragment_Sticker3", StickerFragment.class));
                emojiPagerAdapter.add(FragmentPagerItem.of("Fragment_Sticker4", StickerFragment.class));
                emojiPagerAdapter.add(FragmentPagerItem.of("Fragment_Sticker5", StickerFragment.class));
                emojiPagerAdapter.add(FragmentPagerItem.of("Fragment_Sticker6", StickerFragment.class));
                emojiPagerAdapter.add(FragmentPagerItem.of("Fragment_Sticker7", StickerFragment.class));
                emojiPagerAdapter.add(FragmentPagerItem.of("Fragment_Sticker8", StickerFragment.class));
                emojiPagerAdapter.add(FragmentPagerItem.of("Fragment_Sticker9", StickerFragment.class));
                emojiPagerAdapter.add(FragmentPagerItem.of("Fragment_Sticker10", StickerFragment.class));
                // The tab layout can only be bound after the pager has its adapter, because
                // SmartTabLayout builds its tabs from that adapter.
                viewPager.setAdapter(new FragmentPagerItemAdapter(AddStickerOverlayActivity.this.getSupportFragmentManager(), emojiPagerAdapter));
                tabLayout.setViewPager(viewPager);
            }
        });

        this.textButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Shows the text panel. The sticker view stays as it is; only the bottom panel
                // changes.
                AddStickerOverlayActivity.this.setButtonColors(R.color.Button_Normal_Color, R.color.Button_Normal_Color, R.color.Button_Normal_Color, R.color.Button_Normal_Color, R.color.Button_Normal_Font_Color, R.color.Button_Normal_Font_Color, R.color.Button_Hover_Font_Color, R.color.Button_Normal_Font_Color, R.drawable.filter_btn, R.drawable.sticker_btn, R.drawable.text_btn1, R.drawable.overlay_btn);
                // setTabVisibility takes View visibilities ordered filter, overlay, text.
                AddStickerOverlayActivity.this.setTabVisibility(View.GONE, View.GONE, View.VISIBLE);
            }
        });
        this.filterButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // With a loaded ad, the tab switch is deferred to onAdClosed and the handler
                // returns. Without one, the same switch runs at once below.
                if (AddStickerOverlayActivity.this.interstitialAd.isLoaded()) {
                    AddStickerOverlayActivity.this.interstitialAd.setAdListener(new AdListener() {

                        public void onAdClosed() {
                            super.onAdClosed();
                            // A fresh interstitial is requested for the next use after this one
                            // has been shown.
                            AddStickerOverlayActivity.this.loadInterstitialAd();
                            AddStickerOverlayActivity.this.setButtonColors(R.color.Button_Normal_Color, R.color.Button_Normal_Color, R.color.Button_Normal_Color, R.color.Button_Normal_Color, R.color.Button_Hover_Font_Color, R.color.Button_Normal_Font_Color, R.color.Button_Normal_Font_Color, R.color.Button_Normal_Font_Color, R.drawable.filter_btn1, R.drawable.sticker_btn, R.drawable.text_btn, R.drawable.overlay_btn);
                            AddStickerOverlayActivity.this.setTabVisibility(View.VISIBLE, View.GONE, View.GONE);
                        }
                    });
                    AddStickerOverlayActivity.this.interstitialAd.show();
                    return;
                }
				// Same highlight and panel change as in onAdClosed, for when no ad is ready.
				AddStickerOverlayActivity.this.setButtonColors(R.color.Button_Normal_Color, R.color.Button_Normal_Color, R.color.Button_Normal_Color, R.color.Button_Normal_Color, R.color.Button_Hover_Font_Color, R.color.Button_Normal_Font_Color, R.color.Button_Normal_Font_Color, R.color.Button_Normal_Font_Color, R.drawable.filter_btn1, R.drawable.sticker_btn, R.drawable.text_btn, R.drawable.overlay_btn);
                AddStickerOverlayActivity.this.setTabVisibility(View.VISIBLE, View.GONE, View.GONE);
            }
        });

        this.overlayButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Overlay tab: highlights its button and shows only the overlay list. This matches
                // the state bindViews sets up at start.
                AddStickerOverlayActivity.this.setButtonColors(R.color.Button_Normal_Color, R.color.Button_Normal_Color, R.color.Button_Normal_Color, R.color.Button_Normal_Color, R.color.Button_Normal_Font_Color, R.color.Button_Normal_Font_Color, R.color.Button_Normal_Font_Color, R.color.Button_Hover_Font_Color, R.drawable.filter_btn, R.drawable.sticker_btn, R.drawable.text_btn, R.drawable.overlay_btn1);
                AddStickerOverlayActivity.this.setTabVisibility(View.GONE, View.VISIBLE, View.GONE);
            }
        });

        this.textColorViewBack.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Each back button hides its own sub-panel (colour, shadow or font) and shows the
                // row of text tool buttons again.
                AddStickerOverlayActivity.this.textColorView.setVisibility(View.GONE);
                AddStickerOverlayActivity.this.fontViewLayout.setVisibility(View.VISIBLE);
            }
        });
        this.textShadowViewBack.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                AddStickerOverlayActivity.this.textShadowView.setVisibility(View.GONE);
                AddStickerOverlayActivity.this.fontViewLayout.setVisibility(View.VISIBLE);
            }
        });

        this.textFontViewBack.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                AddStickerOverlayActivity.this.textFontView.setVisibility(View.GONE);
                AddStickerOverlayActivity.this.fontViewLayout.setVisibility(View.VISIBLE);
            }
        });
        this.fontAddButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Opens the add-text dialog and marks only the add tool as active. The sticker is
                // created only when the dialog's Set button is pressed.
                AddStickerOverlayActivity.this.showAddTextDialog();
                AddStickerOverlayActivity.this.setFontPanelVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);
            }
        });
        this.fontColorButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // The live selection callback does nothing. Only the ok button applies the chosen
                // colour, and that colour goes to the text fill, not to textColor.
                ColorPickerDialogBuilder.with(AddStickerOverlayActivity.this).setTitle("Choose color").initialColor(AddStickerOverlayActivity.this.selectedColor).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12).setOnColorSelectedListener(new OnColorSelectedListener() {

                    public void onColorSelected(int selectedColor) {
                    }
                }).setPositiveButton("ok", new ColorPickerClickListener() {

                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // Closing with ok while no text sticker is active does nothing.
                        if (AddStickerOverlayActivity.this.activeSticker != null) {
                            AddStickerOverlayActivity.this.activeSticker.setTextColor(selectedColor);
                            AddStickerOverlayActivity.this.stickerView.invalidate();
                        }
                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).build().show();
            }
        });
        this.fontTypeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Swaps the tool row for the font list and marks the type tool. Choosing a font
                // still needs an active sticker, checked in FontAdapter.
                AddStickerOverlayActivity.this.showFontPanel();
                AddStickerOverlayActivity.this.setFontPanelVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
            }
        });
        this.fontEditButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // If no sticker is active, showEditTextDialog only shows a snackbar, but the edit
                // tool is still marked as active.
                AddStickerOverlayActivity.this.showEditTextDialog();
                AddStickerOverlayActivity.this.setFontPanelVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
            }
        });
        this.fontShadowButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Opens the shadow panel with its radius seek bar and its pick-colour button.
                AddStickerOverlayActivity.this.showShadowPanel();
                AddStickerOverlayActivity.this.setFontPanelVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE);
            }
        });

        this.pickColorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // This picker sets the shadow colour: ok stores the choice in textColor and
                // reapplies the shadow with the current radius.
                ColorPickerDialogBuilder.with(AddStickerOverlayActivity.this).setTitle("Choose color").initialColor(AddStickerOverlayActivity.this.selectedColor).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12).setOnColorSelectedListener(new OnColorSelectedListener() {
                    public void onColorSelected(int selectedColor) {
                    }
                }).setPositiveButton("ok", new ColorPickerClickListener() {
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        if (AddStickerOverlayActivity.this.activeSticker != null) {
                            AddStickerOverlayActivity.this.textColor = selectedColor;
                            AddStickerOverlayActivity.this.activeSticker.setTextShadow(AddStickerOverlayActivity.this.radius, AddStickerOverlayActivity.this.textColor);
                            AddStickerOverlayActivity.this.stickerView.invalidate();
                        }
                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).build().show();
            }
        });
    }


    /**
     * Looks up every view and sets the start state: main layout shown, sticker picker hidden,
     * overlay tab active, all text sub-panels unmarked. It also attaches the overlay and font
     * adapters and the sticker click listener.
     */
    private void bindViews() {
        this.imageView = (ImageView) findViewById(R.id.imageView);
        this.overlayImageView = (ImageView) findViewById(R.id.imageViewOverlay);
        this.captureLayout = (LinearLayout) findViewById(R.id.captureLayout);
        this.stickerButton = (LinearLayout) findViewById(R.id.btnSticker);
        this.textButton = (LinearLayout) findViewById(R.id.btnText);
        this.filterButton = (LinearLayout) findViewById(R.id.btnFilter);
        this.overlayButton = (LinearLayout) findViewById(R.id.btnOverlay);
        this.stickerIcon = (ImageView) findViewById(R.id.imgSticker);
        this.textIcon = (ImageView) findViewById(R.id.imgText);
        this.filterIcon = (ImageView) findViewById(R.id.imgFilter);
        this.overlayIcon = (ImageView) findViewById(R.id.imgOverlay);
        this.stickerText = (TextView) findViewById(R.id.txtSticker);
        this.textText = (TextView) findViewById(R.id.txtText);
        this.filterText = (TextView) findViewById(R.id.txtFilter);
        pickColorButton = (Button) findViewById(R.id.pickcolor);
        this.overlayText = (TextView) findViewById(R.id.txtOverlay);
        this.textRel = (RelativeLayout) findViewById(R.id.rel_text);
        this.filterRel = (RelativeLayout) findViewById(R.id.rel_filter);
        this.overlayRel = (RelativeLayout) findViewById(R.id.rel_overlay);
        this.cancelButton = (LinearLayout) findViewById(R.id.stickerCross);
        this.confirmButton = (LinearLayout) findViewById(R.id.stickerCheck);
        this.stickerCount = (TextView) findViewById(R.id.stickerCount);
        this.mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        this.mainLayout.setVisibility(View.VISIBLE);
        this.stickerFullLayout = (LinearLayout) findViewById(R.id.stickerFullLayout);
        this.stickerFullLayout.setVisibility(View.GONE);
        // All three lists (filter, overlay, font) scroll horizontally.
        this.filterRecycler = (RecyclerView) findViewById(R.id.recyclerView_filter);
        // false keeps items in normal left-to-right order.
        this.filterLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.filterRecycler.setLayoutManager(this.filterLayoutManager);

        this.overlayRecycler = (RecyclerView) findViewById(R.id.recyclerView_overlay);
        this.overlayLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.overlayRecycler.setLayoutManager(this.overlayLayoutManager);
        this.stickerView = (StickerView) findViewById(R.id.sticker_view);
        this.stickerView.setBackgroundColor(Color.WHITE);
        // Unlocked so stickers can be moved now. Saving locks the view, and onResume unlocks it
        // again.
        this.stickerView.setLocked(false);
        this.stickerView.setConstrained(true);
        // Reads the bitmap that MainActivity left in its static field. The same object is shown
        // here and used for filters.
        this.sourceBitmap = MainActivity.selectedBitmap;
        this.imageView.setImageBitmap(this.sourceBitmap);
        // The list shows the small stickerResIds images. A tap loads the matching overlayResIds
        // image, as done in BackgroundAdapter.
        this.backgroundAdapter = new BackgroundAdapter(getApplicationContext(), this.stickerResIds);
        this.overlayRecycler.setAdapter(this.backgroundAdapter);
        // Matches the setTabVisibility call below: the overlay tab is both highlighted
        // and shown.
        setButtonColors(R.color.Button_Normal_Color, R.color.Button_Normal_Color, R.color.Button_Normal_Color, R.color.Button_Normal_Color, R.color.Button_Normal_Font_Color, R.color.Button_Normal_Font_Color, R.color.Button_Normal_Font_Color, R.color.Button_Hover_Font_Color, R.drawable.filter_btn, R.drawable.sticker_btn, R.drawable.text_btn, R.drawable.overlay_btn1);
        setTabVisibility(View.GONE, View.VISIBLE, View.GONE);
        this.fontRecycler = (RecyclerView) findViewById(R.id.font_list);
        this.fontLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.fontRecycler.setLayoutManager(this.fontLayoutManager);
        this.textFontViewBack = (LinearLayout) findViewById(R.id.text_font_view_back);
        this.textFontView = (LinearLayout) findViewById(R.id.text_font_view);
        this.textColorViewBack = (LinearLayout) findViewById(R.id.text_color_view_back);
        this.textColorView = (LinearLayout) findViewById(R.id.text_color_view);
        this.textShadowViewBack = (LinearLayout) findViewById(R.id.text_shadow_view_back);
        this.textShadowView = (LinearLayout) findViewById(R.id.text_shadow_view);
        this.radiusSeekBar = (SeekBar) findViewById(R.id.radiusSeekbar);
        this.fontViewLayout = (LinearLayout) findViewById(R.id.linearFontView);
        this.fontAddButton = (LinearLayout) findViewById(R.id.fontAdd);
        this.fontColorButton = (LinearLayout) findViewById(R.id.fontColor);
        this.fontTypeButton = (LinearLayout) findViewById(R.id.fontType);
        this.fontEditButton = (LinearLayout) findViewById(R.id.fontEdit);
        this.fontShadowButton = (LinearLayout) findViewById(R.id.fontShadow);
        this.fontAddRel = (RelativeLayout) findViewById(R.id.fontAddRel);
        this.fontColorRel = (RelativeLayout) findViewById(R.id.fontColorRel);
        this.fontTypeRel = (RelativeLayout) findViewById(R.id.fontTypeRel);
        this.fontEditRel = (RelativeLayout) findViewById(R.id.fontEditRel);
        this.fontShadowRel = (RelativeLayout) findViewById(R.id.fontShadowRel);
        // FontProvider supplies both the list of font names and the typeface for each name, used
        // in FontAdapter.
        this.fontProvider = new FontProvider(getResources());
        this.fontAdapter = new FontAdapter(this, this.fontProvider.getFontNames(), this.fontProvider);
        this.fontRecycler.setAdapter(this.fontAdapter);
        // All five tool markers start hidden until one tool button is tapped.
        setFontPanelVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);

        this.stickerView.setOnStickerOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void onStickerFlipped(Sticker sticker) {
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
                // Only text stickers can be edited through the text panel
                if (sticker instanceof TextSticker) {
                    // Only a clicked TextSticker becomes the active one. Clicking a drawable
                    // sticker leaves activeSticker pointing at the last text sticker.
                    AddStickerOverlayActivity.this.stickerView.selectSticker(sticker);
                    AddStickerOverlayActivity.this.activeSticker = (TextSticker) sticker;
                    AddStickerOverlayActivity.this.stickerView.invalidate();
                }
            }

            @Override
            public void onStickerAdded(Sticker sticker) {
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
        });
    }

    /**
     * Adds the custom tab layout into the tab container, then installs a provider that gives each
     * sticker page an icon by position.
     */
    private void setupTabs() {
        ((ViewGroup) findViewById(R.id.tab)).addView(LayoutInflater.from(this).inflate(R.layout.demo_custom_tab_icons, (ViewGroup) findViewById(R.id.tab), false));
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        this.tabLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);
        final LayoutInflater inflater = LayoutInflater.from(this.tabLayout.getContext());
        this.tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                ImageView imageView = (ImageView) inflater.inflate(R.layout.custom_tab_icon, container, false);
                // Positions 0 to 9 match the ten StickerFragment pages built by the sticker button
                // handler.
                switch (position) {
                    case 0:
                        imageView.setImageDrawable(AddStickerOverlayActivity.this.getResources().getDrawable(R.drawable.sticker_icon_a));
                        break;
                    case 1:
                        imageView.setImageDrawable(AddStickerOverlayActivity.this.getResources().getDrawable(R.drawable.sticker_icon_b));
                        break;
                    case 2:
                        imageView.setImageDrawable(AddStickerOverlayActivity.this.getResources().getDrawable(R.drawable.sticker_icon_c));
                        break;
                    case 3:
                        imageView.setImageDrawable(AddStickerOverlayActivity.this.getResources().getDrawable(R.drawable.sticker_icon_d));
                        break;
                    case 4:
                        imageView.setImageDrawable(AddStickerOverlayActivity.this.getResources().getDrawable(R.drawable.sticker_icon_e));
                        break;
                    case 5:
                        imageView.setImageDrawable(AddStickerOverlayActivity.this.getResources().getDrawable(R.drawable.sticker_icon_f));
                        break;
                    case 6:
                        imageView.setImageDrawable(AddStickerOverlayActivity.this.getResources().getDrawable(R.drawable.sticker_icon_g));
                        break;
                    case 7:
                        imageView.setImageDrawable(AddStickerOverlayActivity.this.getResources().getDrawable(R.drawable.sticker_icon_h));
                        break;
                    case 8:
                        imageView.setImageDrawable(AddStickerOverlayActivity.this.getResources().getDrawable(R.drawable.sticker_icon_i));
                        break;
                    case 9:
                        imageView.setImageDrawable(AddStickerOverlayActivity.this.getResources().getDrawable(R.drawable.sticker_icon_j));
                        break;
                    default:
                        // Any eleventh page would land here and throw, so adding pages means
                        // adding icons here too.
                        throw new IllegalStateException("Invalid position: " + position);
                }
                return imageView;
            }
        });
    }

    /**
     * Needs an active text sticker. Without one, only a short snackbar appears. The entered text
     * replaces the sticker's text, and fitText resizes it.
     */
    private void showEditTextDialog() {
        if (this.activeSticker == null) {
            Snackbar.make(this.captureLayout, getString(R.string.alert), Snackbar.LENGTH_SHORT).show();
        } else {
            // The input must be 2 to 100 characters, and empty input is refused because the flag
            // passed to input is false. The current sticker text is prefilled.
            new MaterialDialog.Builder(this).title("Set Text").inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS).inputRange(2, 100).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                }
            }).negativeText("Cancel").positiveText("Set").input("1.0", this.activeSticker.getText().toString(), false, new MaterialDialog.InputCallback() {

                public void onInput(MaterialDialog dialog, CharSequence input) {
                    // Runs only when Set is pressed. fitText runs after the new text is set so the
                    // sticker is sized to it, then the view redraws.
                    AddStickerOverlayActivity.this.activeSticker.setText(input.toString());
                    AddStickerOverlayActivity.this.activeSticker.fitText();
                    AddStickerOverlayActivity.this.stickerView.invalidate();
                }
            }).show();
        }
    }

    /**
     * Unlike the edit dialog, this needs no active sticker: Set always creates a new text sticker.
     * The field is prefilled with "1.0".
     */
    private void showAddTextDialog() {
        new MaterialDialog.Builder(this).title("Set Text").inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS).inputRange(2, 100).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        }).negativeText("Cancel").positiveText("Set").input("1.0", "1.0", false, new MaterialDialog.InputCallback() {
            public void onInput(MaterialDialog dialog, CharSequence input) {
                // addTextSticker also makes the new sticker the active one, so the text tools act
                // on it right away.
                AddStickerOverlayActivity.this.addTextSticker(input.toString());
            }
        }).show();


    }

    /**
     * Replaces the interstitial field with a new object and starts loading it. isLoaded stays
     * false until loading completes, so an early tap takes the no-ad path.
     */
    private void loadInterstitialAd() {
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.admob_full));
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Resets the sticker picker. It shows the main layout, sets the count label and
     * InitialCropActivity.selectedStickerCount to 0, and rebuilds stickerItems with nothing
     * selected.
     */
    public void refreshStickers() {
        // Hides the full-screen picker and shows the main layout again.
        this.stickerFullLayout.setVisibility(View.GONE);
        this.mainLayout.setVisibility(View.VISIBLE);
        this.stickerCount.setText("0");
        InitialCropActivity.selectedStickerCount = 0;
        // A new task clears the shared list and refills it with all entries unselected.
        new LoadStickersTask().execute();
    }

    /**
     * Argument order is filter, overlay, text, each given as a View visibility constant.
     */
    public void setTabVisibility(int filterVisibility, int overlayVisibility, int textVisibility) {
        this.filterRel.setVisibility(filterVisibility);
        this.overlayRel.setVisibility(overlayVisibility);
        this.textRel.setVisibility(textVisibility);
    }

    /**
     * Argument order is add, colour, type, edit, shadow, each setting one tool's marker layout.
     */
    public void setFontPanelVisibility(int addVisibility, int colorVisibility, int typeVisibility, int editVisibility, int shadowVisibility) {
        this.fontAddRel.setVisibility(addVisibility);
        this.fontColorRel.setVisibility(colorVisibility);
        this.fontTypeRel.setVisibility(typeVisibility);
        this.fontEditRel.setVisibility(editVisibility);
        this.fontShadowRel.setVisibility(shadowVisibility);
    }

    @Override
    public void onFilterApplied(Filter filter) {
        // Always starts from sourceBitmap, scaled to 700 × 700 without keeping its aspect ratio.
        // For example, a 1400 × 700 picture is squeezed into a square before filtering. Filters
        // therefore never stack on the image already shown.
        this.imageView.setImageBitmap(filter.processFilter(Bitmap.createScaledBitmap(this.sourceBitmap, 700, 700, false)));
    }

    /**
     * Text stickers use a transparent background drawable, so only the text is visible. fitText
     * runs after setText so the size matches the new text.
     */
    public void addTextSticker(String text) {
        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.transparent_background);
        this.newTextSticker = new TextSticker(getApplicationContext());
        this.newTextSticker.setDrawable(drawable);
        this.newTextSticker.setText(text);
        this.newTextSticker.fitText();
        this.stickerView.addSticker(this.newTextSticker);
        // Newest sticker becomes the target of the colour, font, edit and shadow tools.
        this.activeSticker = this.newTextSticker;
    }

    /**
     * The shadow and font panels each replace the tool button row until their back button restores
     * it.
     */
    public void showShadowPanel() {
        this.textShadowView.setVisibility(View.VISIBLE);
        this.fontViewLayout.setVisibility(View.GONE);
    }

    public void showFontPanel() {
        this.textFontView.setVisibility(View.VISIBLE);
        this.fontViewLayout.setVisibility(View.GONE);
    }

    /**
     * Finishes with a slide-right transition before passing the back press to the framework.
     */
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        super.onBackPressed();
    }

    /**
     * Order matters. The content view is set before any lookup. hostActivity is set before
     * setupFilterList posts its runnable, which casts it. bindViews runs before setupListeners,
     * and setupTabs creates the pager that the sticker handler fills. LoadStickersTask starts
     * filling stickerItems, which the confirm handler reads.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Inflates the layout first, because every findViewById below depends on it.
        setContentView(R.layout.activity_add_sticker);
        textColor = ContextCompat.getColor(this, R.color.BG_Color);
        this.hostActivity = this;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Starts loading the first ad early so the filter button or done item can show it.
        loadInterstitialAd();
        setupToolbar();
        bindViews();
        setupListeners();
        // Its runnable is posted and runs later; views and hostActivity are already set at this
        // point.
        setupFilterList();
        setupTabs();
        // Fills InitialCropActivity.stickerItems in the background; the confirm handler reads
        // those entries by index.
        new LoadStickersTask().execute();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns true for done and home, and false for other items so the framework can handle them.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = true;
        switch (menuItem.getItemId()) {
            case R.id.menu_done:
                // With a loaded ad, saving is deferred to onAdClosed; otherwise the identical save
                // runs straight away.
                if (this.interstitialAd.isLoaded()) {
                    this.interstitialAd.setAdListener(new AdListener() {

                        public void onAdClosed() {
                            super.onAdClosed();
                            AddStickerOverlayActivity.this.loadInterstitialAd();
                            // The view is locked before captureLayout is captured by
                            // ImageUtils.saveImage. The saved file's path and a name string go to
                            // FinalImageSaveActivity, and this activity finishes.
                            AddStickerOverlayActivity.this.stickerView.setLocked(true);
                            File saveViewFile = ImageUtils.saveImage(AddStickerOverlayActivity.this.getApplicationContext(), AddStickerOverlayActivity.this.captureLayout);
                            Intent intent = new Intent(AddStickerOverlayActivity.this.getApplicationContext(), FinalImageSaveActivity.class);
                            intent.putExtra(IntentKeys.SAVED_IMAGE_PATH, saveViewFile.getAbsolutePath());
                            intent.putExtra(IntentKeys.IMAGE_NAME, AddStickerOverlayActivity.this.getResources().getString(R.string.save_image_name3));
                            AddStickerOverlayActivity.this.startActivity(intent);
                            AddStickerOverlayActivity.this.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                            AddStickerOverlayActivity.this.finish();
                        }
                    });
                    this.interstitialAd.show();
                    break;
                } else {
                    // Same steps as in onAdClosed: lock, capture, open the save screen, slide
                    // left, finish.
                    this.stickerView.setLocked(true);
                    File saveViewFile = ImageUtils.saveImage(getApplicationContext(), this.captureLayout);
                    Intent intent = new Intent(getApplicationContext(), FinalImageSaveActivity.class);
                    intent.putExtra(IntentKeys.SAVED_IMAGE_PATH, saveViewFile.getAbsolutePath());
                    intent.putExtra(IntentKeys.IMAGE_NAME, getResources().getString(R.string.save_image_name3));
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                    finish();
                    break;
                }
            // The toolbar's up arrow behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Unlocks the sticker view whenever the activity returns to the foreground, so stickers can be
     * dragged again. The null check covers any resume before bindViews has run.
     */
    protected void onResume() {
        if (this.stickerView != null) {
            this.stickerView.setLocked(false);
        }
        super.onResume();
    }

    /**
     * Overlay picker list. It shows the thumbnails it was given and, on tap, loads the full
     * overlay from overlayResIds at the same position.
     */
    public class BackgroundAdapter extends RecyclerView.Adapter {
        Context context;
        int[] resIds;

        public BackgroundAdapter(Context context, int[] resIds) {
            this.resIds = resIds;
            this.context = context;
        }

        public BackgroundViewHolder createBackgroundHolder(ViewGroup parent, int viewType) {
            return new BackgroundViewHolder(LayoutInflater.from(this.context).inflate(R.layout.adapter_background, parent, false));
        }

        public void bindBackgroundHolder(BackgroundViewHolder backgroundViewHolder, final int position) {
            // "1.0" means no overlay is highlighted. Otherwise only the position equal to the
            // parsed index gets the visible stroke; for example, "3" borders thumbnail 3 alone.
            if (AddStickerOverlayActivity.this.selectedOverlayIndex.equals("1.0")) {
                backgroundViewHolder.border.setBackground(AddStickerOverlayActivity.this.getResources().getDrawable(R.drawable.stroke_invisible));
            } else if (position == Integer.parseInt(AddStickerOverlayActivity.this.selectedOverlayIndex)) {
                backgroundViewHolder.border.setBackground(AddStickerOverlayActivity.this.getResources().getDrawable(R.drawable.stroke_visible));
            } else {
                backgroundViewHolder.border.setBackground(AddStickerOverlayActivity.this.getResources().getDrawable(R.drawable.stroke_invisible));
            }
            // Glide loads each thumbnail from its resource id asynchronously into the holder's
            // image view.
            Glide.with(this.context).load(this.resIds[position]).into(backgroundViewHolder.thumbnail);
            backgroundViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    // The position is shared between overlayResIds and stickerResIds, so the two arrays
                    // must keep the same order.
                    Glide.with(AddStickerOverlayActivity.this.getApplicationContext()).load(AddStickerOverlayActivity.this.overlayResIds[position]).into(AddStickerOverlayActivity.this.overlayImageView);
                    // Stores the tapped position, then rebinds every row so the border moves to
                    // the new thumbnail.
                    AddStickerOverlayActivity.this.selectedOverlayIndex = String.valueOf(position);
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Item count is the length of the given thumbnail array, 13 here.
         */
        public int getItemCount() {
            return this.resIds.length;
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindBackgroundHolder((BackgroundViewHolder) holder, position);
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createBackgroundHolder(parent, viewType);
        }

        /**
         * Holds the thumbnail and the border layout whose background switches between the visible
         * and invisible stroke.
         */
        public class BackgroundViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout border;
            ImageView thumbnail;

            public BackgroundViewHolder(View view) {
                super(view);
                this.thumbnail = (ImageView) view.findViewById(R.id.imageView);
                this.border = (RelativeLayout) view.findViewById(R.id.border);
            }
        }
    }

    /**
     * Font list. Each row previews its font name in that typeface, and a tap applies the font to
     * the active text sticker.
     */
    public class FontAdapter extends RecyclerView.Adapter {
        Context context;
        FontProvider fontProvider;
        List<String> fontNames;
        LayoutInflater inflater;

        public FontAdapter(Context context, List<String> fontNames, FontProvider fontProvider) {
            this.inflater = LayoutInflater.from(context);
            this.fontProvider = fontProvider;
            this.context = context;
            this.fontNames = fontNames;
        }

        public FontViewHolder createFontHolder(ViewGroup parent, int viewType) {
            return new FontViewHolder(LayoutInflater.from(this.context).inflate(R.layout.adapter_font, parent, false));
        }

        public void bindFontHolder(FontViewHolder fontViewHolder, final int position) {
            // While selectedFontIndex is "1.0" no border shows. After a tap, only the row at the
            // parsed index shows its border.
            if (AddStickerOverlayActivity.this.selectedFontIndex.equals("1.0")) {
                fontViewHolder.borderLayout.setVisibility(View.GONE);
            } else if (position == Integer.parseInt(AddStickerOverlayActivity.this.selectedFontIndex)) {
                fontViewHolder.borderLayout.setVisibility(View.VISIBLE);
            } else {
                fontViewHolder.borderLayout.setVisibility(View.GONE);
            }
            fontViewHolder.fontText.setTypeface(this.fontProvider.getTypeface(this.fontNames.get(position)));
            fontViewHolder.fontText.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    // With no active sticker, a snackbar appears and the highlighted font stays
                    // unchanged.
                    if (AddStickerOverlayActivity.this.activeSticker == null) {
                        Snackbar.make(AddStickerOverlayActivity.this.captureLayout, AddStickerOverlayActivity.this.getString(R.string.alert), Snackbar.LENGTH_SHORT).show();
                        return;
                    }
                    AddStickerOverlayActivity.this.selectedFontIndex = String.valueOf(position);
                    // The typeface is looked up by name at this position, then every row is
                    // rebound so the border follows the new choice.
                    AddStickerOverlayActivity.this.activeSticker.setTypeface(FontAdapter.this.fontProvider.getTypeface(FontAdapter.this.fontNames.get(position)));
                    AddStickerOverlayActivity.this.stickerView.invalidate();
                    notifyDataSetChanged();
                }
            });
        }

        public int getItemCount() {
            return this.fontNames.size();
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindFontHolder((FontViewHolder) holder, position);
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createFontHolder(parent, viewType);
        }

        public class FontViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout borderLayout;
            TextView fontText;

            public FontViewHolder(View view) {
                super(view);
                this.fontText = (TextView) view.findViewById(R.id.textView);
                this.borderLayout = (RelativeLayout) view.findViewById(R.id.border);
            }
        }
    }

    // Rebuilds the shared sticker list with every sticker unselected
    public class LoadStickersTask extends AsyncTask<String, Void, Void> {
        /**
         * Adds entries named s0 through s391, 392 in all, each unselected. The confirm handler
         * resolves these names as drawable resources.
         */
        protected Void doInBackground(String... params) {

            int i = 0;
            // The index only advances after a successful add, so each name is added at most once.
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

        /**
         * Runs on the main thread before doInBackground, so the old entries are gone before new
         * ones are appended.
         */
        public void onPreExecute() {
            InitialCropActivity.stickerItems.clear();
            super.onPreExecute();
        }

        /**
         * Nothing runs on completion. Readers of stickerItems are not notified when filling ends.
         */
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
}
