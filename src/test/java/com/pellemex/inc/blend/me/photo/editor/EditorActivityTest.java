/*
 * Robolectric tests that drive EditorActivity through its views as a user would, then check the
 * resulting pixels, view states and intents. Each test calls start, which writes a 40x60 patterned
 * PNG to the cache, launches the activity on it and idles the main looper so that posted work
 * runs. Helpers click views, run seekbar drags through the full start, set and stop sequence, tap
 * RecyclerView entries and read pixels. Most assertions compare pixel arrays or rendered bitmaps
 * from before and after an action. Several checks read the activity's static views, such as
 * originalImage, maskImage and maskLayout, directly.
 */
package com.pellemex.inc.blend.me.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.flask.colorpicker.ColorPickerView;
import com.pellemex.inc.blend.me.photo.editor.ui.FinalImageSaveActivity;
import com.pellemex.inc.blend.me.photo.editor.util.ImageUtils;
import com.pellemex.inc.blend.me.photo.editor.util.ImageUtilsTest.MediaProvider;
import com.pellemex.inc.blend.me.photo.editor.util.ImageUtilsTest.StreamProvider;
import com.pellemex.inc.blend.me.photo.editor.util.IntentKeys;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {
    private EditorActivity activity;
    private File photoFile;

    /** Writes a w x h PNG with a colour pattern and returns its file. */
    private static File png(String name, int w, int h) throws Exception {
        Bitmap photo = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Each channel cycles through 40 to 219 with a different step per axis, so
                // neighbouring pixels differ. Any filter, crop or turn therefore shows in the
                // pixels.
                photo.setPixel(x, y, Color.rgb(40 + (x * 37) % 180, 40 + (y * 53) % 180, 40 + ((x + y) * 17) % 180));
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    private void start() throws Exception {
        // A 40x60 photo. The angle test expects these sides swapped after a 90 degree turn.
        photoFile = png("photo.png", 40, 60);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class)
                .putExtra(IntentKeys.IMAGE_PATH, photoFile.getAbsolutePath());
        activity = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        // Four seconds of looper time let posted and delayed setup work finish before a test
        // touches the views.
        idle(4);
    }

    private static void idle(int seconds) {
        // Advances the paused main looper's clock and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        idle(1);
    }

    /** A seekbar drag to progress: start, move, stop, then the delayed apply. */
    private void drag(int id, int progress) {
        SeekBar bar = view(id);
        // Taken from the shadow so that the tracking callbacks can be called in the order a real
        // drag sends them.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
        idle(2);
    }

    /** The strip entry at position, scrolled into view. */
    private View item(int recyclerId, int position) {
        RecyclerView strip = view(recyclerId);
        // Scrolling first makes the holder exist. findViewHolderForAdapterPosition returns null
        // for positions that are not laid out.
        strip.scrollToPosition(position);
        idle(1);
        return strip.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tapItem(int recyclerId, int position) {
        item(recyclerId, position).performClick();
        idle(1);
    }

    private static int[] pixels(ImageView image) {
        // The image must hold a BitmapDrawable. The array is row-major with width pixels per row,
        // so index 7 is pixel (7, 0).
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Horizontal scale of the image matrix. The fit and zoom tests compare it at two seekbar
     * values.
     */
    private static float scale(ImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Depth-first search that returns the first view of the type, the root included, or null.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Adds the text sticker "Hello" through the Text tab's dialog. */
    private void addText() {
        click(R.id.txtText);
        click(R.id.fontAdd);
        // The dialog is taken as the latest one shown, so it must be the one that fontAdd opened.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Hello");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle(1);
    }

    /** Picks the second swatch of the colour picker that is showing and presses "ok". */
    private static void pickColour() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // button1 is the platform id of a dialog's positive button.
        find(dialog.getWindow().getDecorView(), ColorPickerView.class).getChildAt(1).performClick();
        dialog.findViewById(android.R.id.button1).performClick();
        idle(1);
    }

    @Test
    public void namedFiltersChangeThePhotoAndOriginalRestoresIt() throws Exception {
        start();
        click(R.id.txtfilter);
        assertEquals(View.VISIBLE, view(R.id.filter).getVisibility());
        Set<Integer> looks = new HashSet<>();
        // Entries 1 to 16 are the filters. Entry 0 gives back the original.
        for (int i = 1; i <= 16; i++) {
            tapItem(R.id.recyclerView_filter, i);
            int[] filtered = pixels(EditorActivity.originalImage);
            // The shown photo is 700x1000, whatever the size of the 40x60 source.
            assertEquals(700 * 1000, filtered.length);
            looks.add(Arrays.hashCode(filtered));
        }
        // Sixteen distinct hashes mean that each filter gives its own result.
        assertEquals(16, looks.size());
        tapItem(R.id.recyclerView_filter, 0);
        // Entry 0 must equal the source scaled to 700x1000 without smoothing, pixel for pixel. No
        // filter's hash may match it.
        Bitmap scaled = Bitmap.createScaledBitmap(ImageUtils.loadBitmap(photoFile.getAbsolutePath()), 700, 1000, false);
        int[] source = new int[700 * 1000];
        scaled.getPixels(source, 0, 700, 0, 0, 700, 1000);
        assertTrue(Arrays.equals(source, pixels(EditorActivity.originalImage)));
        assertFalse(looks.contains(Arrays.hashCode(source)));
    }

    @Test
    public void eachAdjustmentChangesThePhotoAfterASeekbarDrag() throws Exception {
        start();
        click(R.id.txtadjust);
        int[] source = pixels(EditorActivity.originalImage);
        // Each pair is a tool button and the seekbar it brings up.
        int[][] tools = {{R.id.lightI, R.id.lightnessSeekbar}, {R.id.contrastI, R.id.contrastSeekbar},
                {R.id.hueI, R.id.warmthSeekbar}, {R.id.satureI, R.id.saturationSeekbar}, {R.id.sharpI, R.id.fadeSeekbar}};
        Set<Integer> results = new HashSet<>();
        for (int[] tool : tools) {
            click(tool[0]);
            assertEquals(View.VISIBLE, view(tool[1]).getVisibility());
            drag(tool[1], 80);
            int[] adjusted = pixels(EditorActivity.originalImage);
            assertFalse(Arrays.equals(source, adjusted));
            results.add(Arrays.hashCode(adjusted));
        }
        // Five distinct hashes mean that each tool changes the photo in its own way.
        assertEquals(5, results.size());
        // the ends of the ranges: full brightness is white, no saturation is grey
        click(R.id.lightI);
        drag(R.id.lightnessSeekbar, 100);
        // At lightness 100, pixel (7, 0) is pure white.
        assertEquals(Color.WHITE, pixels(EditorActivity.originalImage)[7]);
        click(R.id.satureI);
        drag(R.id.saturationSeekbar, 0);
        int grey = pixels(EditorActivity.originalImage)[7];
        // At saturation 0 the pixel has equal red, green and blue.
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.green(grey), Color.blue(grey));
    }

    @Test
    public void fitModesSetThePhotoSizeAndGravity() throws Exception {
        start();
        click(R.id.fit);
        RelativeLayout gravityLayout = view(R.id.gravityLayout);
        // Each pair is a fit button and the gravity bit it must set. Masking with that bit lets
        // other bits be set as well.
        int[][] modes = {{R.id.left_Image, Gravity.LEFT}, {R.id.right_Image, Gravity.RIGHT}, {R.id.fit_Image, Gravity.CENTER}};
        for (int[] mode : modes) {
            click(mode[0]);
            assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, EditorActivity.originalImage.getLayoutParams().width);
            assertEquals(mode[1], gravityLayout.getGravity() & mode[1]);
        }
        click(R.id.original_Image);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, EditorActivity.originalImage.getLayoutParams().height);
        assertEquals(Gravity.FILL, gravityLayout.getGravity());
        // Original mode leaves the background image without a bitmap. Full mode gives it one
        // again.
        assertNull(((BitmapDrawable) ((ImageView) view(R.id.backImage)).getDrawable()).getBitmap());
        click(R.id.full_Image);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, EditorActivity.originalImage.getLayoutParams().width);
        assertTrue(((BitmapDrawable) ((ImageView) view(R.id.backImage)).getDrawable()).getBitmap() != null);
        ((SeekBar) view(R.id.fitSeekbar)).setProgress(20);
        // The scale is proportional to progress: at 40 it is twice the scale at 20.
        float single = scale(EditorActivity.originalImage);
        ((SeekBar) view(R.id.fitSeekbar)).setProgress(40);
        assertEquals(2 * single, scale(EditorActivity.originalImage), 0.001f);
    }

    @Test
    public void flipRotateAngleAndZoomChangeTheViews() throws Exception {
        start();
        click(R.id.txtrotate);
        assertTrue(EditorActivity.maskImage.getDrawable() != null);
        click(R.id.flipRI);
        // A flip mirrors the photo and the background with scaleX -1. A second flip brings the
        // mask back to 1.
        assertEquals(-1f, EditorActivity.originalImage.getScaleX(), 0f);
        assertEquals(-1f, view(R.id.backImage).getScaleX(), 0f);
        click(R.id.flipRI);
        assertEquals(1f, EditorActivity.maskImage.getScaleX(), 0f);
        click(R.id.rotateRI);
        click(R.id.rotateRI);
        // Two quarter turns add up to 180 degrees on the view.
        assertEquals(180f, EditorActivity.originalImage.getRotation(), 0f);
        click(R.id.angleRI);
        assertEquals(View.VISIBLE, view(R.id.angleSeekbar).getVisibility());
        ((SeekBar) view(R.id.angleSeekbar)).setProgress(90);
        // A 90 degree angle turns the bitmap itself, so the 40x60 photo becomes 60x40. The mask
        // view is rotated instead.
        Bitmap turned = ((BitmapDrawable) EditorActivity.originalImage.getDrawable()).getBitmap();
        assertEquals(60, turned.getWidth());
        assertEquals(40, turned.getHeight());
        assertEquals(90f, EditorActivity.maskImage.getRotation(), 0f);
        click(R.id.zoomRI);
        assertEquals(View.GONE, view(R.id.angleSeekbar).getVisibility());
        ((SeekBar) view(R.id.zoomSeekbar)).setProgress(20);
        float single = scale(EditorActivity.originalImage);
        ((SeekBar) view(R.id.zoomSeekbar)).setProgress(40);
        assertEquals(2 * single, scale(EditorActivity.originalImage), 0.001f);
        // The mask's scale is 5 at progress 40. After a flip, progress 20 gives -3, so the zoom
        // and the flip's sign are both kept.
        assertEquals(5f, EditorActivity.maskImage.getScaleY(), 0f);
        // a flip keeps the zoom, and a zoom keeps the flip
        click(R.id.flipRI);
        assertEquals(-5f, EditorActivity.maskImage.getScaleX(), 0f);
        ((SeekBar) view(R.id.zoomSeekbar)).setProgress(20);
        assertEquals(-3f, EditorActivity.maskImage.getScaleX(), 0f);
    }

    @Test
    public void aFrameShowsTheMaskedPhotoAndTheSeekbarSizesIt() throws Exception {
        start();
        click(R.id.txtframe);
        assertEquals(View.VISIBLE, view(R.id.Frame).getVisibility());
        tapItem(R.id.recyclerView_frame, 0);
        assertEquals(View.VISIBLE, EditorActivity.maskLayout.getVisibility());
        assertEquals(View.GONE, EditorActivity.originalImage.getVisibility());
        // Progress 200 sizes the mask layout to 200x200 px.
        EditorActivity.frameSeekbar.setProgress(200);
        idle(1);
        assertEquals(200, EditorActivity.maskLayout.getWidth());
        assertEquals(200, EditorActivity.maskLayout.getHeight());
        Bitmap shown = render(EditorActivity.maskLayout);
        // the first frame is a round shape: its corners are cut away, its middle shows the photo
        assertEquals(0, Color.alpha(shown.getPixel(2, 2)));
        assertEquals(255, Color.alpha(shown.getPixel(100, 100)));
        // A down at (50, 50) and a move to (70, 45) must move the mask image by (20, -5).
        EditorActivity.maskImage.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        EditorActivity.maskImage.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 70, 45, 0));
        assertEquals(20f, EditorActivity.maskImage.getTranslationX(), 0f);
        assertEquals(-5f, EditorActivity.maskImage.getTranslationY(), 0f);
    }

    @Test
    public void cropStartsUCropForThePhotoAndShowsItsResult() throws Exception {
        start();
        click(R.id.txtcrop);
        // Crop starts UCropActivity for a result, with the photo file as the input uri.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(Uri.fromFile(photoFile), crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        File cropped = png("cropped.png", 30, 20);
        // The result hands back the 30x20 file as uCrop's output uri.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped)));
        idle(1);
        assertEquals(30, EditorActivity.originalImage.getDrawable().getIntrinsicWidth());
        assertEquals(20, EditorActivity.originalImage.getDrawable().getIntrinsicHeight());
        // a second crop is written to the same file: the photo shows the new one
        click(R.id.txtcrop);
        crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Rewrites the same file with 20x30 content. The check below needs the photo to show these
        // new pixels rather than the first crop.
        png("cropped.png", 20, 30);
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped)));
        idle(1);
        Bitmap second = ((BitmapDrawable) EditorActivity.originalImage.getDrawable()).getBitmap();
        assertTrue(ImageUtils.loadBitmap(cropped.getAbsolutePath()).sameAs(second));
    }

    @Test
    public void pickedStickersAndTextStickersGoOnThePhoto() throws Exception {
        start();
        View canvas = view(R.id.sticker_view);
        Bitmap plain = render(canvas);
        click(R.id.txtsticker);
        assertEquals(View.VISIBLE, view(R.id.stickerFullLayout).getVisibility());
        // the last sticker, s391, on the tenth page
        ViewPager pager = view(R.id.viewpager);
        // Page index 9 is the tenth page. Its grid entry 31 carries the id 391.
        pager.setCurrentItem(9);
        idle(1);
        GridView grid = find(((Fragment) pager.getAdapter().instantiateItem(pager, 9)).getView(), GridView.class);
        assertEquals(391, grid.getAdapter().getItemId(31));
        grid.performItemClick(grid.getAdapter().getView(31, null, grid), 31, 391);
        // One pick makes the counter read 1. Confirming hides the picker, sets the counter back to
        // 0 and puts the sticker on the canvas.
        assertEquals("1", ((TextView) view(R.id.stickerCount)).getText().toString());
        click(R.id.stickerCheck);
        assertEquals(View.GONE, view(R.id.stickerFullLayout).getVisibility());
        assertEquals("0", ((TextView) view(R.id.stickerCount)).getText().toString());
        Bitmap stickers = render(canvas);
        // From here on, each step renders the canvas and must differ from the render before it.
        assertFalse(plain.sameAs(stickers));
        addText();
        Bitmap text = render(canvas);
        assertFalse(stickers.sameAs(text));
        click(R.id.fontColor);
        pickColour();
        Bitmap coloured = render(canvas);
        assertFalse(text.sameAs(coloured));
        click(R.id.fontType);
        assertEquals(View.VISIBLE, view(R.id.text_font_view).getVisibility());
        item(R.id.font_list, 1).findViewById(R.id.textView).performClick();
        Bitmap font = render(canvas);
        assertFalse(coloured.sameAs(font));
        click(R.id.text_font_view_back);
        click(R.id.fontShadow);
        ((SeekBar) view(R.id.radiusSeekbar)).setProgress(20);
        // The text sticker's textPaint is read by reflection. After the radius is set, its shadow
        // colour is white.
        assertEquals(Color.WHITE, ReflectionHelpers.<Paint>getField(activity.currentSticker, "textPaint").getShadowLayerColor());
        Bitmap shadow = render(canvas);
        assertFalse(font.sameAs(shadow));
        click(R.id.pickcolor);
        pickColour();
        assertFalse(shadow.sameAs(render(canvas)));
    }

    @Test
    public void doneSavesTheCaptureAndOpensTheFinalScreen() throws Exception {
        start();
        addText();
        // Rendered while the text sticker is still current, so this copy holds its frame and
        // handles.
        Bitmap framed = render(view(R.id.captureLayout));
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        idle(1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinalImageSaveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(activity.getString(R.string.save_image_name4), next.getStringExtra(IntentKeys.IMAGE_NAME));
        Bitmap saved = ImageUtils.loadBitmap(next.getStringExtra(IntentKeys.SAVED_IMAGE_PATH));
        View capture = view(R.id.captureLayout);
        assertEquals(capture.getWidth(), saved.getWidth());
        assertEquals(capture.getHeight(), saved.getHeight());
        // the selected text sticker's frame and handles are not in the saved file
        Bitmap plain = render(capture);
        int framePixels = 0;
        for (int y = 0; y < saved.getHeight(); y++) {
            for (int x = 0; x < saved.getWidth(); x++) {
                if (framed.getPixel(x, y) != plain.getPixel(x, y)) {
                    framePixels++;
                    assertEquals(plain.getPixel(x, y), saved.getPixel(x, y));
                }
            }
        }
        // At least one differing pixel must exist, so the loop checked something. Done also
        // finishes the activity.
        assertTrue(framePixels > 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backgroundBlurSwitchesOffTakesAColourAndAnotherPhoto() throws Exception {
        start();
        ImageView back = view(R.id.backImage);
        click(R.id.blur);
        assertEquals(View.VISIBLE, view(R.id.blurbg).getVisibility());
        // The toggle hides the background and disables the blur seekbar. A second press shows the
        // background again and reads "On".
        click(R.id.blurImageOnOff);
        assertEquals(View.GONE, back.getVisibility());
        assertFalse(view(R.id.blurSeekbar).isEnabled());
        click(R.id.blurImageOnOff);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals("On", ((TextView) view(R.id.blurText)).getText().toString());
        click(R.id.txtbg);
        click(R.id.pickcolorbg);
        pickColour();
        // A picked colour leaves the background without a bitmap and gives it an opaque colour
        // other than white.
        assertNull(((BitmapDrawable) back.getDrawable()).getBitmap());
        int colour = ((ColorDrawable) back.getBackground()).getColor();
        assertNotEquals(Color.WHITE, colour);
        assertEquals(255, Color.alpha(colour));
        // a filter keeps the plain colour
        click(R.id.txtfilter);
        tapItem(R.id.recyclerView_filter, 1);
        assertNull(((BitmapDrawable) back.getDrawable()).getBitmap());
        // a gallery pick becomes the photo that the background (and every later edit) starts from
        click(R.id.selectblurbg);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // MediaProvider answers the content uri. The 30x20 pick becomes the background and the
        // base for later edits, so filter 0 shows its bottom-right pixel at (699, 999).
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        MediaProvider.path = png("other.png", 30, 20).getAbsolutePath();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/3")));
        assertEquals(30, ((BitmapDrawable) back.getDrawable()).getBitmap().getWidth());
        click(R.id.txtfilter);
        tapItem(R.id.recyclerView_filter, 0);
        Bitmap shown = ((BitmapDrawable) EditorActivity.originalImage.getDrawable()).getBitmap();
        assertEquals(ImageUtils.loadBitmap(MediaProvider.path).getPixel(29, 19), shown.getPixel(699, 999));
        // so does a pick from a provider that gives no file path
        click(R.id.selectblurbg);
        pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The StreamProvider pick still reaches the background, which then has the width 24.
        Robolectric.setupContentProvider(StreamProvider.class, "cloud");
        MediaProvider.path = png("cloud.png", 24, 16).getAbsolutePath();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://cloud/photo/1")));
        assertEquals(24, ((BitmapDrawable) back.getDrawable()).getBitmap().getWidth());
    }
}
