// Stand-in for the Zomato photo-filter library's BrightnessSubFilter (not on Maven Central).
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Adds brightness (-255..255) to each colour channel.
 */
public class BrightnessSubFilter implements SubFilter {
    private final int brightness;

    public BrightnessSubFilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public void process(int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = ColorOverlaySubFilter.argb(p >>> 24, ((p >> 16) & 0xFF) + brightness,
                    ((p >> 8) & 0xFF) + brightness, (p & 0xFF) + brightness);
        }
    }
}
