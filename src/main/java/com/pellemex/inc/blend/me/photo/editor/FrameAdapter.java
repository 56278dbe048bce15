/*
 * Binds a list of frame bitmaps to a RecyclerView strip. Tapping a frame sets that bitmap as the
 * mask on EditorActivity's static maskLayout, shows that layout and hides the static
 * originalImage. Because the adapter reaches those static views directly, EditorActivity must have
 * assigned both before any frame is tapped.
 */
package com.pellemex.inc.blend.me.photo.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * The editor's frame strip: a tap masks EditorActivity.maskLayout with that frame's shape and
 * shows it in place of the photo.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameHolder> {
    private Context context;
    private List<Bitmap> frames;

    public FrameAdapter(Context context, List<Bitmap> frames) {
        this.context = context;
        this.frames = frames;
    }

    @Override
    public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FrameHolder(LayoutInflater.from(context).inflate(R.layout.adapter_frame, parent, false));
    }

    @Override
    public void onBindViewHolder(FrameHolder holder, int position) {
        // This is final so the click listener captures the bitmap of this bind. A recycled holder
        // gets a fresh listener each time it is bound.
        final Bitmap frame = frames.get(position);
        holder.image.setImageBitmap(frame);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditorActivity.maskLayout.setMask(frame);
                EditorActivity.maskLayout.setVisibility(View.VISIBLE);
                EditorActivity.originalImage.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The adapter holds the caller's list itself rather than a copy. Changes made to that list
        // show only after a notify call.
        return frames.size();
    }

    static class FrameHolder extends RecyclerView.ViewHolder {
        ImageView image;

        FrameHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.frameImage);
        }
    }
}
