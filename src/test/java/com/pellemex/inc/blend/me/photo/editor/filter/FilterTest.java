/*
 * Tests the filter thumbnail pipeline and its adapter. FilterManager keeps a static list that
 * callers clear and then fill. Per the assertions, getThumbnails returns the entries at the width
 * of the dimension resource with each item's filter applied. FilterAdapter reports taps through
 * FilterCallback. The source is a 200×100 bitmap of one colour, so a single sampled pixel shows
 * whether a filter changed it.
 */
package com.pellemex.inc.blend.me.photo.editor.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.pellemex.inc.blend.me.photo.editor.R;
import com.zomato.photofilters.imageprocessors.Filter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {
    private static final int SOURCE_COLOR = Color.rgb(100, 120, 140);

    /**
     * A new bitmap on each call, so running processFilter in one check cannot affect another.
     */
    private static Bitmap source() {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(SOURCE_COLOR);
        return bitmap;
    }

    private static FilterItem item(Bitmap image, Filter filter) {
        FilterItem item = new FilterItem();
        item.image = image;
        item.filter = filter;
        return item;
    }

    /** As the screens build it: one shared photo, the first entry unfiltered, then presets 1..17. */
    @Test
    public void thumbnailsAreSmallTheFirstUnfilteredAndTheSeventeenLooksDistinct() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap photo = source();
        // Added before the clear to show that clearThumbnails drops earlier entries; otherwise the
        // count below would be 19, not 18.
        FilterManager.addThumbnail(item(photo, null));
        FilterManager.clearThumbnails();
        FilterManager.addThumbnail(item(photo, null));
        for (int i = 1; i <= 17; i++) {
            // The presets are fetched by reflection on createFilter1 to createFilter17, each a
            // static no-argument method returning a Filter.
            FilterManager.addThumbnail(item(photo, (Filter) FilterFactory.class.getMethod("createFilter" + i).invoke(null)));
        }
        List<FilterItem> thumbnails = FilterManager.getThumbnails(context);

        assertEquals(18, thumbnails.size());
        int size = context.getResources().getDimensionPixelSize(R.dimen.filter_thumbnail_size);
        assertEquals(size, thumbnails.get(0).image.getWidth());
        // A 200×100 source scaled to width size gives height size/2, so the aspect ratio is kept.
        assertEquals(size / 2, thumbnails.get(0).image.getHeight());
        assertEquals(SOURCE_COLOR, thumbnails.get(0).image.getPixel(5, 5));
        Set<Integer> looks = new HashSet<>();
        for (int i = 1; i <= 17; i++) {
            assertEquals(size, thumbnails.get(i).image.getWidth());
            looks.add(thumbnails.get(i).image.getPixel(5, 5));
        }
        // With the source colour added, the set holds 18 values only if all 17 presets differ from
        // each other and from the unfiltered look.
        looks.add(SOURCE_COLOR);
        assertEquals(18, looks.size());
        // Building the thumbnails must leave the shared photo's pixels as they were.
        assertEquals(SOURCE_COLOR, photo.getPixel(5, 5));
    }

    @Test
    public void tapHandsTheItemsFilterAndTheUnfilteredItemAFilterThatChangesNothing() {
        Context context = RuntimeEnvironment.getApplication();
        Filter sepia = FilterFactory.createFilter7();
        List<FilterItem> items = new ArrayList<>();
        items.add(item(source(), null));
        items.add(item(source(), sepia));
        final List<Filter> applied = new ArrayList<>();
        FilterAdapter adapter = new FilterAdapter(items, new FilterCallback() {
            @Override
            public void onFilterApplied(Filter filter) {
                applied.add(filter);
            }
        }, context);
        assertEquals(2, adapter.getItemCount());
        // One holder is bound to position 1 and then to position 0, so its click must act on the
        // latest binding.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);

        adapter.onBindViewHolder((FilterAdapter.ViewHolder) holder, 1);
        holder.itemView.findViewById(R.id.filter_thumbnail).performClick();
        adapter.onBindViewHolder((FilterAdapter.ViewHolder) holder, 0);
        holder.itemView.findViewById(R.id.filter_thumbnail).performClick();

        assertEquals(2, applied.size());
        // Position 1 hands over its own Filter instance, not a copy.
        assertSame(sepia, applied.get(0));
        assertNotEquals(SOURCE_COLOR, applied.get(0).processFilter(source()).getPixel(0, 0));
        // Position 0 holds a null filter, yet the callback receives a Filter that can run and
        // leaves the pixels unchanged.
        assertEquals(SOURCE_COLOR, applied.get(1).processFilter(source()).getPixel(0, 0));
    }
}
