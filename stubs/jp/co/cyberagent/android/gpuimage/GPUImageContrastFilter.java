// Stand-in for GPUImage's GPUImageContrastFilter (GPUImage for Android, not served here), on the CPU.
package jp.co.cyberagent.android.gpuimage;

/**
 * Scales each channel's distance from mid grey by contrast (1 keeps the image).
 */
public class GPUImageContrastFilter extends GPUImageFilter {
    private float contrast = 1f;

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    @Override
    int channel(int v) {
        return clamp((v - 127.5f) * contrast + 127.5f);
    }
}
