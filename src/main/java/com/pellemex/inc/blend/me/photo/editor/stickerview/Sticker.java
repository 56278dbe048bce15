package com.pellemex.inc.blend.me.photo.editor.stickerview;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A picture placed on a StickerView. It draws itself in its own box (0, 0, getWidth, getHeight),
 * which matrix moves, scales and mirrors onto the view.
 */
public abstract class Sticker {

    protected Matrix matrix = new Matrix();

    public abstract Drawable getDrawable();

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void draw(Canvas canvas);

    /**
     * Lets go of what the sticker holds once it is deleted.
     */
    public void release() {
    }

    /**
     * Mirrors the sticker left to right about its centre.
     */
    public void flip() {
        matrix.preScale(-1, 1, getWidth() / 2f, getHeight() / 2f);
    }

    /**
     * The sticker's box as it lies on the view.
     */
    public RectF getMappedBounds() {
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(bounds);
        return bounds;
    }

    public boolean contains(float x, float y) {
        return getMappedBounds().contains(x, y);
    }
}
