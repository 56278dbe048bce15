/*
 * Grid page of the sticker picker, whose cells form a window onto the static list
 * InitialCropActivity.stickerItems. The page index from the pager arguments fixes the first index
 * and the cell count, and each grid position maps to first plus position. Selection lives on the
 * shared StickerItem objects and the running total in the static selectedStickerCount. A tap
 * therefore flips the item, adjusts the total and rewrites the activity's stickerCount text.
 */
package com.pellemex.inc.blend.me.photo.editor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.pellemex.inc.blend.me.photo.editor.R;
import com.pellemex.inc.blend.me.photo.editor.model.StickerItem;
import com.pellemex.inc.blend.me.photo.editor.ui.InitialCropActivity;

/**
 * One page of the sticker picker. The ten pages split InitialCropActivity.stickerItems in order,
 * PAGE_SIZE each; a tap selects or unselects a sticker and updates the screen's count.
 */
public class StickerFragment extends Fragment {
    private static final int PAGE_SIZE = 40;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sticker, container, false);
        // Page 2, for example, starts at 2 * 40 = 80.
        final int first = FragmentPagerItem.getPosition(getArguments()) * PAGE_SIZE;
        // Clamps the cell count. With 95 stickers, page 2 gets min(40, 15) = 15 cells. Page 3 gets
        // max(0, -25) = 0 rather than a negative count.
        final int count = Math.max(0, Math.min(PAGE_SIZE, InitialCropActivity.stickerItems.size() - first));
        GridView grid = (GridView) view.findViewById(R.id.sticker_grid);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public Object getItem(int position) {
                return InitialCropActivity.stickerItems.get(first + position);
            }

            @Override
            public long getItemId(int position) {
                return first + position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled cell when the grid offers one. The cast requires the root of
                // sticker_cell to be an ImageView.
                ImageView cell = (ImageView) (convertView != null ? convertView
                        : LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_cell, parent, false));
                StickerItem item = (StickerItem) getItem(position);
                // Resolves the drawable from the item's name at runtime. getIdentifier returns 0
                // when no drawable has that name.
                cell.setImageResource(getResources().getIdentifier(item.getName(), "drawable", getActivity().getPackageName()));
                // The border is set from the item's flag on every bind, so a recycled cell shows
                // the state of its new item.
                cell.setBackgroundResource(item.isSelected() ? R.drawable.stroke_visible : R.drawable.stroke_invisible);
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View cell, int position, long id) {
                StickerItem item = InitialCropActivity.stickerItems.get(first + position);
                item.setSelected(!item.isSelected());
                // Reads the flag after the flip, so selecting adds 1 and unselecting takes 1 away.
                InitialCropActivity.selectedStickerCount += item.isSelected() ? 1 : -1;
                // Only the tapped cell is updated; the grid is not rebound.
                cell.setBackgroundResource(item.isSelected() ? R.drawable.stroke_visible : R.drawable.stroke_invisible);
                // Looks up the counter in the hosting activity on each tap. The host layout must
                // contain stickerCount, or setText hits a null view.
                TextView countText = (TextView) getActivity().findViewById(R.id.stickerCount);
                countText.setText(String.valueOf(InitialCropActivity.selectedStickerCount));
            }
        });
        return view;
    }
}
