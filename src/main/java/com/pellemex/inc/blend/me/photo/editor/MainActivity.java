package com.pellemex.inc.blend.me.photo.editor;

import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher.
 */
public class MainActivity extends AppCompatActivity {
    /** The photo that the crop screen cropped last. */
    public static Bitmap selectedBitmap;
}
