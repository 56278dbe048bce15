/*
 * Runs a photo editing screen: it decodes the image named in the starting intent into the static
 * sourceBitmap and shows it in a zoomable photo view, over a blurred copy used as background, with
 * a mask layer and a sticker layer on top. Bottom tabs open panels for fit, blur, filter, adjust,
 * frame, rotate, background, crop, stickers and text. Filters and GPUImage adjustments each start
 * again from sourceBitmap and write their result into the photo, mask and background views. Text
 * controls all act on the shared currentSticker. The done action saves captureLayout and passes
 * the file on to FinalImageSaveActivity, and some panels open only after a loaded interstitial ad
 * is closed.
 */
package com.pellemex.inc.blend.me.photo.editor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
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
import android.widget.Toast;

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
import com.pellemex.inc.blend.me.photo.editor.filters.FilterAdapter;
import com.pellemex.inc.blend.me.photo.editor.filters.FilterCallback;
import com.pellemex.inc.blend.me.photo.editor.filters.FilterFactory;
import com.pellemex.inc.blend.me.photo.editor.filters.FilterItem;
import com.pellemex.inc.blend.me.photo.editor.fragment.StickerFragment;
import com.pellemex.inc.blend.me.photo.editor.model.StickerItem;
import com.pellemex.inc.blend.me.photo.editor.stickerview.DrawableSticker;
import com.pellemex.inc.blend.me.photo.editor.stickerview.FontProvider;
import com.pellemex.inc.blend.me.photo.editor.stickerview.Sticker;
import com.pellemex.inc.blend.me.photo.editor.stickerview.StickerView;
import com.pellemex.inc.blend.me.photo.editor.stickerview.TextSticker;
import com.pellemex.inc.blend.me.photo.editor.ui.FinalImageSaveActivity;
import com.pellemex.inc.blend.me.photo.editor.ui.InitialCropActivity;
import com.pellemex.inc.blend.me.photo.editor.util.ImageUtils;
import com.pellemex.inc.blend.me.photo.editor.util.IntentKeys;
import com.pellemex.inc.blend.me.photo.editor.util.TouchImageView;
import com.yalantis.ucrop.UCrop;
import com.zomato.photofilters.imageprocessors.Filter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import uk.co.senab.photoview.PhotoView;

/**
 * The activity hands itself to FilterAdapter as its FilterCallback, so choosing a filter thumbnail
 * comes back here through applyFilter.
 */
public class EditorActivity extends AppCompatActivity implements FilterCallback {
    /**
     * The photo, mask, frame bar and mask container are static fields, so they belong to the class
     * rather than to one instance and hold whatever views the latest onCreate looked up.
     */
    public static PhotoView originalImage;
    public static TouchImageView maskImage;
    public static SeekBar frameSeekbar;
    public static MaskableFrameLayout maskLayout;
    ImageView flipIcon, rotateIcon, angleIcon, zoomIcon, originalImageIcon, fullImageIcon, fitImageIcon, leftImageIcon, rightImageIcon;
    /**
     * Set by the fit-mode buttons to 4 for left, 5 for right, 6 for fit, 7 for original and 8 for
     * full. fitSeekbar scales the photo only for these values, so at the starting 0 the bar has no
     * effect.
     */
    int cropMode;
    TextView rightScaleText, leftScaleText, fitText, fullText, originalText, zoomText, angleText, rotateText, flipText, lightText, contrastText, hueText, saturationText, sharpText;
    ImageView lightIcon, contrastIcon, hueIcon, saturationIcon, sharpIcon;
    RelativeLayout.LayoutParams maskLayoutParams;
    RelativeLayout gravityLayout;
    SeekBar blurSeekbar, contrastSeekbar, warmthSeekbar, saturationSeekbar, radiusSeekbar, angleSeekbar, zoomSeekbar,lightnessSeekbar, fitSeekbar, fadeSeekbar;
    Button selectBlurBgButton;
    LinearLayout lightLayout, contrastLayout, hueLayout, saturationLayout, sharpLayout, zoomLayout, angleLayout, flipLayout, rotateLayout, leftImageLayout, rightImageLayout, fitImageLayout, originalImageLayout, fullImageLayout;
    ImageView backImage, blurImageOnOff;
    /**
     * blurOn is 0 while the blurred background is shown and 1 after the on/off toggle has hidden
     * it; the toggle flips between the two states.
     */
    int defaultBlur = 50, blurOn = 0;
    LinearLayout stickerFullLayout;
    Button pickColorBgButton;
    View fitLayout, blurLayout, filterLayout, adjustLayout, frameLayout, rotateView, backgroundLayout;
    TextView filterTabText, adjustTabText, frameTabText, rotateTabText, backgroundTabText;

    LinearLayout close, close1, close2, close3, close4, close5, close6, close7;

    TextView blurText;
    LinearLayout blurImageBg;
    /**
     * The text sticker that the colour, shadow, font and edit controls change. It is set when a
     * text sticker is added or tapped and is null until then; in that state those controls either
     * do nothing or show the alert toast.
     */
    TextSticker currentSticker = null;
    TextSticker newTextSticker;

    /**
     * textShadow is the shadow radius and textColor the shadow colour passed with it to
     * setTextShadow. The radius bar updates one and the shadow colour picker the other, and each
     * reapplies both together.
     */
    int textColor, textShadow = 2;
    /**
     * Index of the chosen font held as a string, or "1.0" while no font has been chosen;
     * FontListAdapter parses it to decide which row gets its border.
     */
    String selectedFont = "1.0";
    LinearLayoutManager fontLayoutManager;
    FontProvider fontProvider;
    RecyclerView fontList;
    FontListAdapter fontAdapter;
    View textPanel;
    private int pickedColor = Color.WHITE;
    /**
     * True while the layers are unmirrored; the flip button toggles it and the zoom bar reads it
     * to keep a mirrored mask mirrored.
     */
    boolean notFlipped = true;
    ArrayList<Integer> hueColors = new ArrayList<>();
    ArrayList<Integer> shadeColors = new ArrayList<>();
    ArrayList<FilterItem> filterItems = new ArrayList<>();
    /**
     * frameBitmaps is filled by loadFrameIcons and filterItems by loadFilters; both lists are
     * handed to their adapters.
     */
    ArrayList<Bitmap> frameBitmaps = new ArrayList<>();
    RecyclerView frameRecycler, filterRecycler;
    LinearLayoutManager filterLayoutManager;
    TextView blurButton, fitButton;
    TextView cropTabText, stickerTabText, textTabText;
    String savedPath;
    LinearLayout captureLayout;
    /**
     * The unedited image that every filter, adjustment, angle change and background blur starts
     * from, so one effect replaces the last instead of stacking. Picking a background photo
     * replaces it.
     */
    static Bitmap sourceBitmap;
    Toolbar toolbar;
    TextView toolbarTitle;
    ProgressDialog progressDialog;
    /**
     * setGpuFilter creates these two together; the adjuster sets the strength of the current GPU
     * filter from a seekbar progress.
     */
    private ColorFilters.FilterAdjuster colorAdjustListener;
    private GPUImageFilter gpuFilter;
    GPUImage gpuImage;
    /**
     * Replaced by every loadInterstitialAd call, so listeners set on one instance do not carry
     * over to the next.
     */
    private InterstitialAd interstitialAd;

    String sourcePath;
    StickerView stickerView;
    TextView stickerCountText;
    LinearLayout stickerCrossLayout, stickerCheckLayout;
    LinearLayout linearFontView, fontAddLayout, fontColorLayout, fontTypeLayout, fontEditLayout, fontShadowLayout, textColorViewBack, textColorView, textShadowViewBack, textShadowView, textFontViewBack, textFontView;
    ViewPager viewPager;
    SmartTabLayout viewPagerTab;

    Button pickColorButton;
    private String imagePath;
    /**
     * Holds this activity so the posted filter loader can pass it to FilterAdapter as the
     * callback.
     */
    Activity activityRef;

