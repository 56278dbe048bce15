// Stand-in for GPUImage's GPUImageBrightnessFilter (GPUImage for Android, not served here), on the CPU.
package jp.co.cyberagent.android.gpuimage;

/**
 * Adds brightness (-1..1, 0 keeps the image) to each channel.
 */
public class GPUImageBrightnessFilter extends GPUImageFilter {
    private float brightness = 0f;

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    @Override
    int channel(int v) {
        return clamp(v + brightness * 255);
    }
}
