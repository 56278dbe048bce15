// Stand-in for GPUImage's GPUImageSharpenFilter (GPUImage for Android, not served here), on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Color;

/**
 * Sharpens (sharpness above 0) or softens (below 0) each pixel against its four neighbours:
 * p * (1 + 4s) - s * (up + down + left + right), with edge pixels repeated.
 */
public class GPUImageSharpenFilter extends GPUImageFilter {
    private float sharpness = 0f;

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }

    @Override
    int[] apply(int[] p, int w, int h) {
        int[] out = new int[p.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = p[y * w + x];
                int[] n = {p[Math.max(y - 1, 0) * w + x], p[Math.min(y + 1, h - 1) * w + x],
                        p[y * w + Math.max(x - 1, 0)], p[y * w + Math.min(x + 1, w - 1)]};
                out[y * w + x] = Color.argb(Color.alpha(c), sharpen(Color.red(c), Color.red(n[0]) + Color.red(n[1]) + Color.red(n[2]) + Color.red(n[3])),
                        sharpen(Color.green(c), Color.green(n[0]) + Color.green(n[1]) + Color.green(n[2]) + Color.green(n[3])),
                        sharpen(Color.blue(c), Color.blue(n[0]) + Color.blue(n[1]) + Color.blue(n[2]) + Color.blue(n[3])));
            }
        }
        return out;
    }

    private int sharpen(int v, int neighbours) {
        return clamp(v * (1 + 4 * sharpness) - sharpness * neighbours);
    }
}
