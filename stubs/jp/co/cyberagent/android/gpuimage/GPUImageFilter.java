// Stand-in for GPUImage's GPUImageFilter (GPUImage for Android, not served here): the plain filter,
// which leaves every pixel as it is; subclasses change one channel value or pixel at a time.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Color;

/**
 * Base filter: apply() maps each pixel through filterPixel, which keeps it.
 */
public class GPUImageFilter {

    /**
     * Filters ARGB pixels of a w x h image; alpha is kept.
     */
    int[] apply(int[] pixels, int w, int h) {
        int[] out = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            out[i] = filterPixel(pixels[i]);
        }
        return out;
    }

    int filterPixel(int c) {
        return Color.argb(Color.alpha(c), channel(Color.red(c)), channel(Color.green(c)), channel(Color.blue(c)));
    }

    /**
     * One colour channel, 0..255.
     */
    int channel(int v) {
        return v;
    }

    static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : Math.round(v);
    }
}
