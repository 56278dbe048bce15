/*
 * Screen that lays a picked photo over a background frame and blends the photo's edges using
 * seekbars. onCreate loads an interstitial ad, sets up the toolbar, finds the views and wires the
 * listeners; initViews also adds the photo left in MainActivity.selectedBitmap as the first layer.
 * To pick a photo or a background, the user goes through the system picker and then
 * InitialCropActivity. onActivityResult then reads the cropped image back from
 * MainActivity.selectedBitmap. Static fields hold the seekbars, the latest overlay and its source
 * bitmap, and onProgressChanged reads them. The done action saves captureLayout and passes the
 * saved path to AddStickerActivity, first waiting for the ad to close if one is loaded.
 */
package com.pellemex.inc.blend.me.photo.editor.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pellemex.inc.blend.me.photo.editor.MainActivity;
import com.pellemex.inc.blend.me.photo.editor.R;
import com.pellemex.inc.blend.me.photo.editor.util.IntentKeys;
import com.pellemex.inc.blend.me.photo.editor.util.ImageTouchListener;

public class BlendActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

    /**
     * Static fields: setupBitmap and onProgressChanged reach the seekbars and the overlay through
     * the class, so these hold the views of whichever instance last set them.
     */
    public static SeekBar alphaSeekbar, borderSeekbar, opacitySeekbar;
    /**
     * Overlay of the most recently added layer; the border and opacity seekbars act only on this
     * view.
     */
    public static ImageView blendedImage = null;
    /**
     * While this is null, the opacity seekbar shows a toast and disables itself instead of
     * blending.
     */
    public static Bitmap sourceBitmap;
    Toolbar toolbar;
    TextView photoLabel, backgroundLabel, blendLabel, toolbarTitle;
    LinearLayout photoLayout, backgroundLayout, blendLayout;
    ImageView photoIcon, backgroundIcon, blendIcon;
    RelativeLayout saveLayout;
    LinearLayout captureLayout;
    String savedPath;
    /**
     * Filled in initViews before the first setupBitmap call, which scales each photo to fit these
     * bounds.
     */
    int screenHeight, screenWidth;
    LinearLayoutManager layoutManager;
    LinearLayout seekbarDisplay, backgroundDisplay;
    ImageView frameImage;
    /**
     * Blend amount last applied to the current overlay.
     */
    int currentProgress;
    BlendAdapter adapter;
    RecyclerView recyclerView;

    /**
     * Position 0 is the gallery entry that opens the picker; other positions are frames loaded
     * into frameImage. The adapter shows thumbnails from stickerBackgroundIds but loads this array
     * at the same position, so both arrays need the same length and order.
     */
    int[] backgroundIds = new int[]{
            R.drawable.gallery_icon,
            R.drawable.bg1,
            R.drawable.bg2,
            R.drawable.bg3,
            R.drawable.bg4,
            R.drawable.bg5,
            R.drawable.bg6,
            R.drawable.bg7,
            R.drawable.bg8,
            R.drawable.bg9,
            R.drawable.bg10,
            R.drawable.bg11,
            R.drawable.bg12,
            R.drawable.bg13,
            R.drawable.bg14,
            R.drawable.bg16,
            R.drawable.bg17,
            R.drawable.bg18,
            R.drawable.bg19,
            R.drawable.bg20,
            R.drawable.bg21,
            R.drawable.bg22,
            R.drawable.bg23,
            R.drawable.bg24,
            R.drawable.bg25,
            R.drawable.bg26
    };
    int[] stickerBackgroundIds = new int[]{
            R.drawable.gallery_icon,
            R.drawable.sbg1,
            R.drawable.sbg2,
            R.drawable.sbg3,
            R.drawable.sbg4,
            R.drawable.sbg5,
            R.drawable.sbg6,
            R.drawable.sbg7,
            R.drawable.sbg8,
            R.drawable.sbg9,
            R.drawable.sbg10,
            R.drawable.sbg11,
            R.drawable.sbg12,
            R.drawable.sbg13,
            R.drawable.sbg14,
            R.drawable.sbg16,
            R.drawable.sbg17,
            R.drawable.sbg18,
            R.drawable.sbg19,
            R.drawable.sbg20,
            R.drawable.sbg21,
            R.drawable.sbg22,
            R.drawable.sbg23,
            R.drawable.sbg24,
            R.drawable.sbg25,
            R.drawable.sbg26
    };
    /**
     * Adapter position of the highlighted thumbnail, held as a string. It starts at "1" to match
     * the frame that initViews loads from backgroundIds[1].
     */
    String selectedIndex = "1";
    private InterstitialAd interstitialAd;


    /**
     * Each of the three buttons restyles all three buttons so that only its own button is
     * highlighted.
     */
    private void setupListeners() {
        photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPhoto();
                updateButtonStyles(R.drawable.photo_btn1, R.drawable.bg_btn, R.drawable.blend_btn,
                        R.color.Button_Normal_Color, R.color.Button_Normal_Color,
                        R.color.Button_Hover_Font_Color, R.color.Button_Normal_Font_Color, R.color.Button_Normal_Font_Color);
            }
        });

        backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPanelVisibility(View.VISIBLE, View.GONE);
                updateButtonStyles(R.drawable.photo_btn, R.drawable.bg_btn1, R.drawable.blend_btn,
                        R.color.Button_Normal_Color, R.color.Button_Normal_Color,
                        R.color.Button_Normal_Font_Color, R.color.Button_Hover_Font_Color, R.color.Button_Normal_Font_Color);
            }
        });
        blendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When an ad is ready, the panel switch waits for onAdClosed, and a fresh ad is
                // loaded for the next tap. Otherwise the panel switches immediately.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadInterstitialAd();
                            setPanelVisibility(View.GONE, View.VISIBLE);
                            updateButtonStyles(R.drawable.photo_btn, R.drawable.bg_btn, R.drawable.blend_btn1,
                                    R.color.Button_Normal_Color, R.color.Button_Normal_Color,
                                    R.color.Button_Normal_Font_Color, R.color.Button_Normal_Font_Color, R.color.Button_Hover_Font_Color);
                        }
                    });
                    interstitialAd.show();
                } else {
                    setPanelVisibility(View.GONE, View.VISIBLE);
                    updateButtonStyles(R.drawable.photo_btn, R.drawable.bg_btn, R.drawable.blend_btn1,
                            R.color.Button_Normal_Color, R.color.Button_Normal_Color,
                            R.color.Button_Normal_Font_Color, R.color.Button_Normal_Font_Color, R.color.Button_Hover_Font_Color);
                }

            }
        });
    }


    /**
     * Callers pass opposite values, so exactly one of the background strip and the seekbar panel
     * is shown.
     */
    private void setPanelVisibility(int backgroundDisplayVisibility, int seekbarDisplayVisibility) {
        backgroundDisplay.setVisibility(backgroundDisplayVisibility);
        seekbarDisplay.setVisibility(seekbarDisplayVisibility);
    }

    /**
     * Only photoLayout and blendLayout receive background colours; backgroundLayout keeps its own.
     */
    private void updateButtonStyles(int photoIconResId, int backgroundIconResId, int blendingIconResId,
                                    int photoLayoutColor, int blendLayoutColor,
                                    int photoLabelColor, int backgroundLabelColor, int blendingLabelColor) {
        // Update layout colors
        photoLayout.setBackgroundColor(getResources().getColor(photoLayoutColor));
        blendLayout.setBackgroundColor(getResources().getColor(blendLayoutColor));

        // Update label colors
        photoLabel.setTextColor(getResources().getColor(photoLabelColor));
        backgroundLabel.setTextColor(getResources().getColor(backgroundLabelColor));
        blendLabel.setTextColor(getResources().getColor(blendingLabelColor));

        // Update icon backgrounds
        photoIcon.setBackgroundResource(photoIconResId);
        backgroundIcon.setBackgroundResource(backgroundIconResId);
        blendIcon.setBackgroundResource(blendingIconResId);
    }


    /**
     * Creates a new InterstitialAd each time, so a listener set on the previous instance does not
     * carry over.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        String interstitialAdUnitId = getString(R.string.admob_full);
        interstitialAd.setAdUnitId(interstitialAdUnitId);

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }


    private void initViews() {
        borderSeekbar = (SeekBar) findViewById(R.id.borderSeekbar);
        opacitySeekbar = (SeekBar) findViewById(R.id.opacitySeekbar);
        alphaSeekbar = (SeekBar) findViewById(R.id.alphaSeekbar);

        // alphaSeekbar gets no listener here, so only the border and opacity bars reach
        // onProgressChanged.
        borderSeekbar.setOnSeekBarChangeListener(this);
        opacitySeekbar.setOnSeekBarChangeListener(this);

        frameImage = (ImageView) findViewById(R.id.frameImage);
        saveLayout = (RelativeLayout) findViewById(R.id.relSave);

        photoLayout = (LinearLayout) findViewById(R.id.photoLayout);
        backgroundLayout = (LinearLayout) findViewById(R.id.backgroundLayout);
        blendLayout = (LinearLayout) findViewById(R.id.blendLayout);

        photoLabel = (TextView) findViewById(R.id.txtphotoLayout);
        backgroundLabel = (TextView) findViewById(R.id.txtbackgroundLayout);
        blendLabel = (TextView) findViewById(R.id.txtblendLayout);

        photoIcon = (ImageView) findViewById(R.id.imgphotoLayout);
        backgroundIcon = (ImageView) findViewById(R.id.imgbackgroundLayout);
        blendIcon = (ImageView) findViewById(R.id.imgblendLayout);

        seekbarDisplay = (LinearLayout) findViewById(R.id.seekbarDisplay);
        backgroundDisplay = (LinearLayout) findViewById(R.id.backgroundDisplay);

        captureLayout = (LinearLayout) findViewById(R.id.captureLayout);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Starts with the background strip open and the background button highlighted.
        setPanelVisibility(View.VISIBLE, View.GONE);
        updateButtonStyles(R.drawable.photo_btn, R.drawable.bg_btn1, R.drawable.blend_btn,
                R.color.Button_Normal_Color, R.color.Button_Normal_Color,
                R.color.Button_Normal_Font_Color, R.color.Button_Hover_Font_Color, R.color.Button_Normal_Font_Color);


        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        // Adds the photo handed over from MainActivity as the first layer; this needs screenWidth
        // and screenHeight, which are set above.
        if (MainActivity.selectedBitmap != null) {
            setupBitmap(MainActivity.selectedBitmap);
        }


        adapter = new BlendAdapter(getApplicationContext(), stickerBackgroundIds);
        recyclerView.setAdapter(adapter);
        // Loads the same initial frame that selectedIndex marks as highlighted.
        Glide.with(getApplicationContext()).load(backgroundIds[1]).into(frameImage);

    }

    /**
     * Horizontal thumbnail list; it reads and writes the activity's selectedIndex to move the
     * highlight border.
     */
    public class BlendAdapter extends RecyclerView.Adapter {

        int[] ids;
        Context context;

        public BlendAdapter(Context context, int[] ids) {
            this.ids = ids;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateItem(parent, viewType);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // The cast holds because inflateItem is the only place holders are created.
            bindItem((BackgroundViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return ids.length;
        }

        public BackgroundViewHolder inflateItem(ViewGroup parent, int viewType) {
            return new BackgroundViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_background, parent, false));
        }

        public void bindItem(BackgroundViewHolder holder, final int position) {

            if (selectedIndex.equals("1.0")) {
                holder.border.setBackground(getResources().getDrawable(R.drawable.stroke_invisible));
            } else {
                // Shows the visible stroke only on the item whose position equals the parsed
                // selectedIndex.
                if (position == Integer.parseInt(selectedIndex)) {
                    holder.border.setBackground(getResources().getDrawable(R.drawable.stroke_visible));
                } else {
                    holder.border.setBackground(getResources().getDrawable(R.drawable.stroke_invisible));
                }
            }


            holder.thumbnail.setImageResource(ids[position]);
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Position 0 opens the gallery for a custom background (request 6) instead of
                    // loading a bundled frame.
                    if (position == 0) {
                        pickBackground();
                    } else {
                        Glide.with(getApplicationContext()).load(backgroundIds[position]).into(frameImage);
                    }
                    // Records the tap, even for position 0, and rebinds every item so the border
                    // moves to the new selection.
                    selectedIndex = String.valueOf(position);
                    BlendAdapter.this.notifyDataSetChanged();

                }
            });
        }

        public class BackgroundViewHolder extends RecyclerView.ViewHolder {

            ImageView thumbnail;
            RelativeLayout border;

            public BackgroundViewHolder(View view) {
                super(view);
                thumbnail = (ImageView) view.findViewById(R.id.imageView);
                border = (RelativeLayout) view.findViewById(R.id.border);
            }
        }
    }


    /**
     * Request 1 leads to the crop screen under request 3, which then adds a new photo layer.
     */
    private void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 1);
    }

    /**
     * Request 6 leads to the crop screen under request 5, which then replaces the frame image.
     */
    private void pickBackground() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 6);
    }


    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn_selector);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getResources().getString(R.string.blend_image));
    }


    /**
     * Builds one layer. The scaled photo is kept invisible underneath, where it still takes up
     * layout space, and the blended copy sits on top as the overlay. Each call adds another layer
     * to saveLayout.
     */
    public void setupBitmap(Bitmap bitmap) {
        Bitmap scaledBitmap = com.pellemex.inc.blend.me.photo.editor.util.ImageUtils.scaleBitmap(bitmap, screenWidth, screenHeight);

        RelativeLayout layout = new RelativeLayout(getApplicationContext());

        ImageView imageView = new ImageView(getApplicationContext());
        imageView.setImageBitmap(scaledBitmap);
        imageView.setVisibility(View.INVISIBLE);
        layout.addView(imageView);

        ImageView overlayView = new ImageView(getApplicationContext());

        // Detaches any listener before setMax and setProgress, so these calls fire no callback.
        BlendActivity.alphaSeekbar.setOnSeekBarChangeListener(null);
        int targetWidth = scaledBitmap.getWidth();
        int targetHeight = scaledBitmap.getHeight();
        // The maximum is a third of the shorter side and the start is half of that. A 1080×720
        // photo, for example, gives a maximum of 240 and a progress of 120.
        if (targetHeight < targetWidth) {
            BlendActivity.alphaSeekbar.setMax(targetHeight / 3);
            BlendActivity.alphaSeekbar.setProgress(targetHeight / 3 / 2);
            currentProgress = targetHeight / 3 / 2;
        } else if (targetWidth < targetHeight) {
            BlendActivity.alphaSeekbar.setMax(targetWidth / 3);
            BlendActivity.alphaSeekbar.setProgress(targetWidth / 3 / 2);
            currentProgress = targetWidth / 3 / 2;
        } else {
            BlendActivity.alphaSeekbar.setMax(targetWidth / 3);
            BlendActivity.alphaSeekbar.setProgress(targetWidth / 3 / 2);
            currentProgress = targetWidth / 3 / 2;
        }

        Bitmap blendedBitmap = com.pellemex.inc.blend.me.photo.editor.util.ImageUtils.blendBitmap(scaledBitmap, currentProgress);
        overlayView.setImageBitmap(blendedBitmap);
        // The content description carries the blend amount applied to this overlay.
        overlayView.setContentDescription(currentProgress + "");

        // Sets the same starting alpha through setAlpha(int) up to Jelly Bean and through
        // setImageAlpha on newer versions.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            overlayView.setAlpha(125);
        } else {
            overlayView.setImageAlpha(125);
        }

        layout.addView(overlayView);

        layout.setOnTouchListener(new ImageTouchListener());
        saveLayout.addView(layout);


        // onProgressChanged always acts on the overlay added last. Its blend waits for a touch,
        // which gives sourceBitmap this layer's photo, so no earlier photo is blended into it.
        BlendActivity.blendedImage = overlayView;
        BlendActivity.sourceBitmap = null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call. The ad and the views must exist
        // before setupListeners, because the blend button's listener reads interstitialAd.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blend);
        loadInterstitialAd();
        setupToolbar();
        initViews();
        setupListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, and super is not called for them.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 1:
                    Intent intent = new Intent(BlendActivity.this, InitialCropActivity.class);
                    // Converts the picked URI to a file path for the crop screen, which returns
                    // its result through MainActivity.selectedBitmap.
                    intent.putExtra(IntentKeys.IMAGE_PATH, com.pellemex.inc.blend.me.photo.editor.util.ImageUtils.getImagePath(data.getData(), getApplicationContext()));
                    startActivityForResult(intent, 3);
                    break;

                case 3:
                    if (resultCode == RESULT_OK && MainActivity.selectedBitmap != null) {
                        setupBitmap(MainActivity.selectedBitmap);
                        break;
                    }

                case 5:
                    if (resultCode == RESULT_OK && MainActivity.selectedBitmap != null) {
                        // Clears the frame's background resource and shows the cropped bitmap.
                        // saveLayout is then resized to the frame's current width and height.
                        frameImage.setBackgroundResource(0);
                        frameImage.setImageBitmap(MainActivity.selectedBitmap);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(frameImage.getWidth(), frameImage.getHeight());
                        saveLayout.setLayoutParams(layoutParams);
                        break;
                    }

                case 6:
                    Intent intent1 = new Intent(BlendActivity.this, InitialCropActivity.class);
                    intent1.putExtra(IntentKeys.IMAGE_PATH, com.pellemex.inc.blend.me.photo.editor.util.ImageUtils.getImagePath(data.getData(), getApplicationContext()));
                    startActivityForResult(intent1, 5);
                    break;

                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {

        // A non-cancellable dialog, so only Yes or No closes it; Yes finishes the activity with a
        // slide-out animation.
        AlertDialog.Builder builder = new AlertDialog.Builder(BlendActivity.this);
        builder.setMessage("Are you sure you want to exit without save changes?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                dialogInterface.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow goes through the same exit confirmation.
                onBackPressed();
                return true;

            case R.id.menu_done:

                // Saving and moving on to AddStickerActivity wait for the ad to close when one is
                // loaded; otherwise they run at once, with the same steps.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadInterstitialAd();
                            savedPath = String.valueOf(com.pellemex.inc.blend.me.photo.editor.util.ImageUtils.saveImage(getApplicationContext(), captureLayout));
                            Intent intent = new Intent(getApplicationContext(), AddStickerActivity.class);
                            intent.putExtra(IntentKeys.IMAGE_PATH, savedPath);
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                        }
                    });
                    interstitialAd.show();
                } else {
                    savedPath = String.valueOf(com.pellemex.inc.blend.me.photo.editor.util.ImageUtils.saveImage(getApplicationContext(), captureLayout));
                    Intent intent = new Intent(getApplicationContext(), AddStickerActivity.class);
                    intent.putExtra(IntentKeys.IMAGE_PATH, savedPath);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                }
                return true;

            default:
                // Returning false leaves unhandled items to other handlers.
                return false;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.opacitySeekbar:
                // A progress of 0 is raised to a blend amount of 1, so the bar's lowest position
                // still applies the smallest blend.
                if (progress == 0 && BlendActivity.sourceBitmap != null) {
                    blendedImage.setImageBitmap(com.pellemex.inc.blend.me.photo.editor.util.ImageUtils.blendBitmap(BlendActivity.sourceBitmap, 1));
                    blendedImage.setContentDescription("1");
                    this.currentProgress = 1;
                } else if (BlendActivity.sourceBitmap != null) {
                    // Re-enables the bar once a source bitmap exists, after a previous disable.
                    opacitySeekbar.setEnabled(true);
                    blendedImage.setImageBitmap(com.pellemex.inc.blend.me.photo.editor.util.ImageUtils.blendBitmap(BlendActivity.sourceBitmap, progress));
                    blendedImage.setContentDescription(progress + "");
                    this.currentProgress = progress;
                } else {
                    opacitySeekbar.setEnabled(false);
                    Toast.makeText(getApplicationContext(), "Please touch on image first.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.borderSeekbar:

                // Inverts the bar, so moving it right lowers the overlay's alpha. A maximum of 100
                // with a progress of 30, for example, gives an alpha of 70.
                int alpha = borderSeekbar.getMax() - progress;
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                    blendedImage.setAlpha(alpha);
                } else {
                    blendedImage.setImageAlpha(alpha);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Required by SeekBar.OnSeekBarChangeListener; only progress changes are handled.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
