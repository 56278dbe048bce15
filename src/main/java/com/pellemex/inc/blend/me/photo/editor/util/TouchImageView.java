/*
 * Moves itself with a drag by adding each move's change in raw coordinates to its translation.
 * Every action other than down and move goes to the ImageView's own handling.
 */
package com.pellemex.inc.blend.me.photo.editor.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView that a drag moves: it follows the finger from where the touch went down.
 */
public class TouchImageView extends ImageView {
    private float lastX, lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because getX is measured from the view, which
                // itself moves. A move from (50, 50) to (70, 45) adds 20 and -5 to the
                // translation.
                setTranslationX(getTranslationX() + event.getRawX() - lastX);
                setTranslationY(getTranslationY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
