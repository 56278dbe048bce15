package com.pellemex.inc.blend.me.photo.editor.filter;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * Told the filter of the entry tapped in the filter strip.
 */
public interface FilterCallback {
    void onFilterApplied(Filter filter);
}