    // native image processing library used by the photo filters
    static {
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Builds an opaque colour (alpha 255) from a hue in degrees plus saturation and value; the
     * palette loops in onCreate call it once per hue step.
     */
    public static int hsvToColor(float h, float s, float v) {
        return Color.HSVToColor(255, new float[]{h, s, v});
    }

    /**
     * Blurs src into a new bitmap of the same size using RenderScript's intrinsic Gaussian blur;
     * src itself is not changed. The radius is clamped into the range the intrinsic accepts, above
     * 0 and at most 25, so a seekbar progress of 0 becomes 0.1 and 40 becomes 25.
     */
    private Bitmap blurBitmap(Bitmap src, float r) {
        if (r <= 0)
            r = 0.1f;
        else if (r > 25)
            r = 25f;
        // The output is ARGB_8888, four bytes per pixel, which matches the U8_4 element the blur
        // script is created with.
        Bitmap blurredBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        // A RenderScript context is created and destroyed on every call, so nothing is kept
        // between blurs and each call pays the setup cost.
        RenderScript rs = RenderScript.create(this);

        Allocation input = Allocation.createFromBitmap(rs, src);
        Allocation output = Allocation.createFromBitmap(rs, blurredBitmap);

        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setInput(input);
        script.setRadius(r);

        // forEach writes the blur into the output allocation, and copyTo copies those pixels back
        // into the Java bitmap before the context is destroyed.
        script.forEach(output);
        output.copyTo(blurredBitmap);
        rs.destroy();
        return blurredBitmap;
    }

    /**
     * Draws bm rotated by orientation degrees about its centre onto a new bitmap. For 90 and 270
     * the width and height swap, so a 400x300 bitmap turned 90 degrees gives 300x400 centred at
     * (150, 200). Any other angle keeps the source size, and the rotated corners that fall outside
     * that canvas are cut off.
     */
    private Bitmap rotateBitmap(Bitmap bm, int orientation) {

        int w = bm.getWidth(), h = bm.getHeight(), tmp;
        if (orientation == 90 || orientation == 270) {
            tmp = w;
            w = h;
            h = tmp;
        }
        Bitmap bmp = Bitmap.createBitmap(w, h, bm.getConfig());
        Canvas canvas = new Canvas(bmp);

        Rect outRect = new Rect(0, 0, w, h);

        Matrix matrix = new Matrix();

        float px = outRect.exactCenterX();
        float py = outRect.exactCenterY();
        // The matrix moves the source centre to the origin, rotates it there, and then moves it to
        // the output centre. Integer division means a 401-pixel width is shifted by 200.
        matrix.postTranslate(-bm.getWidth() / 2, -bm.getHeight() / 2);
        matrix.postRotate(orientation);
        matrix.postTranslate(px, py);

        // Anti-aliasing, bitmap filtering and dithering smooth the edges that angles other than
        // right angles produce.
        canvas.drawBitmap(bm, matrix, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        matrix.reset(); // clear for return

        return bmp;
    }

    /**
     * Turns on free-style cropping so the crop box can take any aspect ratio, and returns the
     * UCrop produced by withOptions with those options attached.
     */
    private UCrop configureCrop(@NonNull UCrop uCrop) {
        final UCrop.Options options = new UCrop.Options();
        options.setFreeStyleCropEnabled(true);
        uCrop = uCrop.withOptions(options);
        return uCrop;
    }

    /**
     * Reads the cropped file's Uri from the crop result and shows it in the photo view. The Uri is
     * cleared first because ImageView skips reloading when it is given the same Uri again, and
     * startCrop always writes to the same cache file.
     */
    private void showCroppedImage(@NonNull Intent result) {
        Uri resultUri = UCrop.getOutput(result);
        originalImage.setImageURI(null);
        originalImage.setImageURI(resultUri);
    }

    /**
     * A new filter is installed only when none is set yet or its class differs from the current
     * one, and only then is a new adjuster built for it. Two contrast drags in a row therefore
     * keep the first contrast filter and its adjuster. A null filter passed while one is already
     * set changes nothing.
     */
    private void setGpuFilter(GPUImageFilter filter) {
        if (gpuFilter == null
                || (filter != null && !gpuFilter.getClass().equals(filter.getClass()))) {
            gpuFilter = filter;
            gpuImage.setFilter(gpuFilter);

            colorAdjustListener = new ColorFilters.FilterAdjuster(gpuFilter);
        }
    }

    /**
     * Back asks for confirmation instead of leaving at once. Only "Yes" finishes the activity,
     * with a slide-out to the right; the dialog cannot be cancelled, so one of the two buttons
     * must be pressed.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to exit without save changes?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Opens the uCrop screen for uri and writes the result to a file with a fixed name in the
     * cache folder, so each crop overwrites the one before. The result comes back through
     * onActivityResult.
     */
    private void startCrop(@NonNull Uri uri) {
        String destinationFileName = "SampleCropImage";
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));
        uCrop = configureCrop(uCrop);
        uCrop.start(this);
    }

    /**
     * Handles toolbar actions: done saves the composed image, home behaves like back, and any
     * other item returns false so the framework can handle it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        boolean retVal = true;
        switch (itemId) {

            // When an interstitial has loaded, the save runs only after the ad is closed;
            // otherwise it runs at once. In both cases the sticker view is locked, captureLayout
            // is written out by ImageUtils.saveImage, and the file's absolute path and a name
            // string go to FinalImageSaveActivity before this activity finishes.
            case R.id.menu_done:
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // A new ad is requested as soon as this one closes, which replaces the
                            // interstitialAd field.
                            loadInterstitialAd();
                            stickerView.setLocked(true);
                            savedPath = String.valueOf(ImageUtils.saveImage(getApplicationContext(), captureLayout));
                            File sav_img = ImageUtils.saveImage(getApplicationContext(), captureLayout);
                            Intent savedIntent = new Intent(getApplicationContext(), FinalImageSaveActivity.class);
                            savedIntent.putExtra(IntentKeys.SAVED_IMAGE_PATH, sav_img.getAbsolutePath());
                            savedIntent.putExtra(IntentKeys.IMAGE_NAME, getResources().getString(R.string.save_image_name4));
                            startActivity(savedIntent);
                            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                            finish();
                        }
                    });
                    interstitialAd.show();
                } else {
                    stickerView.setLocked(true);
                    savedPath = String.valueOf(ImageUtils.saveImage(getApplicationContext(), captureLayout));
                    File sav_img = ImageUtils.saveImage(getApplicationContext(), captureLayout);
                    Intent savedIntent = new Intent(getApplicationContext(), FinalImageSaveActivity.class);
                    savedIntent.putExtra(IntentKeys.SAVED_IMAGE_PATH, sav_img.getAbsolutePath());
                    savedIntent.putExtra(IntentKeys.IMAGE_NAME, getResources().getString(R.string.save_image_name4));
                    startActivity(savedIntent);
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                    finish();
                }
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                retVal = false;
        }

        return retVal;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Looks up the file path stored in the media DATA column for contentUri and reads it from the
     * cursor's first row. It returns null for a null Uri, when the query gives no cursor, or when
     * the column does not exist.
     */
    public String getRealPathFromUri(Uri contentUri) {
        String imgPath = null;
        if (null != contentUri) {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
            try {
                if (cursor != null) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                    cursor.moveToFirst();
                    imgPath = cursor.getString(column_index);
                }
            } catch (IllegalArgumentException e) {
                // no data column: the path stays null
            } finally {
                // The cursor is closed in finally whatever happened above; an error while closing
                // is only logged.
                try {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    Log.e("While closing cursor", "" + e);
                }
            }
        }

