// Stand-in for the Zomato photo-filter library's ContrastSubFilter (not on Maven Central).
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Scales each colour channel's distance from mid grey (128) by contrast; 1 keeps the photo.
 */
public class ContrastSubFilter implements SubFilter {
    private final float contrast;

    public ContrastSubFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public void process(int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = ColorOverlaySubFilter.argb(p >>> 24, stretch((p >> 16) & 0xFF),
                    stretch((p >> 8) & 0xFF), stretch(p & 0xFF));
        }
    }

    private int stretch(int c) {
        return Math.round((c - 128) * contrast + 128);
    }
}
