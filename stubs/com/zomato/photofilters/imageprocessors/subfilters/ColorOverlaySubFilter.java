// Stand-in for the Zomato photo-filter library's ColorOverlaySubFilter (not on Maven Central).
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Tints the photo: adds depth times the factor (0..1) of each channel to that channel.
 */
public class ColorOverlaySubFilter implements SubFilter {
    private final int depth;
    private final float red;
    private final float green;
    private final float blue;

    public ColorOverlaySubFilter(int depth, float red, float green, float blue) {
        this.depth = depth;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public void process(int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = argb(p >>> 24, ((p >> 16) & 0xFF) + Math.round(depth * red),
                    ((p >> 8) & 0xFF) + Math.round(depth * green), (p & 0xFF) + Math.round(depth * blue));
        }
    }

    /**
     * Packs the channels into an ARGB pixel, each colour channel clamped to 0..255.
     */
    static int argb(int a, int r, int g, int b) {
        return (a << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : (c > 255 ? 255 : c);
    }
}
