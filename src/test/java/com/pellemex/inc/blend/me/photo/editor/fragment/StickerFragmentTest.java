/*
 * Checks the sticker picker page fragment against the static sticker list in InitialCropActivity.
 * The test fills that list with 392 named items and hosts page fragments in a bare activity, which
 * supplies the count view and the container by id. It then reads each page's grid adapter. It
 * checks that pages take consecutive slices of 40 items and that each cell shows the drawable
 * named after its item. It also checks that a tap flips the item's selected flag, the shared count
 * and the cell's frame, and that a second tap flips them back.
 */
package com.pellemex.inc.blend.me.photo.editor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.pellemex.inc.blend.me.photo.editor.R;
import com.pellemex.inc.blend.me.photo.editor.model.StickerItem;
import com.pellemex.inc.blend.me.photo.editor.ui.InitialCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickerFragmentTest {

    /** A screen with the count view and the page of the given index, as the pager makes it. */
    private static GridView page(FragmentActivity activity, int index) {
        // The index given here decides the page's slice of the list: index 1 yields entries 40 to
        // 79, as the assertions below show.
        Fragment fragment = FragmentPagerItem.of("Fragment_Sticker" + (index + 1), StickerFragment.class).instantiate(activity, index);
        // commitNow runs the transaction at once, so the fragment's view already exists when the
        // next line reads it.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.sticker_grid, fragment).commitNow();
        // The container carries the same id as the grid, so the search starts from the fragment's
        // own view to reach the grid and not the container.
        return (GridView) fragment.getView().findViewById(R.id.sticker_grid);
    }

    /**
     * A cell counts as framed only when its background was made from the stroke_visible drawable;
     * any other background counts as unframed.
     */
    private static boolean framed(View cell) {
        return shadowOf(cell.getBackground()).getCreatedFromResId() == R.drawable.stroke_visible;
    }

    @Test
    public void tenPagesSplitTheStickersInOrderAndATapTogglesSelectionAndCount() {
        InitialCropActivity.stickerItems.clear();
        // 392 items, s0 to s391: at 40 a page that makes nine full pages and 32 items on the
        // tenth.
        for (int i = 0; i <= 391; i++) {
            InitialCropActivity.stickerItems.add(new StickerItem("s" + i, false));
        }
        // The count is static as well, so it is zeroed before the taps it is checked against.
        InitialCropActivity.selectedStickerCount = 0;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        TextView count = new TextView(activity);
        count.setId(R.id.stickerCount);
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.sticker_grid);
        root.addView(count);
        root.addView(container);
        activity.setContentView(root);

        GridView second = page(activity, 1);
        ListAdapter adapter = second.getAdapter();
        assertEquals(40, adapter.getCount());
        assertEquals("s40", ((StickerItem) adapter.getItem(0)).getName());
        assertEquals("s79", ((StickerItem) adapter.getItem(39)).getName());
        // Position 2 on the page with index 1 is list entry 40 + 2 = 42, hence drawable s42.
        View cell = adapter.getView(2, null, second);
        assertEquals(activity.getResources().getIdentifier("s42", "drawable", activity.getPackageName()),
                shadowOf(((android.widget.ImageView) cell).getDrawable()).getCreatedFromResId());
        assertFalse(framed(cell));

        second.performItemClick(cell, 2, adapter.getItemId(2));
        assertTrue(InitialCropActivity.stickerItems.get(42).isSelected());
        assertEquals(1, InitialCropActivity.selectedStickerCount);
        assertEquals("1", count.getText().toString());
        assertTrue(framed(cell));
        // A cell built anew is framed too, so the frame follows the item's selected flag and not
        // the old view object.
        assertTrue(framed(adapter.getView(2, null, second)));

        second.performItemClick(cell, 2, adapter.getItemId(2));
        assertFalse(InitialCropActivity.stickerItems.get(42).isSelected());
        assertEquals("0", count.getText().toString());
        assertFalse(framed(cell));

        // The tenth page starts at 9 × 40 = 360 and holds 392 − 360 = 32 items.
        GridView last = page(activity, 9);
        assertEquals(32, last.getAdapter().getCount());
        assertEquals("s360", ((StickerItem) last.getAdapter().getItem(0)).getName());
        assertEquals("s391", ((StickerItem) last.getAdapter().getItem(31)).getName());
    }
}
