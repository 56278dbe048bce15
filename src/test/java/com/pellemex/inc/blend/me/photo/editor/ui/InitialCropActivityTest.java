/*
 * Tests InitialCropActivity's hand-off to uCrop: started with an image path, it at once opens
 * UCropActivity for that file and finishes when uCrop answers. A finished crop is decoded into the
 * static MainActivity.selectedBitmap, and its output path is returned under IMAGE_PATH. A
 * cancelled one returns RESULT_CANCELED and leaves that field null. png() is also used by
 * BlendActivityTest to make real image files.
 */
package com.pellemex.inc.blend.me.photo.editor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.pellemex.inc.blend.me.photo.editor.MainActivity;
import com.pellemex.inc.blend.me.photo.editor.util.IntentKeys;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class InitialCropActivityTest {

    private InitialCropActivity activity;
    private ShadowActivity.IntentForResult crop;

    /** Writes a solid PNG of the given size, as the gallery or uCrop would leave it. */
    static File png(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    @Before
    public void startCropOfAPhoto() throws Exception {
        // This static field outlives each test, so it is reset; the cancel test relies on it
        // staying null.
        MainActivity.selectedBitmap = null;
        File photo = png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"), 60, 40);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InitialCropActivity.class);
        intent.putExtra(IntentKeys.IMAGE_PATH, photo.getPath());
        activity = Robolectric.buildActivity(InitialCropActivity.class, intent).setup().get();
        // setup() runs onCreate, which must already have started the crop, so the request is taken
        // here for both tests.
        crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(Uri.fromFile(photo), crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
    }

    @Test
    public void finishedCropBecomesTheSelectedPhotoAndGoesBackAsItsPath() throws Exception {
        // The activity chooses where uCrop writes; the test reads that choice from the crop intent
        // and writes a 30×20 image there in uCrop's place.
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        png(new File(output.getPath()), 30, 20);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        // 30×20, not the 60×40 input, shows the bitmap is decoded from the output file, unscaled.
        assertEquals(30, MainActivity.selectedBitmap.getWidth());
        assertEquals(20, MainActivity.selectedBitmap.getHeight());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(output.getPath(), shadowOf(activity).getResultIntent().getStringExtra(IntentKeys.IMAGE_PATH));
    }

    @Test
    public void cancelledCropGoesBackCancelled() {
        // A cancelled crop carries no data, hence the null intent.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(MainActivity.selectedBitmap);
    }
}
