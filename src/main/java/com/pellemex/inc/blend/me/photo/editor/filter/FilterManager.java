package com.pellemex.inc.blend.me.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.pellemex.inc.blend.me.photo.editor.R;
import com.pellemex.inc.blend.me.photo.editor.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the filter strip's entries and makes their thumbnails.
 */
public class FilterManager {
    private static List<FilterItem> thumbnails = new ArrayList<>();

    public static void clearThumbnails() {
        thumbnails.clear();
    }

    public static void addThumbnail(FilterItem item) {
        thumbnails.add(item);
    }

    /**
     * Replaces each entry's image by a small copy with the entry's filter applied; the first
     * entry stays unfiltered. Returns the entries.
     */
    public static List<FilterItem> getThumbnails(Context context) {
        int size = context.getResources().getDimensionPixelSize(R.dimen.filter_thumbnail_size);
        List<FilterItem> items = new ArrayList<>();
        for (int i = 0; i < thumbnails.size(); i++) {
            FilterItem item = thumbnails.get(i);
            Bitmap small = ImageUtils.scaleBitmap(item.image, size, size);
            item.image = i == 0 ? small : item.filter.processFilter(small);
            items.add(item);
        }
        return items;
    }
}
