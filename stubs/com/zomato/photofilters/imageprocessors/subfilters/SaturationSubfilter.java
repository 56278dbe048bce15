// Stand-in for the Zomato photo-filter library's SaturationSubfilter (not on Maven Central).
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Scales each channel's distance from the pixel's luminance by level: 0 gives grey, 1 keeps the
 * photo, above 1 makes it more vivid.
 */
public class SaturationSubfilter implements SubFilter {
    private final float level;

    public SaturationSubfilter(float level) {
        this.level = level;
    }

    @Override
    public void process(int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xFF;
            int g = (p >> 8) & 0xFF;
            int b = p & 0xFF;
            float grey = 0.299f * r + 0.587f * g + 0.114f * b;
            pixels[i] = ColorOverlaySubFilter.argb(p >>> 24, Math.round(grey + (r - grey) * level),
                    Math.round(grey + (g - grey) * level), Math.round(grey + (b - grey) * level));
        }
    }
}