        return imgPath;
    }

    /**
     * Resets the sticker picker: it hides the panel, zeroes the count and selected index, and
     * rebuilds InitialCropActivity.stickerItems so every item starts unselected.
     */
    public void reloadStickers() {
        stickerFullLayout.setVisibility(View.GONE);
        stickerCountText.setText("0");
        InitialCropActivity.selectedStickerCount = 0;
        // The rebuild runs through StickerLoadTask, whose onPreExecute empties the list on the
        // main thread before the background step adds fresh unselected items.
        StickerLoadTask stickerLoadTask = new StickerLoadTask();
        stickerLoadTask.execute();
    }

    @Override
    public void applyFilter(Filter filter) {
        // Each filter runs on a fresh copy of sourceBitmap scaled to 700x1000, so choosing a
        // second filter replaces the first instead of stacking on it. The scaling ignores the
        // aspect ratio: a 1080x1920 source also becomes 700x1000.
        originalImage.setImageBitmap(filter.processFilter(Bitmap.createScaledBitmap(sourceBitmap, 700, 1000, false)));
        // The background is refiltered only while it is visible and holds a blurred photo (the
        // original fit mode and a plain colour leave its drawable empty, with no size). It is
        // sized to that drawable.
        if (backImage.getVisibility() == View.VISIBLE && backImage.getDrawable().getIntrinsicWidth() > 0)
            backImage.setImageBitmap(filter.processFilter(Bitmap.createScaledBitmap(blurBitmap(sourceBitmap, 25), backImage.getDrawable().getIntrinsicWidth(), backImage.getDrawable().getIntrinsicHeight(), false)));


    }

    /**
     * Creates a text sticker on a transparent drawable, fits the text to it, adds it to the
     * sticker view and makes it currentSticker, so the colour, shadow, font and edit controls act
     * on it from then on.
     */
    public void addTextSticker(String text) {
        Drawable myDrawable1 = ContextCompat.getDrawable(getApplicationContext(), R.drawable.transparent_background);
        newTextSticker = new TextSticker(getApplicationContext());
        newTextSticker.setDrawable(myDrawable1);
        newTextSticker.setText(text);
        newTextSticker.fitText();
        stickerView.addSticker(newTextSticker);
        currentSticker = newTextSticker;
    }

    /**
     * Swaps the text toolbar for the shadow panel; textShadowViewBack swaps them back.
     */
    public void showStickerFontView() {
        textShadowView.setVisibility(View.VISIBLE);
        linearFontView.setVisibility(View.GONE);
    }

    /**
     * Swaps the text toolbar for the font list; textFontViewBack swaps them back.
     */
    public void showFontView() {
        textFontView.setVisibility(View.VISIBLE);
        linearFontView.setVisibility(View.GONE);
    }

    /**
     * Handles the two requests started here: 1 is the gallery pick from selectBlurBgButton, and 69
     * is the request code uCrop's start uses for the crop launched by startCrop. Any result other
     * than RESULT_OK, such as a cancelled pick, is ignored.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (reqCode == 1) {
                // The picked image also replaces sourceBitmap, so later filters, adjustments,
                // angle changes and blurs work from it. The background shows it blurred at the
                // maximum radius of 25.
                imagePath = ImageUtils.getImagePath(data.getData(), this);
                sourceBitmap = BitmapFactory.decodeFile(imagePath);
                backImage.setImageBitmap(blurBitmap(BitmapFactory.decodeFile(imagePath), 25));
                Log.d("imagepath", "imagepath" + imagePath);
            } else if (reqCode == 69) {
                showCroppedImage(data);
            }
        }
    }

    /**
     * Setup order matters: the toolbar, interstitialAd and gpuImage exist before any listener that
     * uses them is attached. sourceBitmap is loaded from the IMAGE_PATH extra, so the starting
     * intent must carry extras or getExtras() returns null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        // textColor starts as the shadow colour the radius bar uses, until the shadow colour
        // picker changes it.
        textColor = ContextCompat.getColor(this, R.color.BG_Color);
        setupToolbar();
        activityRef = this;
        loadInterstitialAd();
        gpuImage = new GPUImage(this);
        // sourcePath is kept because cropping works on the file, while sourceBitmap is the decoded
        // copy the editing tools draw from.
        sourcePath = getIntent().getExtras().getString(IntentKeys.IMAGE_PATH);
        sourceBitmap = ImageUtils.loadBitmap(getIntent().getExtras().getString(IntentKeys.IMAGE_PATH));

        fitLayout = findViewById(R.id.fitLayout);
        captureLayout = (LinearLayout) findViewById(R.id.captureLayout);
        blurLayout = findViewById(R.id.blurbg);
        filterLayout = findViewById(R.id.filter);
        adjustLayout = findViewById(R.id.adjust);
        frameLayout = findViewById(R.id.Frame);
        rotateView = findViewById(R.id.rotate);

        flipLayout = (LinearLayout) findViewById(R.id.flipRI);
        rotateLayout = (LinearLayout) findViewById(R.id.rotateRI);

        angleLayout = (LinearLayout) findViewById(R.id.angleRI);
        zoomLayout = (LinearLayout) findViewById(R.id.zoomRI);

        angleSeekbar = (SeekBar) findViewById(R.id.angleSeekbar);
        zoomSeekbar = (SeekBar) findViewById(R.id.zoomSeekbar);

        flipIcon = (ImageView) findViewById(R.id.flipRI1);
        rotateIcon = (ImageView) findViewById(R.id.rotateRI1);
        angleIcon = (ImageView) findViewById(R.id.angleRI1);
        zoomIcon = (ImageView) findViewById(R.id.zoomRI1);

        originalImageIcon = (ImageView) findViewById(R.id.original_Image1);
        fullImageIcon = (ImageView) findViewById(R.id.full_Image1);
        fitImageIcon = (ImageView) findViewById(R.id.fit_Image1);
        leftImageIcon = (ImageView) findViewById(R.id.left_Image1);
        rightImageIcon = (ImageView) findViewById(R.id.right_Image1);

        rightScaleText = (TextView) findViewById(R.id.rightScale);
        leftScaleText = (TextView) findViewById(R.id.leftScale);
        fitText = (TextView) findViewById(R.id.fit_Text);
        fullText = (TextView) findViewById(R.id.full_Text);
        originalText = (TextView) findViewById(R.id.original_Text);

        zoomText = (TextView) findViewById(R.id.zoomRT);
        angleText = (TextView) findViewById(R.id.angleRT);
        rotateText = (TextView) findViewById(R.id.rotateRT);
        flipText = (TextView) findViewById(R.id.flipRT);
        gravityLayout = (RelativeLayout) findViewById(R.id.gravityLayout);

        lightIcon = (ImageView) findViewById(R.id.lightI1);
        contrastIcon = (ImageView) findViewById(R.id.contrastI1);
        hueIcon = (ImageView) findViewById(R.id.hueI1);
        saturationIcon = (ImageView) findViewById(R.id.satureI1);
        sharpIcon = (ImageView) findViewById(R.id.sharpI1);

        lightText = (TextView) findViewById(R.id.lightT);
        contrastText = (TextView) findViewById(R.id.contrastT);
        hueText = (TextView) findViewById(R.id.hueT);
        saturationText = (TextView) findViewById(R.id.satureT);
        sharpText = (TextView) findViewById(R.id.sharpT);

        backgroundLayout = findViewById(R.id.background);
        backImage = (ImageView) findViewById(R.id.backImage);
        fitSeekbar = (SeekBar) findViewById(R.id.fitSeekbar);

        // Mirrors the mask, the photo and the background together so they stay aligned. The mask
        // keeps its zoom.
        flipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (notFlipped) {
                    notFlipped = false;
                    maskImage.setScaleX(-maskImage.getScaleY());
                    originalImage.setScaleX(-1);
                    backImage.setScaleX(-1);
                } else {
                    notFlipped = true;
                    maskImage.setScaleX(maskImage.getScaleY());
                    originalImage.setScaleX(1);
                    backImage.setScaleX(1);
                }
                // Highlights flip and dims rotate, angle and zoom. The angle and zoom bars are
                // hidden because flip and rotate act at once and need no value. The same highlight
                // pattern repeats in the three listeners below, each marking its own button.
                flipText.setTextColor(getResources().getColor(R.color.Button_Hover_Color));
                flipIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.Button_Hover_Color));

                rotateText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));
                rotateIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));

                angleText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));
                angleIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));

                zoomText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));
                zoomIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));

                angleSeekbar.setVisibility(View.GONE);
                zoomSeekbar.setVisibility(View.GONE);
            }
        });

        rotateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap adds 90 degrees to the view rotation of all three layers so they turn
                // together; four taps bring them to 360.
                originalImage.setRotation(originalImage.getRotation() + 90);
                backImage.setRotation(backImage.getRotation() + 90);
                maskImage.setRotation(maskImage.getRotation() + 90);
                flipText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));
                flipIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));

                rotateText.setTextColor(getResources().getColor(R.color.Button_Hover_Color));
                rotateIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.Button_Hover_Color));

                angleText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));
                angleIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));

                zoomText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));
                zoomIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));

                angleSeekbar.setVisibility(View.GONE);
                zoomSeekbar.setVisibility(View.GONE);
            }
        });

        angleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flipText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));
                flipIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));

                rotateText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));
                rotateIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));

                angleText.setTextColor(getResources().getColor(R.color.Button_Hover_Color));
                angleIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.Button_Hover_Color));

                zoomText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));
                zoomIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));

                // Angle shows only its own bar and hides the zoom bar; the zoom button below does
                // the reverse.
                angleSeekbar.setVisibility(View.VISIBLE);
                zoomSeekbar.setVisibility(View.GONE);
            }
        });

        zoomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flipText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));
                flipIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));

                rotateText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));
                rotateIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));

                angleText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));
                angleIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));

                zoomText.setTextColor(getResources().getColor(R.color.Button_Hover_Color));
                zoomIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.Button_Hover_Color));

                zoomSeekbar.setVisibility(View.VISIBLE);
                angleSeekbar.setVisibility(View.GONE);
            }
        });

        angleSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The photo is rebuilt from sourceBitmap rotated by progress degrees, so angles
                // never add up and the photo shown is redrawn from the unedited source. The mask
                // gets the same angle as a view rotation instead.
                originalImage.setImageBitmap(rotateBitmap(sourceBitmap, progress));
                maskImage.setRotation(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        zoomSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The photo scale is progress/20 and the mask scale is progress/10 + 1. At
                // progress 20 the photo is at 1.0 and the mask at 3.0; at progress 0 the mask
                // stays at 1.0. A mirrored mask stays mirrored.
                originalImage.setScale((float) progress / 20);
                float scale = progress / 10f + 1;
                maskImage.setScaleX(notFlipped ? scale : -scale);
                maskImage.setScaleY(scale);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        lightLayout = (LinearLayout) findViewById(R.id.lightI);
        pickColorButton = (Button) findViewById(R.id.pickcolor);
        contrastLayout = (LinearLayout) findViewById(R.id.contrastI);
        hueLayout = (LinearLayout) findViewById(R.id.hueI);
        saturationLayout = (LinearLayout) findViewById(R.id.satureI);
        sharpLayout = (LinearLayout) findViewById(R.id.sharpI);
        fontAddLayout = (LinearLayout) findViewById(R.id.fontAdd);
        fontColorLayout = (LinearLayout) findViewById(R.id.fontColor);
        fontTypeLayout = (LinearLayout) findViewById(R.id.fontType);
        fontEditLayout = (LinearLayout) findViewById(R.id.fontEdit);
        fontShadowLayout = (LinearLayout) findViewById(R.id.fontShadow);
        selectBlurBgButton = (Button) findViewById(R.id.selectblurbg);
        blurSeekbar = (SeekBar) findViewById(R.id.blurSeekbar);
        frameSeekbar = (SeekBar) findViewById(R.id.frameSeekbar);
        // The frame bar's progress is used directly as the mask's side length in pixels, so the
        // mask ranges from 0 to 1500 pixels square.
        frameSeekbar.setMax(1500);
        maskLayout = (MaskableFrameLayout) findViewById(R.id.maskLayout);
        frameTabText = (TextView) findViewById(R.id.txtframe);
        maskImage = (TouchImageView) findViewById(R.id.maskImage);
        textFontViewBack = (LinearLayout) findViewById(R.id.text_font_view_back);
        textFontView = (LinearLayout) findViewById(R.id.text_font_view);
        textColorViewBack = (LinearLayout) findViewById(R.id.text_color_view_back);
        textColorView = (LinearLayout) findViewById(R.id.text_color_view);
        textShadowViewBack = (LinearLayout) findViewById(R.id.text_shadow_view_back);
        textShadowView = (LinearLayout) findViewById(R.id.text_shadow_view);
        linearFontView = (LinearLayout) findViewById(R.id.linearFontView);
        pickColorBgButton = (Button) findViewById(R.id.pickcolorbg);

        blurImageBg = (LinearLayout) findViewById(R.id.blurImageBG);
        fontList = (RecyclerView) findViewById(R.id.font_list);
        // Font previews scroll horizontally in a single row.
        fontLayoutManager = new LinearLayoutManager(EditorActivity.this, LinearLayoutManager.HORIZONTAL, false);
        fontList.setLayoutManager(fontLayoutManager);

        radiusSeekbar = (SeekBar) findViewById(R.id.radiusSeekbar);

        lightnessSeekbar = (SeekBar) findViewById(R.id.lightnessSeekbar);
        contrastSeekbar = (SeekBar) findViewById(R.id.contrastSeekbar);
        warmthSeekbar = (SeekBar) findViewById(R.id.warmthSeekbar);
        saturationSeekbar = (SeekBar) findViewById(R.id.saturationSeekbar);
        fontProvider = new FontProvider(getResources());
        // The adapter gets the font names together with the provider that turns a name into a
        // Typeface, for both the preview and the sticker.
        fontAdapter = new FontListAdapter(this, fontProvider.getFontNames(), fontProvider);
        fontList.setAdapter(fontAdapter);
        textPanel = findViewById(R.id.Text);

        fadeSeekbar = (SeekBar) findViewById(R.id.fadeSeekbar);

        blurImageOnOff = (ImageView) findViewById(R.id.blurImageOnOff);
        blurText = (TextView) findViewById(R.id.blurText);
        filterTabText = (TextView) findViewById(R.id.txtfilter);
        adjustTabText = (TextView) findViewById(R.id.txtadjust);
        rotateTabText = (TextView) findViewById(R.id.txtrotate);
        backgroundTabText = (TextView) findViewById(R.id.txtbg);

        stickerFullLayout = (LinearLayout) findViewById(R.id.stickerFullLayout);
        // The sticker picker stays hidden until the sticker tab opens it.
        stickerFullLayout.setVisibility(View.GONE);

        backgroundTabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the background panel and hides the frame, adjust, filter, blur and fit
                // panels; bringToFront puts it above any panel that stays visible.
                backgroundLayout.setVisibility(View.VISIBLE);
                frameLayout.setVisibility(View.GONE);
                adjustLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                blurLayout.setVisibility(View.GONE);
                backgroundLayout.bringToFront();
                fitLayout.setVisibility(View.GONE);
            }
        });

        rotateTabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the mask with the bitmap now shown in the photo view so the two layers
                // match before rotating. This needs the photo view's drawable to be a
                // BitmapDrawable; any other drawable type throws ClassCastException.
                maskImage.setImageBitmap(((BitmapDrawable) originalImage.getDrawable()).getBitmap());
                rotateView.setVisibility(View.VISIBLE);
                frameLayout.setVisibility(View.GONE);
                adjustLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                blurLayout.setVisibility(View.GONE);
                rotateView.bringToFront();
                fitLayout.setVisibility(View.GONE);
            }
        });

        blurImageBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Puts back a photo background blurred at the maximum radius, replacing a plain
                // colour chosen with the picker below.
                backImage.setImageBitmap(blurBitmap(sourceBitmap, 25));
            }
        });

        pickColorBgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A colour is applied only when ok is pressed, since the live selection listener
                // does nothing. The dialog always opens on pickedColor, which this code never
                // changes.
                ColorPickerDialogBuilder.with(EditorActivity.this)
                        .setTitle("Choose color")
                        .initialColor(pickedColor)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {

                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                // The bitmap is cleared so the colour set as the view's background
                                // shows through. This leaves the drawable with no size, which
                                // applyFilter checks before refiltering the background.
                                backImage.setImageBitmap(null);
                                backImage.setBackgroundColor(selectedColor);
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

        radiusSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress becomes the shadow radius and is reapplied with the current shadow
                // colour textColor. With no current sticker the value is not stored at all.
                if (currentSticker != null) {
                    textShadow = progress;
                    currentSticker.setTextShadow(textShadow, textColor);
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
        // Posts the frame icon decoding to the main thread queue. It runs after onCreate returns,
        // which is why frameRecycler can be looked up a few lines later.
        loadFrameIcons();
        cropTabText = (TextView) findViewById(R.id.txtcrop);

        close4 = (LinearLayout) findViewById(R.id.close4);

        stickerTabText = (TextView) findViewById(R.id.txtsticker);
        textTabText = (TextView) findViewById(R.id.txtText);

        filterRecycler = (RecyclerView) findViewById(R.id.recyclerView_filter);
        filterLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterRecycler.setLayoutManager(filterLayoutManager);

        frameRecycler = (RecyclerView) findViewById(R.id.recyclerView_frame);
        LinearLayoutManager frameLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        frameRecycler.setLayoutManager(frameLayoutManager);

        fontAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the text dialog; accepting it adds a new text sticker.
                showTextDialog();
            }
        });

        fontColorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On ok, sets the fill colour of the current text sticker. With no current sticker
                // the choice is dropped and no message is shown.
                ColorPickerDialogBuilder.with(EditorActivity.this)
                        .setTitle("Choose color")
                        .initialColor(pickedColor)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {

                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                if (currentSticker != null) {
                                    currentSticker.setTextColor(selectedColor);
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

        pickColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorPickerDialogBuilder.with(EditorActivity.this)
                        .setTitle("Choose color")
                        .initialColor(pickedColor)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {

                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                // The choice is stored as textColor before the shadow is
                                // reapplied, so later radius changes keep this shadow colour.
                                if (currentSticker != null) {
                                    textColor = selectedColor;
                                    currentSticker.setTextShadow(textShadow, textColor);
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


        fontTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFontView();
            }
        });

        fontEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edits the text of currentSticker, or shows the alert toast when no text sticker
                // has been chosen.
                editStickerText();
            }
        });


        fontShadowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStickerFontView();
            }
        });

        textColorViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three back buttons hides its sub-panel and shows the text toolbar
                // again.
                textColorView.setVisibility(View.GONE);
                linearFontView.setVisibility(View.VISIBLE);
            }
        });

        textShadowViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textShadowView.setVisibility(View.GONE);
                linearFontView.setVisibility(View.VISIBLE);
            }
        });

        textFontViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textFontView.setVisibility(View.GONE);
                linearFontView.setVisibility(View.VISIBLE);
            }
        });

        // Must run before the sticker tab is tapped, because it looks up the viewPager and
        // viewPagerTab that the sticker tab listener uses.
        setupTabs();

        frameTabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with the done action, the panel opens only after a loaded interstitial is
                // closed, or at once when none is loaded. Opening it copies the shown photo into
                // the mask, with the same BitmapDrawable requirement as the rotate tab.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadInterstitialAd();
                            maskImage.setImageBitmap(((BitmapDrawable) originalImage.getDrawable()).getBitmap());
                            frameLayout.setVisibility(View.VISIBLE);
                            adjustLayout.setVisibility(View.GONE);
                            filterLayout.setVisibility(View.GONE);
                            blurLayout.setVisibility(View.GONE);
                            frameLayout.bringToFront();
                            fitLayout.setVisibility(View.GONE);
                        }
                    });
                    interstitialAd.show();
                } else {
                    maskImage.setImageBitmap(((BitmapDrawable) originalImage.getDrawable()).getBitmap());
                    frameLayout.setVisibility(View.VISIBLE);
                    adjustLayout.setVisibility(View.GONE);
                    filterLayout.setVisibility(View.GONE);
                    blurLayout.setVisibility(View.GONE);
                    frameLayout.bringToFront();
                    fitLayout.setVisibility(View.GONE);
                }
            }
        });

        // Fills InitialCropActivity.stickerItems in the background before the sticker picker is used.
        StickerLoadTask stickerLoadTask = new StickerLoadTask();
        stickerLoadTask.execute();

        stickerCrossLayout = (LinearLayout) findViewById(R.id.stickerCross);
        stickerCheckLayout = (LinearLayout) findViewById(R.id.stickerCheck);
        stickerCountText = (TextView) findViewById(R.id.stickerCount);


        // The sticker view starts white and unlocked. The done action locks it before saving, and
        // onResume unlocks it again.
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        stickerView.setOnStickerOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void onStickerClicked(Sticker sticker) {
                // Only text stickers become currentSticker; tapping an image sticker leaves the
                // text controls on the last text sticker chosen.
                if (sticker instanceof TextSticker) {
                    stickerView.selectSticker(sticker);
                    currentSticker = (TextSticker) sticker;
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
            public void onStickerAdded(Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(Sticker sticker) {

            }
        });

        stickerCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks indexes 0 to 391, the 392 items StickerLoadTask creates, so the list must
                // be fully loaded before the check is tapped. Each selected item's name is looked
                // up as a drawable resource in this package and added as an image sticker.
                for (int i = 0; i <= 391; i++) {
                    if (InitialCropActivity.stickerItems.get(i).isSelected()) {
                        stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(getApplicationContext(), getResources().getIdentifier(InitialCropActivity.stickerItems.get(i).getName(), "drawable", getPackageName()))));
                    }
                }
                // The picker is then reset, so the next time it opens nothing is selected.
                reloadStickers();
            }
        });

        stickerCrossLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling resets the picker the same way but adds no stickers.
                reloadStickers();
            }
        });

        textTabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the text panel on top of the other panels; close4 and the higher close
                // buttons hide it.
                textPanel.setVisibility(View.VISIBLE);
                textPanel.bringToFront();
            }
        });

        stickerTabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new adapter with ten StickerFragment pages on every tap. The tab icons
                // from setupTabs cover positions 0 to 9 only, so an eleventh page would make
                // createTabView throw.
                stickerFullLayout.setVisibility(View.VISIBLE);
                final FragmentPagerItems pages = new FragmentPagerItems(EditorActivity.this);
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
                viewPager.setAdapter(new FragmentPagerItemAdapter(getSupportFragmentManager(), pages));
                viewPagerTab.setViewPager(viewPager);
            }
        });


        // Hue runs from 0 to 360 in steps of 10, which gives 37 colours. The shade loop adds three
        // colours per hue, with saturation 0.25, 0.5 and 0.75, which gives 111.
        for (int i = 0; i <= 360; i = i + 10) {
            float hue = i;
            float saturation = 1.75f;
            float value = 1.75f;
            hueColors.add(hsvToColor(hue, saturation, value));
        }
        for (int i = 0; i <= 360; i = i + 10) {
            float hue = i;
            float saturation = 0.25f;
            float value = 1.75f;
            shadeColors.add(hsvToColor(hue, saturation, value));

            saturation = 0.5f;
            value = 1.75f;
            shadeColors.add(hsvToColor(hue, saturation, value));

            saturation = 0.75f;
            value = 1.75f;
            shadeColors.add(hsvToColor(hue, saturation, value));
        }

        // The lists are copied into plain int arrays of the same sizes, 37 and 111; the logs print
        // those sizes once for each element copied.
        int[] arrColor = new int[hueColors.size()];
        int[] shadeColor = new int[shadeColors.size()];

        Log.d("colorssss", "colorssss=" + hueColors.size() + "=" + shadeColors.size());

        for (int i = 0; i < arrColor.length; i++) {
            Log.d("colorssss", "colorssss=" + arrColor.length);
            arrColor[i] = hueColors.get(i);
        }

        for (int i = 0; i < shadeColor.length; i++) {
            Log.d("colorssss", "colorssss=" + shadeColor.length);
            shadeColor[i] = shadeColors.get(i);
        }


        cropTabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cropping works on the file at sourcePath, so it starts from the image this
                // screen was opened with. The result is shown through showCroppedImage from
                // onActivityResult.
                startCrop(Uri.fromFile(new File(sourcePath)));
            }
        });


        adjustTabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the adjust panel above the filter, blur and fit panels, which it hides.
                adjustLayout.setVisibility(View.VISIBLE);
                filterLayout.setVisibility(View.GONE);
                blurLayout.setVisibility(View.GONE);
                adjustLayout.bringToFront();
                fitLayout.setVisibility(View.GONE);
            }
        });


        saturationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Highlights saturation, dims the other adjustment buttons and shows only the
                // saturation bar. The lightness icon is reset by swapping its image rather than
                // with a colour filter, as is done in the hue, sharpen and contrast buttons too.
                contrastText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));
                contrastIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));

                lightText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));
                lightIcon.setImageResource(R.drawable.lightness_btn);

                hueText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));
                hueIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));

                sharpText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));
                sharpIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));

                saturationText.setTextColor(getResources().getColor(R.color.Button_Hover_Color));
                saturationIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.Button_Hover_Color));

                saturationSeekbar.setVisibility(View.VISIBLE);
                contrastSeekbar.setVisibility(View.GONE);
                fadeSeekbar.setVisibility(View.GONE);
                warmthSeekbar.setVisibility(View.GONE);
                lightnessSeekbar.setVisibility(View.GONE);
            }
        });

        // Unlike the other four adjustment bars, this one also redraws while dragging. Each
        // progress step sets the filter strength and renders the result into the mask, the photo
        // and a blurred background.
        saturationSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (colorAdjustListener != null)
                    colorAdjustListener.adjust(progress);
                // The mask is refreshed only when it already holds an image, which the frame or
                // rotate tab puts there.
                if (maskImage.getDrawable() != null)
                    maskImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                originalImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                backImage.setImageBitmap(blurBitmap(gpuImage.getBitmapWithFilterApplied(), 25));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                // On touch, the GPU image is reset to sourceBitmap and given a saturation filter,
                // so each drag begins from the unedited photo and drops earlier filters and
                // adjustments. The progress dialog stays up until the release handler dismisses
                // it.
                progressDialog = ProgressDialog.show(EditorActivity.this, "", "please wait...", true);
                Bitmap bitmap = sourceBitmap;
                gpuImage.setImage(bitmap);
                gpuImage.requestRender();
                setGpuFilter(ColorFilters.create(EditorActivity.this, ColorFilters.AdjustType.SATURATION));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // One second after release, the final progress is applied and rendered into the
                // three layers and the dialog is closed. The Handler is created on the main
                // thread, so the runnable runs there.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (colorAdjustListener != null)
                            colorAdjustListener.adjust(saturationSeekbar.getProgress());
                        if (maskImage.getDrawable() != null)
                            maskImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                        originalImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                        backImage.setImageBitmap(blurBitmap(gpuImage.getBitmapWithFilterApplied(), 25));
                        progressDialog.dismiss();
                    }
                }, 1000);
            }
        });

        // The hue button shows warmthSeekbar, which drives a HUE filter below.
        hueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contrastText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));
                contrastIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));

                lightText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));
                lightIcon.setImageResource(R.drawable.lightness_btn);

                saturationText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));
                saturationIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));

                sharpText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));
                sharpIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));

                hueText.setTextColor(getResources().getColor(R.color.Button_Hover_Color));
                hueIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.Button_Hover_Color));

                contrastSeekbar.setVisibility(View.GONE);
                fadeSeekbar.setVisibility(View.GONE);
                saturationSeekbar.setVisibility(View.GONE);
                warmthSeekbar.setVisibility(View.VISIBLE);
                lightnessSeekbar.setVisibility(View.GONE);
            }
        });

        // The sharpen button shows fadeSeekbar, which drives a SHARPEN filter below.
        sharpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contrastText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));
                contrastIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));

                lightText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));
                lightIcon.setImageResource(R.drawable.lightness_btn);

                hueText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));
                hueIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));

                saturationText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));
                saturationIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));

                sharpText.setTextColor(getResources().getColor(R.color.Button_Hover_Color));
                sharpIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.Button_Hover_Color));

                contrastSeekbar.setVisibility(View.GONE);
                fadeSeekbar.setVisibility(View.VISIBLE);
                saturationSeekbar.setVisibility(View.GONE);
                warmthSeekbar.setVisibility(View.GONE);
                lightnessSeekbar.setVisibility(View.GONE);
            }
        });

        // Nothing happens while this bar is dragged; the sharpen filter chosen on touch is applied
        // once, a second after release, with the bar's final progress.
        fadeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                progressDialog = ProgressDialog.show(EditorActivity.this, "", "please wait...", true);
                Bitmap bitmap = sourceBitmap;
                gpuImage.setImage(bitmap);
                gpuImage.requestRender();
                setGpuFilter(ColorFilters.create(EditorActivity.this, ColorFilters.AdjustType.SHARPEN));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (colorAdjustListener != null)
                            colorAdjustListener.adjust(fadeSeekbar.getProgress());
                        if (maskImage.getDrawable() != null)
                            maskImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                        originalImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                        backImage.setImageBitmap(blurBitmap(gpuImage.getBitmapWithFilterApplied(), 25));
                        progressDialog.dismiss();
                    }
                }, 1000);
            }
        });

        // Works like the sharpen bar but with a HUE filter: it resets to sourceBitmap on touch and
        // applies the final progress a second after release.
        warmthSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                progressDialog = ProgressDialog.show(EditorActivity.this, "", "please wait...", true);
                Bitmap bitmap = sourceBitmap;
                gpuImage.setImage(bitmap);
                gpuImage.requestRender();
                setGpuFilter(ColorFilters.create(EditorActivity.this, ColorFilters.AdjustType.HUE));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (colorAdjustListener != null)
                            colorAdjustListener.adjust(warmthSeekbar.getProgress());
                        if (maskImage.getDrawable() != null)
                            maskImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                        originalImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                        backImage.setImageBitmap(blurBitmap(gpuImage.getBitmapWithFilterApplied(), 25));
                        progressDialog.dismiss();
                    }
                }, 1000);
            }
        });


        // Highlights contrast and shows only the contrast bar; the other adjustment bars are
        // hidden.
        contrastLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contrastText.setTextColor(getResources().getColor(R.color.Button_Hover_Color));
                contrastIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.Button_Hover_Color));

                lightText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));
                lightIcon.setImageResource(R.drawable.lightness_btn);

                hueText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));
                hueIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));

                saturationText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));
                saturationIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));

                sharpText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));
                sharpIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));

                contrastSeekbar.setVisibility(View.VISIBLE);
                fadeSeekbar.setVisibility(View.GONE);
                saturationSeekbar.setVisibility(View.GONE);
                warmthSeekbar.setVisibility(View.GONE);
                lightnessSeekbar.setVisibility(View.GONE);
            }
        });

        // Works like the sharpen bar with a CONTRAST filter, applied only once, after release.
        contrastSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                progressDialog = ProgressDialog.show(EditorActivity.this, "", "please wait...", true);
                Bitmap bitmap = sourceBitmap;
                gpuImage.setImage(bitmap);
                gpuImage.requestRender();
                setGpuFilter(ColorFilters.create(EditorActivity.this, ColorFilters.AdjustType.CONTRAST));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (colorAdjustListener != null)
                            colorAdjustListener.adjust(contrastSeekbar.getProgress());
                        if (maskImage.getDrawable() != null)
                            maskImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                        originalImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                        backImage.setImageBitmap(blurBitmap(gpuImage.getBitmapWithFilterApplied(), 25));
                        progressDialog.dismiss();
                    }
                }, 1000);
            }
        });

        // Lightness is highlighted with a colour filter on its icon, while the other buttons reset
        // that icon by swapping its image.
        lightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lightText.setTextColor(getResources().getColor(R.color.Button_Hover_Color));
                lightIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.Button_Hover_Color));

                contrastText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));
                contrastIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));

                hueText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));
                hueIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));

                saturationText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));
                saturationIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));

                sharpText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));
                sharpIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));

                contrastSeekbar.setVisibility(View.GONE);
                fadeSeekbar.setVisibility(View.GONE);
                saturationSeekbar.setVisibility(View.GONE);
                warmthSeekbar.setVisibility(View.GONE);
                lightnessSeekbar.setVisibility(View.VISIBLE);
            }
        });

        // Works like the sharpen bar with a BRIGHTNESS filter, applied only once, after release.
        lightnessSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                progressDialog = ProgressDialog.show(EditorActivity.this, "", "please wait...", true);
                Bitmap bitmap = sourceBitmap;
                gpuImage.setImage(bitmap);
                gpuImage.requestRender();
                setGpuFilter(ColorFilters.create(EditorActivity.this, ColorFilters.AdjustType.BRIGHTNESS));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (colorAdjustListener != null)
                            colorAdjustListener.adjust(lightnessSeekbar.getProgress());
                        if (maskImage.getDrawable() != null)
                            maskImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                        originalImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                        backImage.setImageBitmap(blurBitmap(gpuImage.getBitmapWithFilterApplied(), 25));
                        progressDialog.dismiss();
                    }
                }, 1000);
            }
        });

        // Posted like the frame icons, so the filter list fills after onCreate returns, by which
        // time sourceBitmap has been loaded.
        loadFilters();

        filterTabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the filter panel above the blur and fit panels, which it hides.
                filterLayout.setVisibility(View.VISIBLE);
                blurLayout.setVisibility(View.GONE);
                filterLayout.bringToFront();
                fitLayout.setVisibility(View.GONE);
            }
        });

        // The photo view is looked up only here, after the listeners above have been attached.
        // They read the static field only when they fire, by which time it has been set.
        originalImage = (PhotoView) findViewById(R.id.originalImage);
        // The photo and its blurred background appear after a fixed 3000 ms delay under a progress
        // dialog. The radius comes from the blur bar's starting progress, clamped by blurBitmap,
        // so a progress of 0 gives 0.1.
        progressDialog = ProgressDialog.show(EditorActivity.this, "", "please wait...", true);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                float radius = blurSeekbar.getProgress();
                originalImage.setImageBitmap(sourceBitmap);
                backImage.setImageBitmap(blurBitmap(sourceBitmap, radius));
                progressDialog.dismiss();
            }
        }, 3000);

        close = (LinearLayout) findViewById(R.id.close);
        close1 = (LinearLayout) findViewById(R.id.close1);
        close2 = (LinearLayout) findViewById(R.id.close2);
        close3 = (LinearLayout) findViewById(R.id.close3);
        close4 = (LinearLayout) findViewById(R.id.close4);
        close5 = (LinearLayout) findViewById(R.id.close5);
        close6 = (LinearLayout) findViewById(R.id.close6);
        close7 = (LinearLayout) findViewById(R.id.close7);

        leftImageLayout = (LinearLayout) findViewById(R.id.left_Image);
        rightImageLayout = (LinearLayout) findViewById(R.id.right_Image);
        fitImageLayout = (LinearLayout) findViewById(R.id.fit_Image);
        originalImageLayout = (LinearLayout) findViewById(R.id.original_Image);
        fullImageLayout = (LinearLayout) findViewById(R.id.full_Image);

        // Left, right and fit show the photo at its own size (WRAP_CONTENT) inside gravityLayout,
        // aligned left, right or centred, over a fresh blurred background, and hide the mask. Each
        // stores its own cropMode for fitSeekbar.
        leftImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leftImageIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.Button_Hover_Color));
                leftScaleText.setTextColor(getResources().getColor(R.color.Button_Hover_Color));

                rightImageIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));
                rightScaleText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));

                fitImageIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));
                fitText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));

                fullImageIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));
                fullText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));

                originalImageIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));
                originalText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));

                maskLayout.setVisibility(View.GONE);
                originalImage.setVisibility(View.VISIBLE);
                cropMode = 4;
                originalImage.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                backImage.setImageBitmap(blurBitmap(sourceBitmap, 25));
                gravityLayout.setGravity(Gravity.LEFT);
            }
        });

        rightImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leftImageIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));
                leftScaleText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));

                rightImageIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.Button_Hover_Color));
                rightScaleText.setTextColor(getResources().getColor(R.color.Button_Hover_Color));

                fitImageIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));
                fitText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));

                fullImageIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));
                fullText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));

                originalImageIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));
                originalText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));

                maskLayout.setVisibility(View.GONE);
                originalImage.setVisibility(View.VISIBLE);
                cropMode = 5;
                originalImage.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                backImage.setImageBitmap(blurBitmap(sourceBitmap, 25));
                gravityLayout.setGravity(Gravity.RIGHT);
            }
        });

        fitImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leftImageIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));
                leftScaleText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));

                rightImageIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));
                rightScaleText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));

                fitImageIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.Button_Hover_Color));
                fitText.setTextColor(getResources().getColor(R.color.Button_Hover_Color));

                fullImageIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));
                fullText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));

                originalImageIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));
                originalText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));

                maskLayout.setVisibility(View.GONE);
                originalImage.setVisibility(View.VISIBLE);
                cropMode = 6;
                originalImage.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                backImage.setImageBitmap(blurBitmap(sourceBitmap, 25));
                gravityLayout.setGravity(Gravity.CENTER);
            }
        });

        // Original stretches the photo to fill the layout and clears the background image, so no
        // blurred border shows around it.
        originalImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leftImageIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));
                leftScaleText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));

                rightImageIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));
                rightScaleText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));

                fitImageIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));
                fitText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));

                fullImageIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));
                fullText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));

                originalImageIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.Button_Hover_Color));
                originalText.setTextColor(getResources().getColor(R.color.Button_Hover_Color));

                maskLayout.setVisibility(View.GONE);
                originalImage.setVisibility(View.VISIBLE);
                cropMode = 7;
                backImage.setImageBitmap(null);
                originalImage.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                gravityLayout.setGravity(Gravity.FILL);
            }
        });

        // Full also fills the layout but keeps a blurred background, and it leaves gravityLayout's
        // gravity as the last mode set it.
        fullImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leftImageIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));
                leftScaleText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));

                rightImageIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));
                rightScaleText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));

                fitImageIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));
                fitText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));

                fullImageIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.Button_Hover_Color));
                fullText.setTextColor(getResources().getColor(R.color.Button_Hover_Color));

                originalImageIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent1));
                originalText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));

                maskLayout.setVisibility(View.GONE);
                originalImage.setVisibility(View.VISIBLE);
                cropMode = 8;
                backImage.setImageBitmap(blurBitmap(sourceBitmap, 25));
                originalImage.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });

        // Turning blur off hides the background, clears its image and disables the radius bar.
        // Turning it on restores a maximum-radius blur of sourceBitmap and enables the bar again,
        // whatever radius was set before.
        blurImageOnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (blurOn == 0) {
                    blurOn = 1;
                    blurText.setText("Off");
                    backImage.setVisibility(View.GONE);
                    backImage.setImageBitmap(null);
                    blurSeekbar.setEnabled(false);
                    blurText.setTextColor(getResources().getColor(R.color.transparent));
                    blurImageOnOff.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.transparent));
                } else {
                    blurOn = 0;
                    blurText.setText("On");
                    backImage.setVisibility(View.VISIBLE);
                    blurText.setTextColor(getResources().getColor(R.color.Button_Hover_Color));
                    blurImageOnOff.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.Button_Hover_Color));
                    backImage.setImageBitmap(blurBitmap(sourceBitmap, 25));
                    blurSeekbar.setEnabled(true);
                }
            }
        });

        // The close buttons hide growing sets of panels: close through close3 hide the fit, blur,
        // filter and adjust panels, close4 also hides the text panel, close5 also the frame panel,
        // close6 also the background panel, and close7 also the rotate panel.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fitLayout.setVisibility(View.GONE);
                blurLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                adjustLayout.setVisibility(View.GONE);

            }
        });

        close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fitLayout.setVisibility(View.GONE);
                blurLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                adjustLayout.setVisibility(View.GONE);

            }
        });

        close2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fitLayout.setVisibility(View.GONE);
                blurLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                adjustLayout.setVisibility(View.GONE);
            }
        });

        close3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fitLayout.setVisibility(View.GONE);
                blurLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                adjustLayout.setVisibility(View.GONE);
            }
        });

        close4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textPanel.setVisibility(View.GONE);
                fitLayout.setVisibility(View.GONE);
                blurLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                adjustLayout.setVisibility(View.GONE);
            }
        });

        close5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameLayout.setVisibility(View.GONE);
                textPanel.setVisibility(View.GONE);
                fitLayout.setVisibility(View.GONE);
                blurLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                adjustLayout.setVisibility(View.GONE);
            }
        });

        close6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backgroundLayout.setVisibility(View.GONE);
                frameLayout.setVisibility(View.GONE);
                textPanel.setVisibility(View.GONE);
                fitLayout.setVisibility(View.GONE);
                blurLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                adjustLayout.setVisibility(View.GONE);
            }
        });

        close7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rotateView.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                frameLayout.setVisibility(View.GONE);
                textPanel.setVisibility(View.GONE);
                fitLayout.setVisibility(View.GONE);
                blurLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                adjustLayout.setVisibility(View.GONE);
            }
        });

        fitButton = (TextView) findViewById(R.id.fit);
        blurButton = (TextView) findViewById(R.id.blur);

        selectBlurBgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the gallery for any image type with request code 1, which onActivityResult
                // handles by replacing the background and sourceBitmap.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, 1);
            }
        });

        blurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same ad gating as the frame tab: with a loaded interstitial the blur panel opens
                // after the ad closes, otherwise at once.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadInterstitialAd();
                            blurLayout.setVisibility(View.VISIBLE);
                            blurLayout.bringToFront();
                            fitLayout.setVisibility(View.GONE);
                        }
                    });
                    interstitialAd.show();
                } else {
                    blurLayout.setVisibility(View.VISIBLE);
                    blurLayout.bringToFront();
                    fitLayout.setVisibility(View.GONE);
                }
            }
        });

        fitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the fit panel on top without hiding the other panels.
                fitLayout.setVisibility(View.VISIBLE);
                fitLayout.bringToFront();
            }
        });

        // The background is blurred only once per drag. On release a dialog is shown and, one
        // second later, sourceBitmap is blurred using the final progress as the radius, clamped by
        // blurBitmap to at most 25.
        blurSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                progressDialog = ProgressDialog.show(EditorActivity.this, "", "please wait...", true);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        float radius = blurSeekbar.getProgress();
                        backImage.setImageBitmap(blurBitmap(sourceBitmap, radius));
                        progressDialog.dismiss();
                    }
                }, 1000);
            }
        });

        frameSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each change makes the mask a square whose side is the progress in pixels,
                // centred in its parent, and sets the minimum sizes to the same value. At progress
                // 600 the mask is 600x600.
                maskLayoutParams = new RelativeLayout.LayoutParams(frameSeekbar.getProgress(), frameSeekbar.getProgress());
                maskLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                maskLayout.setLayoutParams(maskLayoutParams);
                maskLayout.setMinimumWidth(frameSeekbar.getProgress());
                maskLayout.setMinimumHeight(frameSeekbar.getProgress());
            }
        });

        fitSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every fit mode from 4 to 8 scales the photo to progress/20, so progress 20 gives
                // 1.0 and 40 gives 2.0. Before any fit mode has been chosen cropMode is 0 and the
                // bar has no effect.
                if (cropMode == 4) {
                    originalImage.setScale((float) progress / 20);
                }
                if (cropMode == 5) {
                    originalImage.setScale((float) progress / 20);
                }
                if (cropMode == 6) {
                    originalImage.setScale((float) progress / 20);
                }
                if (cropMode == 7) {
                    originalImage.setScale((float) progress / 20);
                }
                if (cropMode == 8) {
                    originalImage.setScale((float) progress / 20);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    protected void onResume() {
        // Unlocks the sticker view for editing on return, undoing the lock the done action sets
        // before saving.
        if (stickerView != null) {
            stickerView.setLocked(false);
        }
        super.onResume();
    }

    /**
     * Inflates the tab icon layout into the tab container, then looks up the view pager and its
     * tab strip, which the sticker tab listener later fills.
     */
    private void setupTabs() {
        ViewGroup bottomSheet = (ViewGroup) findViewById(R.id.tab);
        View convertView = LayoutInflater.from(this).inflate(R.layout.demo_custom_tab_icons, bottomSheet, false);
        bottomSheet.addView(convertView);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);

        final LayoutInflater inflater = LayoutInflater.from(viewPagerTab.getContext());
        // Each tab gets an icon chosen by its page position. Positions 0 to 9 have an icon, and
        // any other position throws IllegalStateException.
        viewPagerTab.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                ImageView icon = (ImageView) inflater.inflate(R.layout.custom_tab_icon, container, false);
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
                    default:
                        throw new IllegalStateException("Invalid position: " + position);
                }
                return icon;
            }
        });
    }

    /**
     * Asks for sticker text of 2 to 100 characters, with each word capitalised, and adds a new
     * text sticker from the accepted input. The field starts with "1.0" as both its hint and its
     * text.
     */
    private void showTextDialog() {
        new MaterialDialog.Builder(this)
                .title("Set Text")
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .inputRange(2, 100)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .negativeText("Cancel")
                .positiveText("Set")
                .input("1.0", "1.0", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, @NonNull CharSequence input) {
                        addTextSticker(input.toString());
                    }
                })
                .show();
    }

    /**
     * Edits the current text sticker, or shows the alert toast when none has been chosen. The
     * dialog starts with the sticker's current text; on Set the text is replaced, refitted and the
     * sticker view redrawn.
     */
    private void editStickerText() {
        if (currentSticker == null) {
            Toast.makeText(this, getString(R.string.alert), Toast.LENGTH_SHORT).show();
            return;
        }
        new MaterialDialog.Builder(this)
                .title("Set Text")
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .inputRange(2, 100)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .negativeText("Cancel")
                .positiveText("Set")
                .input("1.0", currentSticker.getText().toString(), false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, @NonNull CharSequence input) {
                        currentSticker.setText(input.toString());
                        currentSticker.fitText();
                        stickerView.invalidate();
                    }
                })
                .show();
    }

    /**
     * Creates a new interstitial with the ad unit from resources and starts loading it, replacing
     * the field. Callers check isLoaded, so until loading finishes the gated panels and the save
     * run without an ad.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_full));

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Makes the layout's toolbar the action bar, with a back indicator that onOptionsItemSelected
     * handles as android.R.id.home, and sets the title text.
     */
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn_selector);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getResources().getString(R.string.editer_image));
    }

    /**
     * Decodes the 14 frame thumbnails and installs a FrameAdapter over them. The work is posted to
     * a Handler on the main thread, so it runs after onCreate finishes rather than in the
     * background.
     */
    private void loadFrameIcons() {
        final Context appContext = getApplication();
        Handler frameLoadHandler = new Handler();
        frameLoadHandler.post(new Runnable() {
            @Override
            public void run() {
                frameBitmaps.add(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.s_frame1_icon));
                frameBitmaps.add(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.s_frame2_icon));
                frameBitmaps.add(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.s_frame3_icon));
                frameBitmaps.add(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.s_frame4_icon));
                frameBitmaps.add(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.s_frame5_icon));
                frameBitmaps.add(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.s_frame6_icon));
                frameBitmaps.add(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.s_frame7_icon));
                frameBitmaps.add(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.s_frame8_icon));
                frameBitmaps.add(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.s_frame9_icon));
                frameBitmaps.add(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.s_frame10_icon));
                frameBitmaps.add(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.s_frame11_icon));
                frameBitmaps.add(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.s_frame12_icon));
                frameBitmaps.add(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.s_frame13_icon));
                frameBitmaps.add(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.s_frame14_icon));
                FrameAdapter frameAdapter = new FrameAdapter(EditorActivity.this, frameBitmaps);
                frameRecycler.setAdapter(frameAdapter);
                frameAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds 17 filter entries, each with a thumbnail, a display name and, except for Original, a
     * filter from FilterFactory. It then installs a FilterAdapter that reports choices to this
     * activity through applyFilter. Like loadFrameIcons, it is posted to run on the main thread.
     */
    private void loadFilters() {
        final Context appContext = getApplication();
        Handler filterLoadHandler = new Handler();
        filterLoadHandler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap outputS = sourceBitmap;
                FilterItem noFilter = new FilterItem();
                FilterItem starLitFilter = new FilterItem();
                FilterItem blueMess = new FilterItem();
                FilterItem struckVibe = new FilterItem();
                FilterItem limeStutter = new FilterItem();
                FilterItem nightFilter = new FilterItem();
                FilterItem sepiaFilter = new FilterItem();
                FilterItem sparkle = new FilterItem();
                FilterItem lomoLight = new FilterItem();
                FilterItem analogue = new FilterItem();
                FilterItem earlyBird = new FilterItem();
                FilterItem nebula = new FilterItem();
                FilterItem tonality = new FilterItem();
                FilterItem polaroid = new FilterItem();
                FilterItem matter = new FilterItem();
                FilterItem desaturated = new FilterItem();
                FilterItem lightLeaks = new FilterItem();
                new FilterItem();

                noFilter.icon = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.new_f_icon_1);
                starLitFilter.icon = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.new_f_icon_2);
                blueMess.icon = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.new_f_icon_3);
                struckVibe.icon = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.new_f_icon_4);
                limeStutter.icon = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.new_f_icon_5);
                nightFilter.icon = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.new_f_icon_6);
                sepiaFilter.icon = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.new_f_icon_7);
                sparkle.icon = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.new_f_icon_8);
                lomoLight.icon = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.new_f_icon_9);
                analogue.icon = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.new_f_icon_10);
                earlyBird.icon = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.new_f_icon_11);
                nebula.icon = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.new_f_icon_12);
                tonality.icon = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.new_f_icon_13);
                polaroid.icon = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.new_f_icon_14);
                matter.icon = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.new_f_icon_15);
                desaturated.icon = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.new_f_icon_16);
                lightLeaks.icon = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.new_f_icon_17);

                noFilter.name = "Original";
                starLitFilter.name = "Star Lit";
                blueMess.name = "Blue Mess";
                struckVibe.name = "Struck Vibe";
                limeStutter.name = "Lime Stutter";
                nightFilter.name = "Night";
                sepiaFilter.name = "Sepia";
                sparkle.name = "Sparkle";
                lomoLight.name = "Lomo Light";
                analogue.name = "Analogue";
                earlyBird.name = "Early Bird";
                nebula.name = "Nebula";
                tonality.name = "Tonality";
                polaroid.name = "Polaroid";
                matter.name = "Matter";
                desaturated.name = "Desaturated";
                lightLeaks.name = "Light Leaks";

                // Original is added without a filter assigned, so its filter field keeps its
                // default value.
                filterItems.add(noFilter);
                starLitFilter.filter = FilterFactory.starLit();
                filterItems.add(starLitFilter);
                blueMess.filter = FilterFactory.blueMess();
                filterItems.add(blueMess);
                struckVibe.filter = FilterFactory.struckVibe();
                filterItems.add(struckVibe);
                limeStutter.filter = FilterFactory.limeStutter();
                filterItems.add(limeStutter);
                nightFilter.filter = FilterFactory.night();
                filterItems.add(nightFilter);
                sepiaFilter.filter = FilterFactory.sepia();
                filterItems.add(sepiaFilter);
                sparkle.filter = FilterFactory.sparkle();
                filterItems.add(sparkle);
                lomoLight.filter = FilterFactory.lomoLight();
                filterItems.add(lomoLight);
                analogue.filter = FilterFactory.analogue();
                filterItems.add(analogue);
                earlyBird.filter = FilterFactory.earlyBird();
                filterItems.add(earlyBird);
                nebula.filter = FilterFactory.nebula();
                filterItems.add(nebula);
                tonality.filter = FilterFactory.tonality();
                filterItems.add(tonality);
                polaroid.filter = FilterFactory.polaroid();
                filterItems.add(polaroid);
                matter.filter = FilterFactory.matter();
                filterItems.add(matter);
                desaturated.filter = FilterFactory.desaturated();
                filterItems.add(desaturated);
                lightLeaks.filter = FilterFactory.lightLeaks();
                filterItems.add(lightLeaks);

                // activityRef is this activity, which implements FilterCallback, so the cast
                // succeeds.
                FilterAdapter filterAdapter=new FilterAdapter(filterItems, (FilterCallback) activityRef, getApplicationContext());
                filterRecycler.setAdapter(filterAdapter);
                filterAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Rebuilds InitialCropActivity.stickerItems as items "s0" to "s391", all unselected.
     */
    public class StickerLoadTask extends AsyncTask<String, Void, Void> {


        /**
         * Runs off the main thread, called from doInBackground. The index moves on only after an
         * add succeeds, so an add that throws is tried again with the same name.
         */
        protected Void loadStickers(String... sticker_names) {
            int i = 0;
            while (i <= 391) {
                try {
                    InitialCropActivity.stickerItems.add(new StickerItem("s" + i, false));
                    i++;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Only calls the base onPostExecute; the task reports nothing back to the UI when it
         * finishes.
         */
        protected void finishLoading(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(String... stickers) {
            return loadStickers(stickers);
        }

        @Override
        protected void onPostExecute(Void result) {
            finishLoading(result);
        }

        /**
         * The list is cleared on the main thread when execute is called, before this task's
         * background adds start.
         */
        @Override
        protected void onPreExecute() {
            InitialCropActivity.stickerItems.clear();
            super.onPreExecute();
        }
    }

    /**
     * Lists the font names, each drawn in its own font, with a border on the chosen row. Tapping a
     * row applies that font to the current text sticker.
     */
    public class FontListAdapter extends RecyclerView.Adapter {

        LayoutInflater inflater;
        FontProvider fontProvider;
        Context context;
        List<String> fonts;


        public FontListAdapter(Context context, List<String> fonts, FontProvider fontProvider) {
            this.inflater = LayoutInflater.from(context);
            this.fontProvider = fontProvider;
            this.context = context;
            this.fonts = fonts;
        }


        /**
         * Inflates one row from the adapter_font layout; onCreateViewHolder delegates here.
         */
        public FontViewHolder createFontViewHolder(ViewGroup parent, int viewType) {
            FontViewHolder viewHolder = new FontViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_font, parent, false));
            return viewHolder;
        }


        /**
         * Holds a row's preview text and the border shown when that row is the chosen font.
         */
        public class FontViewHolder extends RecyclerView.ViewHolder {
            TextView text;
            RelativeLayout border;

            public FontViewHolder(View convertView) {
                super(convertView);
                text = (TextView) convertView.findViewById(R.id.textView);
                border = (RelativeLayout) convertView.findViewById(R.id.border);

            }
        }


        public void bindFontViewHolder(FontViewHolder holder, final int position) {

            // While no font is chosen every border is hidden. Otherwise only the row whose
            // position equals the parsed index shows it: selectedFont "3" puts the border on row
            // 3.
            if (selectedFont.equals("1.0")) {
                holder.border.setVisibility(View.GONE);
            } else {
                if (position == Integer.parseInt(selectedFont))
                    holder.border.setVisibility(View.VISIBLE);
                else
                    holder.border.setVisibility(View.GONE);

            }


            // The preview is drawn in the font it names, using the same provider the sticker uses.
            holder.text.setTypeface(fontProvider.getTypeface(fonts.get(position)));

            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a current text sticker the tap only shows the alert toast, and the
                    // choice is not stored.
                    if (currentSticker == null) {
                        Toast.makeText(EditorActivity.this, getString(R.string.alert), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    selectedFont = String.valueOf(position);
                    currentSticker.setTypeface(fontProvider.getTypeface(fonts.get(position)));
                    stickerView.invalidate();
                    // Rebinds every row so the border moves from the old choice to the new one.
                    notifyDataSetChanged();
                }
            });

        }


        @Override
        public int getItemCount() {
            return fonts.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates FontViewHolder rows.
            bindFontViewHolder((FontViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createFontViewHolder(parent, viewType);
        }
    }
}
