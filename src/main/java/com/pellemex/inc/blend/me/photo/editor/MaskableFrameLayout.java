/*
 * Clips its children to a bitmap's alpha. With a mask set, dispatchDraw renders the children into
 * an offscreen layer and then draws the mask, stretched to the view, with DST_IN. Only pixels
 * under opaque mask pixels survive before the layer is merged back. With no mask it draws like a
 * plain FrameLayout, and setMask invalidates so the change shows on the next draw.
 */
package com.pellemex.inc.blend.me.photo.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that draws its children through a mask: only where the mask shape (stretched to
 * the layout) is opaque do they show.
 */
public class MaskableFrameLayout extends FrameLayout {
    private Bitmap mask;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public MaskableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_IN keeps the already drawn children weighted by the mask's alpha, and drops the
        // mask's own colours.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setMask(Bitmap mask) {
        this.mask = mask;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mask == null) {
            super.dispatchDraw(canvas);
            return;
        }
        // The layer confines the blend. Without it, DST_IN would also erase whatever was drawn
        // behind this view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        canvas.drawBitmap(mask, null, new Rect(0, 0, getWidth(), getHeight()), maskPaint);
        canvas.restoreToCount(layer);
    }
}
