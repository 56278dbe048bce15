package com.pellemex.inc.blend.me.photo.editor.filters;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * Receives the filter chosen in the filter strip.
 */
public interface FilterCallback {
    void applyFilter(Filter filter);
}
