// Stand-in for GPUImage's GPUImageSaturationFilter (GPUImage for Android, not served here), on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Color;

/**
 * Mixes each pixel with its luminance grey: saturation 0 is grey, 1 keeps the image.
 */
public class GPUImageSaturationFilter extends GPUImageFilter {
    private float saturation = 1f;

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    @Override
    int filterPixel(int c) {
        int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
        float grey = 0.2125f * r + 0.7154f * g + 0.0721f * b;
        return Color.argb(Color.alpha(c), clamp(grey + (r - grey) * saturation),
                clamp(grey + (g - grey) * saturation), clamp(grey + (b - grey) * saturation));
    }
}
