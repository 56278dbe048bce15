/*
 * RecyclerView adapter for the editor's named filter list. Each row shows the entry's icon bitmap
 * and name, and a tap anywhere on the row passes the entry's filter to FilterCallback.applyFilter.
 * An entry without a filter yields a fresh empty Filter, so the callback is never given null.
 */
package com.pellemex.inc.blend.me.photo.editor.filters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellemex.inc.blend.me.photo.editor.R;
import com.zomato.photofilters.imageprocessors.Filter;

import java.util.List;

/**
 * The editor's filter strip: each entry shows its icon and name, and a tap hands its filter to the
 * callback ("Original" hands a filter with no sub-filters).
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {
    private List<FilterItem> items;
    private FilterCallback callback;
    private Context context;

    public FilterAdapter(List<FilterItem> items, FilterCallback callback, Context context) {
        this.items = items;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The adapter_editor_filter layout must contain filterIcon and filterName. Otherwise
        // findViewById returns null and binding fails.
        return new FilterHolder(LayoutInflater.from(context).inflate(R.layout.adapter_editor_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position) {
        final FilterItem item = items.get(position);
        holder.icon.setImageBitmap(item.icon);
        holder.name.setText(item.name);
        // The listener sits on the whole row, so both the icon and the name respond. Each bind
        // replaces the listener left on a recycled holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries with a filter pass their stored instance, the same object on every tap.
                callback.applyFilter(item.filter != null ? item.filter : new Filter());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count reads the caller's list by reference, so later changes need a notify call to
        // show.
        return items.size();
    }

    static class FilterHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        FilterHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.filterIcon);
            name = (TextView) view.findViewById(R.id.filterName);
        }
    }
}
