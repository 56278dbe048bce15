/*
 * Tests ImageUtils: saving a view as an image file, the edge fade of blendBitmap, fitting a bitmap
 * inside given bounds, and turning a picked Uri into a file path. For the last, MediaProvider is
 * registered under the media authority. It answers every query with one row whose DATA column
 * holds the static path, so a content Uri resolves through the content resolver as a gallery pick
 * would.
 */
package com.pellemex.inc.blend.me.photo.editor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {

    @Test
    public void savedViewIsAnImageThatLoadsBackWithItsPixels() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setBackgroundColor(Color.RED);
        // A view with no parent has no size until laid out; saveImage draws it at these 40×30
        // bounds.
        view.layout(0, 0, 40, 30);
        File file = ImageUtils.saveImage(RuntimeEnvironment.getApplication(), view);
        assertTrue(file.isFile());
        Bitmap loaded = ImageUtils.loadBitmap(file.getAbsolutePath());
        assertEquals(40, loaded.getWidth());
        assertEquals(30, loaded.getHeight());
        assertEquals(Color.RED, loaded.getPixel(20, 15));
    }

    @Test
    public void blendKeepsTheCentreAndFadesTheEdgesOverTheWidth() {
        Bitmap source = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        Bitmap blended = ImageUtils.blendBitmap(source, 10);
        assertEquals(Color.BLUE, blended.getPixel(50, 50));
        // Ten pixels in is already the full colour, so the fade covers exactly the width given.
        assertEquals(Color.BLUE, blended.getPixel(10, 50));
        // The numbers fit an alpha of 255·d/10 rounded down, d being the distance to the nearest
        // edge: d = 0 at x = 0 gives 0, and y = 94 is 5 rows from the last row, 99, giving 127.
        assertEquals(0, Color.alpha(blended.getPixel(0, 50)));
        assertEquals(127, Color.alpha(blended.getPixel(50, 94)));
        // The source is unchanged; the fade is drawn into a separate bitmap.
        assertEquals(Color.BLUE, source.getPixel(0, 0));
    }

    @Test
    public void scaleFitsInsideTheScreenKeepingTheAspectRatio() {
        Bitmap wide = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        // The bounds are 100 wide and 300 high: the scale is min(100/400, 300/200) = 0.25, so
        // 400×200 becomes 100×50.
        Bitmap scaled = ImageUtils.scaleBitmap(wide, 100, 300);
        assertEquals(100, scaled.getWidth());
        assertEquals(50, scaled.getHeight());
    }

    @Test
    public void imagePathOfAGalleryPick() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        MediaProvider.path = "/sdcard/DCIM/photo7.jpg";
        Uri picked = Uri.parse("content://media/external/images/media/7");
        assertEquals("/sdcard/DCIM/photo7.jpg", ImageUtils.getImagePath(picked, RuntimeEnvironment.getApplication()));
        // A file Uri needs no query: its path is returned as it is.
        assertEquals("/tmp/a.png", ImageUtils.getImagePath(Uri.fromFile(new File("/tmp/a.png")), RuntimeEnvironment.getApplication()));
    }

    /** The media store as a gallery pick reaches it: every image is the file at path. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static so the test can set it after Robolectric has created the provider instance.
         */
        public static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A provider that hands over the image at path but no file path, as a cloud gallery does. */
    public static class StreamProvider extends MediaProvider {
        /**
         * Reuses MediaProvider's path and its other answers; only query and openFile differ.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // No DATA column and no rows, so no path can be read from the cursor; the image is
            // reachable only through openFile.
            return new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }
}
