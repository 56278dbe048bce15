// Stand-in for GPUImage's GPUImageHueFilter (GPUImage for Android, not served here), on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Color;

/**
 * Turns each pixel's hue by the given degrees.
 */
public class GPUImageHueFilter extends GPUImageFilter {
    private float hue = 0f;

    public void setHue(float hue) {
        this.hue = hue;
    }

    @Override
    int filterPixel(int c) {
        float[] hsv = new float[3];
        Color.colorToHSV(c, hsv);
        hsv[0] = ((hsv[0] + hue) % 360 + 360) % 360;
        return Color.HSVToColor(Color.alpha(c), hsv);
    }
}
