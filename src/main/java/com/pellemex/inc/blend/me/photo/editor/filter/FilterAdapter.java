/*
 * RecyclerView adapter for a strip of thumbnails, one per FilterItem. A tap forwards that entry's
 * filter to the FilterCallback. An entry without a filter is given a fresh empty Filter instead,
 * so the callback is never passed null.
 */
package com.pellemex.inc.blend.me.photo.editor.filter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pellemex.inc.blend.me.photo.editor.R;
import com.zomato.photofilters.imageprocessors.Filter;

import java.util.List;

/**
 * The strip of filter thumbnails; a tap hands that entry's filter to the callback (the
 * unfiltered entry hands an empty Filter, which gives the photo back unchanged).
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {
    private List<FilterItem> items;
    private FilterCallback callback;
    private Context context;

    public FilterAdapter(List<FilterItem> items, FilterCallback callback, Context context) {
        this.items = items;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.filter_thumbnail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // This is final so the listener keeps the entry of this bind. A recycled holder is given a
        // new listener on its next bind.
        final FilterItem item = items.get(position);
        holder.thumbnail.setImageBitmap(item.image);
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Filtered entries hand over their stored instance, so repeated taps pass the same
                // object. The unfiltered entry creates a new Filter on each tap.
                callback.onFilterApplied(item.filter != null ? item.filter : new Filter());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count reads the caller's list as it is held, without copying it.
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.filter_thumbnail);
        }
    }
}
