package com.pellemex.inc.blend.me.photo.editor.filter;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * One entry of the filter strip: its image (the thumbnail once FilterManager has made it) and
 * its filter, null for the unfiltered entry.
 */
public class FilterItem {
    public Bitmap image;
    public Filter filter;
}
