/*
 * Wraps a drawable as a sticker whose box is the drawable's intrinsic size, so the sticker's
 * matrix alone decides where and how large it shows. The drawable is dropped on release.
 */
package com.pellemex.inc.blend.me.photo.editor.stickerview;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Sticker that draws a drawable at its intrinsic size.
 */
public class DrawableSticker extends Sticker {

    private Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        // Saving before concat keeps this sticker's matrix from carrying over to the stickers
        // drawn after it. The restore undoes it.
        canvas.save();
        canvas.concat(matrix);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public void release() {
        super.release();
        drawable = null;
    }
}
