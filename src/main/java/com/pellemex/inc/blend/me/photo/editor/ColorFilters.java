/*
 * Builds GPUImage filters for five colour adjustments and drives each one from a seekbar. create
 * picks the filter class for an adjustment. FilterAdjuster wraps one such filter, tests its
 * runtime class to choose the matching setter, and maps the 0..100 progress linearly onto that
 * filter's range.
 */
package com.pellemex.inc.blend.me.photo.editor;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;

/**
 * The editor's colour adjustments as GPUImage filters, and the seekbar mapping onto them.
 */
public class ColorFilters {

    public enum AdjustType {
        BRIGHTNESS, CONTRAST, SATURATION, HUE, SHARPEN
    }

    /**
     * A new filter for the adjustment, at its neutral value.
     */
    public static GPUImageFilter create(Context context, AdjustType type) {
        switch (type) {
            case BRIGHTNESS:
                return new GPUImageBrightnessFilter();
            case CONTRAST:
                return new GPUImageContrastFilter();
            case SATURATION:
                return new GPUImageSaturationFilter();
            case HUE:
                return new GPUImageHueFilter();
            // SHARPEN and any value not matched above end up here. A null type throws
            // NullPointerException at the switch, before any case is reached.
            default:
                return new GPUImageSharpenFilter();
        }
    }

    /**
     * Sets a filter's value from a seekbar position 0..100: brightness -1..1, contrast and
     * saturation 0..2, hue 0..360 degrees, sharpness -4..4.
     */
    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        public void adjust(int progress) {
            // The instanceof chain picks the setter from the filter's runtime class. A filter of
            // any other class is left unchanged, with no error.
            if (filter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) filter).setBrightness(range(progress, -1f, 1f));
            } else if (filter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) filter).setContrast(range(progress, 0f, 2f));
            } else if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(range(progress, 0f, 2f));
            } else if (filter instanceof GPUImageHueFilter) {
                ((GPUImageHueFilter) filter).setHue(range(progress, 0f, 360f));
            } else if (filter instanceof GPUImageSharpenFilter) {
                ((GPUImageSharpenFilter) filter).setSharpness(range(progress, -4f, 4f));
            }
        }

        /**
         * This is a linear map. Progress 50 on -1..1 gives -1 + 2 * 50 / 100 = 0, and progress 25
         * on hue 0..360 gives 90. Progress outside 0..100 is not clamped, so it lands past the
         * ends of the range.
         */
        private float range(int progress, float start, float end) {
            return start + (end - start) * progress / 100f;
        }
    }
}
