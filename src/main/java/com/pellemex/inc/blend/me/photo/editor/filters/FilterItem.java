package com.pellemex.inc.blend.me.photo.editor.filters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * One entry of the editor's filter strip: its icon, its name and its filter ("Original" has none).
 */
public class FilterItem {
    public Bitmap icon;
    public String name;
    public Filter filter;
}
