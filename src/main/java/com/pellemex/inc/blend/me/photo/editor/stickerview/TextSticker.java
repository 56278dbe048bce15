/*
 * Draws a block of wrapped text on top of a background drawable and shrinks the text until it fits
 * the drawable's bounds. The constructor falls back to a transparent drawable resource and sizes
 * both rectangles from the drawable's intrinsic size, and setDrawable resets them for a new
 * drawable. fitText must run after setText and before draw, because it builds the StaticLayout
 * that draw renders. It steps the font size down from the maximum until the text fits, and if even
 * the minimum size overflows, it cuts the text and appends an ellipsis.
 */
package com.pellemex.inc.blend.me.photo.editor.stickerview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.pellemex.inc.blend.me.photo.editor.R;

public class TextSticker extends Sticker {

    private Drawable drawable;
    /**
     * Bounds the background drawable is painted into, always set to the drawable's intrinsic size.
     */
    private Rect realBounds;
    /**
     * Box the text is fitted into; both its width and its height drive fitText.
     */
    private Rect textRect;


    private Context context;
    private String text;
    private TextPaint textPaint;
    /**
     * Built only by fitText and read by draw; it stays null until fitText completes past its
     * guard.
     */
    private StaticLayout layout;
    /**
     * The same spacing is used for measuring and for the final layout, so the measured heights
     * match what is drawn.
     */
    private float lineSpacingMultiplier = 1.75f;
    private float lineSpacingAdd = 0.0f;

    private Layout.Alignment alignment;

    /**
     * Both limits are in pixels, converted from sp in the constructor.
     */
    private float maxTextSize;
    private float minTextSize;


    public TextSticker(Context context) {
        this(context, null);
    }

    public TextSticker(Context context,Drawable drawable) {
        this.context = context;
        this.drawable = drawable;

        if (drawable == null) {
            this.drawable = ContextCompat.getDrawable(context, R.drawable.transparent_background);
        }
        matrix = new Matrix();
        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        // getWidth and getHeight read the drawable, so these lines must come after the null
        // fallback above.
        realBounds = new Rect(0, 0, getWidth(), getHeight());
        textRect = new Rect(0, 0, getWidth(), getHeight());

        // With a scaledDensity of 2.0, for example, the limits become 100 and 200 pixels.
        minTextSize = spToPx(50);
        maxTextSize = spToPx(100);

        alignment = Layout.Alignment.ALIGN_CENTER;

        textPaint.setTextSize(maxTextSize);

    }

    /**
     * Multiplies by scaledDensity, so the result also follows the user's font scale setting.
     */
    private float spToPx(float sp) {
        Resources r = context.getResources();
        return sp * r.getDisplayMetrics().scaledDensity;
    }

    /**
     * Changes textPaint's size as a side effect; fitText sets the final size again before it
     * builds the layout that gets drawn.
     */
    public int measureTextHeight(CharSequence text, int textWidth, float textSize) {
        textPaint.setTextSize(textSize);
        StaticLayout layout = new StaticLayout(
                text,
                textPaint,
                textWidth,
                Layout.Alignment.ALIGN_NORMAL,
                lineSpacingMultiplier,
                lineSpacingAdd,
                true);
        return layout.getHeight();
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int textColor) {
        textPaint.setColor(textColor);
    }

    public void setTextShadow(int radius, int shadowColor) {
        // The shadow offset is fixed at 2 pixels right and 2 down; only the blur radius and the
        // colour vary.
        textPaint.setShadowLayer(radius, 2, 2, shadowColor);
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
    public void release() {
        super.release();
        if (drawable != null) {
            drawable = null;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (drawable != null) {
            drawable.setBounds(realBounds);
            drawable.draw(canvas);
        }
        canvas.restore();

        canvas.save();
        canvas.concat(matrix);
        // When the text box spans the full drawable width, the text is centred against the whole
        // height; otherwise it is offset to the box. For example, a height of 400 and a layout
        // height of 300 give a shift of 50.
        if (textRect.width() == getWidth()) {
            canvas.translate(0, getHeight() / 2 - layout.getHeight() / 2);
        } else {
            canvas.translate(textRect.left, textRect.top + textRect.height() / 2 - layout.getHeight() / 2);
        }
        layout.draw(canvas);
        canvas.restore();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
    }

    /**
     * Resets both rectangles to the new drawable's size; call fitText afterwards so the layout
     * matches the new width.
     */
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        realBounds.set(0, 0, getWidth(), getHeight());
        textRect.set(0, 0, getWidth(), getHeight());
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns early on empty text or an empty box, leaving any previous layout in place.
     */
    public void fitText() {
        int textHeight = textRect.height();
        int textWidth = textRect.width();
        CharSequence text = getText();
        if (text == null || text.length() <= 0 || textHeight <= 0 || textWidth <= 0 || maxTextSize <= 0) {
            return;
        }
        float targetTextSize = maxTextSize;
        int targetTextHeight = measureTextHeight(text, textWidth, targetTextSize);
        // Shrinks in steps of 2 pixels but never below the minimum. With sizes 200 and 100, for
        // example, it tries 200, 198, 196 and so on until the height fits.
        while (targetTextHeight > textHeight && targetTextSize > minTextSize) {
            targetTextSize = Math.max(targetTextSize - 2, minTextSize);
            targetTextHeight = measureTextHeight(text, textWidth, targetTextSize);
        }

        // Truncation happens only when even the minimum size overflows the box.
        if (targetTextSize == minTextSize && targetTextHeight > textHeight) {
            TextPaint textPaintClone = new TextPaint(textPaint);
            textPaintClone.setTextSize(targetTextSize);
            StaticLayout layout = new StaticLayout(
                    text,
                    textPaintClone,
                    textWidth,
                    Layout.Alignment.ALIGN_NORMAL,
                    lineSpacingMultiplier,
                    lineSpacingAdd,
                    false);
            if (layout.getLineCount() > 0) {
                // Finds the line at the box's bottom edge, and the one before it becomes the last
                // line kept.
                int lastLine = layout.getLineForVertical(textHeight) - 1;
                if (lastLine >= 0) {
                    int start = layout.getLineStart(lastLine);
                    int end = layout.getLineEnd(lastLine);
                    float lineWidth = layout.getLineWidth(lastLine);
                    float ellipseWidth = textPaintClone.measureText("\u2026");
                    int lineLast = start;
                    // Removes one character at a time from the end of that line until the line
                    // plus an ellipsis fits inside textWidth.
                    while (textWidth < lineWidth + ellipseWidth) {
                        lineWidth = textPaintClone.measureText(text.subSequence(lineLast, --end + 1).toString());
                    }
                    // Replaces the stored text, so later calls to fitText and getText see the
                    // shortened version.
                    setText(text.subSequence(0, end) + "\u2026");
                }
            }
        }
        textPaint.setTextSize(targetTextSize);
        // The final layout uses this.text, which may already be truncated, together with the
        // configured alignment, which is centred.
        layout = new StaticLayout(this.text, textPaint, textRect.width(), alignment, lineSpacingMultiplier, lineSpacingAdd, true);

    }
}
