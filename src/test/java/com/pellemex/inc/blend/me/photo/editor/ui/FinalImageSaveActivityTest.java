/*
 * Checks that FinalImageSaveActivity, started with a saved file's path and a name, shows that
 * file's image at its stored size and uses the name as the toolbar title.
 */
package com.pellemex.inc.blend.me.photo.editor.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellemex.inc.blend.me.photo.editor.R;
import com.pellemex.inc.blend.me.photo.editor.util.IntentKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FinalImageSaveActivityTest {

    @Test
    public void showsTheSavedImageWithItsNameAsTitle() throws Exception {
        Bitmap saved = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        saved.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the red read back below matches exactly; the quality 100 is ignored
        // for PNG.
        saved.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinalImageSaveActivity.class)
                .putExtra(IntentKeys.SAVED_IMAGE_PATH, file.getAbsolutePath())
                .putExtra(IntentKeys.IMAGE_NAME, "Mirror Image");

        FinalImageSaveActivity activity = Robolectric.buildActivity(FinalImageSaveActivity.class, intent).setup().get();

        assertEquals("Mirror Image", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.final_image)).getDrawable()).getBitmap();
        // A width of 30 shows the file is shown at its stored size, not scaled.
        assertEquals(30, shown.getWidth());
        // Centre pixel of the 30×20 image.
        assertEquals(Color.RED, shown.getPixel(15, 10));
    }
}
