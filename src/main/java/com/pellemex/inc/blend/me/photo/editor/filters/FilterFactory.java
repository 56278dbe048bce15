package com.pellemex.inc.blend.me.photo.editor.filters;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

/**
 * The editor's sixteen named looks, each a brightness, contrast, saturation and colour overlay.
 */
public class FilterFactory {

    /**
     * brightness is added to each channel, contrast and saturation scale (1 keeps), and the
     * overlay adds depth times r, g and b (0..1).
     */
    private static Filter look(int brightness, float contrast, float saturation, int depth, float r, float g, float b) {
        Filter filter = new Filter();
        filter.addSubFilter(new BrightnessSubFilter(brightness));
        filter.addSubFilter(new ContrastSubFilter(contrast));
        filter.addSubFilter(new SaturationSubfilter(saturation));
        filter.addSubFilter(new ColorOverlaySubFilter(depth, r, g, b));
        return filter;
    }

    /** Brighter with a silvery blue glow. */
    public static Filter starLit() {
        return look(30, 1.1f, 1.1f, 40, 0.2f, 0.2f, 0.6f);
    }

    /** A strong blue cast. */
    public static Filter blueMess() {
        return look(0, 1.2f, 0.9f, 80, 0f, 0.3f, 1f);
    }

    /** Hard contrast, loud colours and a magenta cast. */
    public static Filter struckVibe() {
        return look(0, 1.6f, 1.5f, 50, 0.8f, 0f, 0.6f);
    }

    /** A lime green cast. */
    public static Filter limeStutter() {
        return look(0, 1f, 1.2f, 80, 0.6f, 1f, 0.1f);
    }

    /** Dark, pale and blue. */
    public static Filter night() {
        return look(-60, 1.2f, 0.6f, 50, 0f, 0.1f, 0.5f);
    }

    /** Grey toned brown. */
    public static Filter sepia() {
        return look(0, 1f, 0f, 60, 0.8f, 0.55f, 0.25f);
    }

    /** Bright and vivid. */
    public static Filter sparkle() {
        return look(25, 1.3f, 1.6f, 0, 0f, 0f, 0f);
    }

    /** Contrasty and saturated with a little warmth. */
    public static Filter lomoLight() {
        return look(15, 1.4f, 1.3f, 30, 1f, 0.8f, 0.4f);
    }

    /** Faded, muted film with a warm cast. */
    public static Filter analogue() {
        return look(0, 0.85f, 0.75f, 40, 0.9f, 0.75f, 0.5f);
    }

    /** Warm orange morning light. */
    public static Filter earlyBird() {
        return look(10, 0.95f, 0.85f, 70, 1f, 0.6f, 0.2f);
    }

    /** A purple cast. */
    public static Filter nebula() {
        return look(0, 1.2f, 1.3f, 80, 0.6f, 0.1f, 0.9f);
    }

    /** Black and white with strong contrast. */
    public static Filter tonality() {
        return look(0, 1.5f, 0f, 0, 0f, 0f, 0f);
    }

    /** Light, soft and pale yellow. */
    public static Filter polaroid() {
        return look(20, 0.9f, 0.9f, 30, 0.9f, 0.9f, 0.6f);
    }

    /** Matte: flat contrast and muted colours. */
    public static Filter matter() {
        return look(10, 0.7f, 0.6f, 0, 0f, 0f, 0f);
    }

    /** Most of the colour taken out. */
    public static Filter desaturated() {
        return look(0, 1f, 0.3f, 0, 0f, 0f, 0f);
    }

    /** Bright with a red-orange leak of light. */
    public static Filter lightLeaks() {
        return look(30, 1f, 1f, 90, 1f, 0.4f, 0.1f);
    }
}
