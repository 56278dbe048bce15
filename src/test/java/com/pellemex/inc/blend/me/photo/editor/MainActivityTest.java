/*
 * Drives the home screen through its photo flow under Robolectric. For each of four buttons it
 * answers the pick request with a solid-colour PNG and runs the crop screen with a simulated uCrop
 * answer that writes a differently coloured PNG. It then passes the crop screen's result back to
 * home and checks that the editor home starts shows the cropped colour. The helper png writes
 * these fixture images, and shows searches a started editor's view tree for one of the two
 * colours.
 */
package com.pellemex.inc.blend.me.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pellemex.inc.blend.me.photo.editor.ui.AddStickerMirrorActivity;
import com.pellemex.inc.blend.me.photo.editor.ui.AddStickerOverlayActivity;
import com.pellemex.inc.blend.me.photo.editor.ui.BlendActivity;
import com.pellemex.inc.blend.me.photo.editor.ui.InitialCropActivity;
import com.pellemex.inc.blend.me.photo.editor.util.IntentKeys;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Two different opaque colours, so the final check can tell the cropped image from the photo
     * that was picked.
     */
    static final int PICKED = 0xFFCC6633;
    static final int CROPPED = 0xFF3366CC;

    /**
     * Writes a width by height bitmap filled with one colour to the file as lossless PNG, and
     * returns that same file so it can go straight into Uri.fromFile or a uCrop output path.
     */
    static File png(File file, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** Whether some ImageView in the tree shows a bitmap of this colour at its centre. */
    static boolean shows(View view, int color) {
        // Only BitmapDrawable images are sampled; an ImageView with another drawable or none falls
        // through to the child search, which ends at once for a view that is not a ViewGroup.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            // With solid fills any pixel would do; the centre of the 30×20 crop is pixel (15, 10).
            if (bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) == color) {
                return true;
            }
        }
        // Depth-first search; the instanceof test sits in the loop condition, so a leaf view runs
        // zero iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), color)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eachButtonPicksAPhotoHasItCroppedAndOpensItsEditorWithTheCrop() throws Exception {
        int[] buttons = {R.id.btn_editor, R.id.btn_blend, R.id.btn_mirror, R.id.btn_overlay};
        Class<?>[] editors = {EditorActivity.class, BlendActivity.class, AddStickerMirrorActivity.class,
                AddStickerOverlayActivity.class};
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        File photo = png(new File(home.getCacheDir(), "picked.png"), 60, 40, PICKED);
        for (int i = 0; i < buttons.length; i++) {
            // Cleared so the last assertion depends on this round's crop and not on a static value
            // left by the previous button.
            MainActivity.selectedBitmap = null;
            home.findViewById(buttons[i]).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            assertEquals("image/*", pick.intent.getType());
            // Answering the pick with a file URI makes home start the crop screen next, with the
            // file's path as an extra.
            shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

            // The real crop screen, with uCrop's answer.
            ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(photo.getPath(), crop.intent.getStringExtra(IntentKeys.IMAGE_PATH));
            InitialCropActivity cropScreen = Robolectric.buildActivity(InitialCropActivity.class, crop.intent).setup().get();
            // The crop screen's own launch of uCrop is caught here; its output URI names the file
            // the test then writes itself, as uCrop would.
            Intent uCrop = shadowOf(cropScreen).getNextStartedActivityForResult().intent;
            Uri output = uCrop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
            // Half the picked photo's size and in the other colour, so only the crop can match at
            // the end.
            png(new File(output.getPath()), 30, 20, CROPPED);
            shadowOf(cropScreen).receiveResult(uCrop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
            // Hands home the crop screen's finished result code and intent, as the framework would
            // when that screen closes.
            shadowOf(home).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());

            Intent open = shadowOf(home).getNextStartedActivity();
            assertEquals(editors[i].getName(), open.getComponent().getClassName());
            // The editor shows the crop, not the picked photo (Editor after its 3 s delay).
            Activity editor = Robolectric.buildActivity(editors[i].asSubclass(Activity.class), open).setup().get();
            // Moves the main looper clock on three seconds so delayed posts, such as the editor's
            // load, run before the view tree is searched.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // The editor's simple name is the failure message, so it tells which button went
            // wrong.
            assertTrue(editors[i].getSimpleName(), shows(editor.getWindow().getDecorView(), CROPPED));
        }
    }
}
