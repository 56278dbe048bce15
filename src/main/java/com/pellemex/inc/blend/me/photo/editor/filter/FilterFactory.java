/*
 * Static factories, each building a fresh zomato Filter from one to three sub-filters. Sub-filters
 * run in the order they are added, so in the multi-step looks the order is part of the result.
 * Every call returns a new Filter, so a caller that tweaks its instance affects no one else.
 */
package com.pellemex.inc.blend.me.photo.editor.filter;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

/**
 * The seventeen numbered looks of the filter strip.
 */
public class FilterFactory {

    /** Brighter. */
    public static Filter createFilter1() {
        Filter filter = new Filter();
        // Positive brightness lightens and negative darkens. Across the set the amounts run from
        // -30 to +35, and this is the largest.
        filter.addSubFilter(new BrightnessSubFilter(35));
        return filter;
    }

    /** More contrast. */
    public static Filter createFilter2() {
        Filter filter = new Filter();
        // A multiplier above 1 raises contrast. Values below 1, such as 0.7 in createFilter9,
        // flatten it.
        filter.addSubFilter(new ContrastSubFilter(1.4f));
        return filter;
    }

    /** Black and white. */
    public static Filter createFilter3() {
        Filter filter = new Filter();
        // Saturation 0 is the grey end and 1 leaves colour unchanged. Values above 1, like 1.8 in
        // createFilter4, boost it.
        filter.addSubFilter(new SaturationSubfilter(0f));
        return filter;
    }

    /** Vivid colours. */
    public static Filter createFilter4() {
        Filter filter = new Filter();
        filter.addSubFilter(new SaturationSubfilter(1.8f));
        return filter;
    }

    /** Warm orange tint. */
    public static Filter createFilter5() {
        Filter filter = new Filter();
        // Depth 60 with mostly red, some green and no blue gives orange. createFilter6 turns the
        // mix towards blue instead.
        filter.addSubFilter(new ColorOverlaySubFilter(60, 0.8f, 0.4f, 0f));
        return filter;
    }

    /** Cool blue tint. */
    public static Filter createFilter6() {
        Filter filter = new Filter();
        filter.addSubFilter(new ColorOverlaySubFilter(60, 0f, 0.3f, 0.9f));
        return filter;
    }

    /** Sepia: grey, then brown. */
    public static Filter createFilter7() {
        Filter filter = new Filter();
        filter.addSubFilter(new SaturationSubfilter(0f));
        // This step must follow the grey one. In the other order, saturation 0 would grey out the
        // brown overlay as well.
        filter.addSubFilter(new ColorOverlaySubFilter(50, 0.8f, 0.5f, 0.2f));
        return filter;
    }

    /** Darker with more contrast. */
    public static Filter createFilter8() {
        Filter filter = new Filter();
        filter.addSubFilter(new BrightnessSubFilter(-30));
        // Darkening runs first, so the contrast boost works on the already lowered values.
        filter.addSubFilter(new ContrastSubFilter(1.3f));
        return filter;
    }

    /** Faded: flat and lighter. */
    public static Filter createFilter9() {
        Filter filter = new Filter();
        filter.addSubFilter(new ContrastSubFilter(0.7f));
        // Brightness comes after the contrast cut, lifting the flattened tones as a whole.
        filter.addSubFilter(new BrightnessSubFilter(25));
        return filter;
    }

    /** Green tint. */
    public static Filter createFilter10() {
        Filter filter = new Filter();
        filter.addSubFilter(new ColorOverlaySubFilter(50, 0.1f, 0.8f, 0.2f));
        return filter;
    }

    /** Pink tint. */
    public static Filter createFilter11() {
        Filter filter = new Filter();
        filter.addSubFilter(new ColorOverlaySubFilter(55, 0.9f, 0.2f, 0.6f));
        return filter;
    }

    /** Hard black and white. */
    public static Filter createFilter12() {
        Filter filter = new Filter();
        filter.addSubFilter(new SaturationSubfilter(0f));
        // Contrast runs after greying, so it only stretches grey values and no colour comes back.
        filter.addSubFilter(new ContrastSubFilter(1.6f));
        return filter;
    }

    /** Punchy: contrast and colour. */
    public static Filter createFilter13() {
        Filter filter = new Filter();
        filter.addSubFilter(new ContrastSubFilter(1.2f));
        filter.addSubFilter(new SaturationSubfilter(1.5f));
        return filter;
    }

    /** Night: darker and blue. */
    public static Filter createFilter14() {
        Filter filter = new Filter();
        filter.addSubFilter(new BrightnessSubFilter(-25));
        // The blue overlay is applied to pixels that have already been darkened by 25.
        filter.addSubFilter(new ColorOverlaySubFilter(45, 0f, 0.1f, 0.8f));
        return filter;
    }

    /** Golden: lighter, richer and yellow. */
    public static Filter createFilter15() {
        Filter filter = new Filter();
        filter.addSubFilter(new BrightnessSubFilter(15));
        filter.addSubFilter(new SaturationSubfilter(1.3f));
        // Saturation 1.3 runs before this yellow overlay, so the overlay's colour is not boosted
        // by it.
        filter.addSubFilter(new ColorOverlaySubFilter(40, 0.7f, 0.6f, 0f));
        return filter;
    }

    /** Muted colours. */
    public static Filter createFilter16() {
        Filter filter = new Filter();
        // 0.45 sits between createFilter3's full grey of 0 and the unchanged 1.
        filter.addSubFilter(new SaturationSubfilter(0.45f));
        return filter;
    }

    /** Purple with a little contrast. */
    public static Filter createFilter17() {
        Filter filter = new Filter();
        filter.addSubFilter(new ContrastSubFilter(1.1f));
        // Red and blue with no green make purple. The 1.1 contrast above is the mildest boost in
        // the set.
        filter.addSubFilter(new ColorOverlaySubFilter(50, 0.6f, 0f, 0.8f));
        return filter;
    }
}
