/*
 * Drives BlendActivity under Robolectric, starting as if a cropped photo is waiting: a 200×100
 * blue bitmap in MainActivity.selectedBitmap. Gallery picks and crops are played by hand through
 * the shadow activity. The test checks each started intent and feeds back a result. It puts the
 * cropped bitmap into MainActivity.selectedBitmap before the crop result arrives, since the layer
 * shows the photo from there. Layers are read from relSave, each a group whose child 0 shows the
 * photo and child 1 the blended overlay. Touches and seekbar changes are then checked against
 * BlendActivity's static sourceBitmap, blendedImage and seekbars.
 */
package com.pellemex.inc.blend.me.photo.editor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pellemex.inc.blend.me.photo.editor.MainActivity;
import com.pellemex.inc.blend.me.photo.editor.R;
import com.pellemex.inc.blend.me.photo.editor.util.ImageUtils;
import com.pellemex.inc.blend.me.photo.editor.util.IntentKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BlendActivityTest {

    private BlendActivity activity;
    private ViewGroup saveLayout;

    /** Opens Blend as home does: with the photo the crop screen left in MainActivity. */
    @Before
    public void openWithACroppedPhoto() {
        // BlendActivity keeps these in static fields, so values left by an earlier test would
        // carry into this one; clearing them means the assertions see only what this activity
        // sets.
        BlendActivity.sourceBitmap = null;
        BlendActivity.blendedImage = null;
        MainActivity.selectedBitmap = photo(200, 100);
        activity = Robolectric.buildActivity(BlendActivity.class).setup().get();
        // relSave holds the layers from index 1 on: after setup, child 1 is the layer made from
        // the photo above, and each pick adds one at the end.
        saveLayout = (ViewGroup) activity.findViewById(R.id.relSave);
    }

    private static Bitmap photo(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        return bitmap;
    }

    /** Plays a gallery pick, then the crop screen's result; returns the crop request. */
    private ShadowActivity.IntentForResult pickAndCrop(int pickRequest, int cropRequest, Bitmap cropped) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(pickRequest, pick.requestCode);
        // A real 20×20 PNG backs the returned Uri; the assertions below require the activity to
        // pass its file path on to InitialCropActivity.
        File picked = InitialCropActivityTest.png(new File(activity.getCacheDir(), "picked.png"), 20, 20);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(InitialCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(cropRequest, crop.requestCode);
        assertEquals(picked.getPath(), crop.intent.getStringExtra(IntentKeys.IMAGE_PATH));
        // Set before the crop result is delivered, because the new layer takes its photo from this
        // static field, as InitialCropActivity leaves it.
        MainActivity.selectedBitmap = cropped;
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(IntentKeys.IMAGE_PATH, "cropped"));
        return crop;
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** Colour at the middle of a drawable; of a cross-fade, its last layer. */
    private static int colourOf(Drawable drawable) {
        if (drawable instanceof LayerDrawable) {
            // A cross-fade may still be mid-way, so drawing the whole drawable could mix in the
            // old image; the last layer is the one being faded in.
            drawable = ((LayerDrawable) drawable).getDrawable(((LayerDrawable) drawable).getNumberOfLayers() - 1);
        }
        // Drawing into an 8×8 bitmap and reading its centre works for any drawable type, not just
        // BitmapDrawable.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 8, 8);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(4, 4);
    }

    @Test
    public void pickedAndCroppedPhotoBecomesALayerAndATouchedLayerIsDraggedAndCurrent() throws Exception {
        activity.findViewById(R.id.photoLayout).performClick();
        pickAndCrop(1, 3, photo(100, 300));
        // Child 0, the setup's layer and the picked one make 3; the new layer becomes current at
        // once, so its overlay is blendedImage.
        assertEquals(3, saveLayout.getChildCount());
        ViewGroup added = (ViewGroup) saveLayout.getChildAt(2);
        assertSame(added.getChildAt(1), BlendActivity.blendedImage);
        Bitmap layerPhoto = ((BitmapDrawable) ((ImageView) added.getChildAt(0)).getDrawable()).getBitmap();
        // The layer keeps the cropped photo's 1:3 shape even if it is scaled; 0.02 allows for
        // rounding to whole pixels.
        assertEquals(100f / 300, (float) layerPhoto.getWidth() / layerPhoto.getHeight(), 0.02f);

        ViewGroup first = (ViewGroup) saveLayout.getChildAt(1);
        touch(first, MotionEvent.ACTION_DOWN, 10, 10);
        assertSame(first.getChildAt(1), BlendActivity.blendedImage);
        assertSame(((BitmapDrawable) ((ImageView) first.getChildAt(0)).getDrawable()).getBitmap(), BlendActivity.sourceBitmap);
        // Touching a layer restores the seekbar to the amount stored as text in that layer's
        // overlay content description.
        assertEquals(first.getChildAt(1).getContentDescription().toString(), String.valueOf(BlendActivity.opacitySeekbar.getProgress()));
        touch(first, MotionEvent.ACTION_MOVE, 40, 30);
        // The layer moves by the finger's travel: from (10,10) to (40,30) is 30 across and 20
        // down, from a start at 0,0.
        assertEquals(30f, first.getX(), 0f);
        assertEquals(20f, first.getY(), 0f);
        // a layer added after that touch waits for its own touch: no other photo is blended into it
        activity.findViewById(R.id.photoLayout).performClick();
        pickAndCrop(1, 3, photo(100, 300));
        BlendActivity.opacitySeekbar.setProgress(0);
        assertEquals("Please touch on image first.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backgroundTileShowsItsBackgroundAndTheGalleryTileGoesThroughCrop() throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Adapter position 3 is a background tile; its view holder exists only because setup() has
        // laid the list out.
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.imageView).performClick();
        ImageView frame = (ImageView) activity.findViewById(R.id.frameImage);
        // The reference colour comes from the bg3 resource itself; comparing it with the centre of
        // the shown drawable assumes bg3 has that colour there too.
        int bg3 = ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.bg3)).getBitmap().getPixel(10, 10);
        // The background is not set at once, so this idles the main looper and sleeps 10 ms up to
        // 500 times, about 5 s, until the frame shows bg3's colour; the assertion below fails if
        // it never does.
        for (int i = 0; i < 500 && (frame.getDrawable() == null || colourOf(frame.getDrawable()) != bg3); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(bg3, colourOf(frame.getDrawable()));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView).performClick();
        Bitmap cropped = photo(50, 50);
        // Position 0 is the gallery tile; it uses pick request 6 and crop request 5, unlike the
        // photo button's 1 and 3.
        pickAndCrop(6, 5, cropped);
        // assertSame proves the frame shows the cropped bitmap object itself, not a scaled copy.
        assertSame(cropped, ((BitmapDrawable) frame.getDrawable()).getBitmap());
    }

    @Test
    public void blendSeekbarWaitsForATouchThenFadesTheEdgesAndTransparencyIsInverted() {
        // Overlay of the layer made in setup; no layer has been touched yet.
        ImageView overlay = (ImageView) ((ViewGroup) saveLayout.getChildAt(1)).getChildAt(1);
        BlendActivity.opacitySeekbar.setProgress(5);
        assertEquals("Please touch on image first.", ShadowToast.getTextOfLatestToast());
        // The refused change also leaves the seekbar disabled until a layer is touched.
        assertFalse(BlendActivity.opacitySeekbar.isEnabled());

        touch(saveLayout.getChildAt(1), MotionEvent.ACTION_DOWN, 5, 5);
        assertTrue(BlendActivity.opacitySeekbar.isEnabled());
        BlendActivity.opacitySeekbar.setProgress(20);
        // The amount is stored on the overlay as text, which a later touch on this layer reads
        // back.
        assertEquals("20", overlay.getContentDescription());
        Bitmap blended = ((BitmapDrawable) overlay.getDrawable()).getBitmap();
        // The fade width equals the progress here: alpha is 0 at the left edge, 127 ten pixels in
        // (255·10/20 rounded down) and full at 20.
        assertEquals(0, Color.alpha(blended.getPixel(0, 50)));
        assertEquals(127, Color.alpha(blended.getPixel(10, 50)));
        assertEquals(255, Color.alpha(blended.getPixel(20, 50)));

        BlendActivity.borderSeekbar.setProgress(55);
        // Transparency is inverted into image alpha: 255 − 55 = 200.
        assertEquals(200, overlay.getImageAlpha());
    }

    @Test
    public void doneSavesTheCaptureAndOpensAddStickerWithIt() {
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddStickerActivity.class.getName(), next.getComponent().getClassName());
        Bitmap saved = ImageUtils.loadBitmap(next.getStringExtra(IntentKeys.IMAGE_PATH));
        View capture = activity.findViewById(R.id.captureLayout);
        // The saved file has the capture layout's exact size, so it is a full-size capture of that
        // view.
        assertEquals(capture.getWidth(), saved.getWidth());
        assertEquals(capture.getHeight(), saved.getHeight());
    }
}
