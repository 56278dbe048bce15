/*
 * Draws stickers over the FrameLayout's children and turns touches into edits of the current
 * sticker. A touch down picks a mode: a handle of the current sticker if one is hit, else DRAG on
 * the topmost sticker under the finger. Each later move rebuilds the sticker's matrix from
 * downMatrix, the matrix saved at the start of the gesture, so rounding does not pile up. On lift,
 * finishTouch uses the mode and the moved flag to decide between a tap (delete, flip, click) and
 * the end of a drag or zoom, and tells the listener. The locked flag turns off intercepting, touch
 * handling and the frame.
 */
package com.pellemex.inc.blend.me.photo.editor.stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its child views and, above them, the stickers. The current sticker has a frame with a
 * delete handle (top left), a flip handle (top right) and a zoom handle (bottom right). A tap
 * selects a sticker, a drag moves it, two fingers or the zoom handle scale it. A locked view
 * ignores touches and draws no frame.
 */
public class StickerView extends FrameLayout {

    /**
     * Told about what the user does to the stickers.
     */
    public interface StickerOperationListener {
        /**
         * Called after addSticker has placed the sticker and made it current.
         */
        void onStickerAdded(Sticker sticker);

        /**
         * Called on lift after a touch on a sticker's body that never went past the touch slop.
         */
        void onStickerClicked(Sticker sticker);

        /**
         * Called after the sticker is taken out of the list but before its release, so the sticker
         * is still whole here.
         */
        void onStickerDeleted(Sticker sticker);

        /**
         * Called on lift after a body drag that went past the touch slop.
         */
        void onStickerDragFinished(Sticker sticker);

        /**
         * Called when the second finger of a two-finger zoom lifts, or on lift after a zoom-handle
         * drag that moved.
         */
        void onStickerZoomFinished(Sticker sticker);

        /**
         * Called after a tap on the flip handle, with the matrix already mirrored.
         */
        void onStickerFlipped(Sticker sticker);
    }

    /**
     * Touch modes. findHandle returns the handle values, so mode can take its result directly on a
     * down.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM_TWO_FINGERS = 2;
    private static final int ZOOM_HANDLE = 3;
    private static final int DELETE_HANDLE = 4;
    private static final int FLIP_HANDLE = 5;

    /**
     * Drawing order, last on top. findSticker walks the list from the end so that hit tests match
     * what is seen.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * Null when nothing is selected, for example after a delete.
     */
    private Sticker currentSticker;
    private StickerOperationListener listener;
    private boolean locked;
    private boolean constrained;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp in pixels. It is both the radius drawn for each handle and its hit radius.
     */
    private final float handleRadius;
    /**
     * A move shorter than this from the down point still counts as a tap.
     */
    private final int touchSlop;

    private int mode = NONE;
    /**
     * Where the current touch went down. Drags and the zoom handle measure from this point.
     */
    private float downX, downY;
    /**
     * Finger spacing and midpoint captured when the second finger lands. The two-finger zoom
     * scales about this fixed midpoint.
     */
    private float oldDistance, midX, midY;
    /**
     * Set once the first finger has gone past touchSlop. It stays true for the rest of the touch.
     */
    private boolean moved;
    /**
     * The current sticker's matrix at the start of the gesture. Every move starts over from it.
     */
    private final Matrix downMatrix = new Matrix();

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and multiplied by the density, so at a density of 2 the handle
        // radius is 24 px and the frame stroke is 4 px.
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.DKGRAY);
        letterPaint.setColor(Color.WHITE);
        letterPaint.setTextSize(14 * density);
        letterPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnStickerOperationListener(StickerOperationListener listener) {
        this.listener = listener;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /**
     * With constrained on, a moved or zoomed sticker is pushed back inside the view.
     */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /**
     * Makes the sticker current, so it gets the frame and handles. Tells no listener.
     */
    public void selectSticker(Sticker sticker) {
        currentSticker = sticker;
        invalidate();
    }

    /**
     * Puts the sticker in the middle, scaled to fit half the view, and makes it current.
     */
    public void addSticker(Sticker sticker) {
        // Fits the sticker into half the view. For a 1000x800 view and a 200x100 sticker the scale
        // is min(5, 8) / 2 = 2.5, and the translation is (250, 275), which centres it. The view
        // must already be laid out, because a width of zero gives a scale of zero.
        float scale = Math.min(getWidth() / (float) sticker.getWidth(), getHeight() / (float) sticker.getHeight()) / 2;
        // setScale replaces any earlier transform, so a sticker added again loses its old place
        // and flip.
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2, (getHeight() - sticker.getHeight() * scale) / 2);
        stickers.add(sticker);
        currentSticker = sticker;
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the stickers lie over them.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        // The frame follows the mapped box, which is axis aligned. It therefore also encloses a
        // flipped sticker.
        if (locked || currentSticker == null) {
            return;
        }
        RectF bounds = currentSticker.getMappedBounds();
        canvas.drawRect(bounds, framePaint);
        drawHandle(canvas, bounds.left, bounds.top, "X");
        drawHandle(canvas, bounds.right, bounds.top, "F");
        drawHandle(canvas, bounds.right, bounds.bottom, "Z");
    }

    private void drawHandle(Canvas canvas, float x, float y, String letter) {
        canvas.drawCircle(x, y, handleRadius, handlePaint);
        // Shifting the baseline by half of descent plus ascent puts the letter's middle on the
        // circle's centre, because ascent is negative.
        canvas.drawText(letter, x, y - (letterPaint.descent() + letterPaint.ascent()) / 2, letterPaint);
    }

    /**
     * Which handle of the current sticker lies under the point, or NONE.
     */
    private int findHandle(float x, float y) {
        if (currentSticker == null) {
            return NONE;
        }
        RectF bounds = currentSticker.getMappedBounds();
        // The checks run delete, flip, zoom. On a sticker small enough that two handle circles
        // overlap, the first match wins.
        if (Math.hypot(x - bounds.left, y - bounds.top) <= handleRadius) {
            return DELETE_HANDLE;
        }
        if (Math.hypot(x - bounds.right, y - bounds.top) <= handleRadius) {
            return FLIP_HANDLE;
        }
        if (Math.hypot(x - bounds.right, y - bounds.bottom) <= handleRadius) {
            return ZOOM_HANDLE;
        }
        return NONE;
    }

    /**
     * The topmost sticker under the point, or null.
     */
    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    /**
     * Takes a touch away from the child views when it starts on a sticker or a handle.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only downs that hit a sticker or a handle are claimed; everything else stays with the
        // child views. Once a down is intercepted, the rest of that gesture goes to onTouchEvent.
        if (!locked && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return findHandle(event.getX(), event.getY()) != NONE || findSticker(event.getX(), event.getY()) != null;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While locked, the view handles touches as a plain FrameLayout does.
        if (locked) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Handles are tested before sticker bodies. A handle that sticks out over another
                // sticker therefore still wins.
                mode = findHandle(x, y);
                if (mode == NONE) {
                    Sticker touched = findSticker(x, y);
                    if (touched == null) {
                        // Returning false on a down gives up the gesture, so the later events of
                        // this touch do not arrive here.
                        return false;
                    }
                    currentSticker = touched;
                    mode = DRAG;
                }
                downX = x;
                downY = y;
                moved = false;
                // The snapshot is taken for handle touches too, because the zoom handle scales
                // from it.
                downMatrix.set(currentSticker.matrix);
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger only upgrades a drag. Handle touches keep their mode.
                if (mode == DRAG && event.getPointerCount() == 2) {
                    oldDistance = distance(event);
                    midX = (event.getX(0) + event.getX(1)) / 2;
                    midY = (event.getY(0) + event.getY(1)) / 2;
                    downMatrix.set(currentSticker.matrix);
                    mode = ZOOM_TWO_FINGERS;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Distance is measured from the first finger's down point, because getX reads
                // pointer index 0.
                if (Math.hypot(x - downX, y - downY) > touchSlop) {
                    moved = true;
                }
                // A drag starts only past the slop, so a tap never nudges the sticker. The offset
                // is the total since the down, applied to downMatrix rather than added step by
                // step.
                if (mode == DRAG && moved) {
                    currentSticker.matrix.set(downMatrix);
                    currentSticker.matrix.postTranslate(x - downX, y - downY);
                } else if (mode == ZOOM_TWO_FINGERS && event.getPointerCount() >= 2) {
                    // Ratio of the current finger spacing to the starting one. Fingers that go
                    // from 100 px to 150 px apart give a scale of 1.5.
                    float scale = distance(event) / oldDistance;
                    currentSticker.matrix.set(downMatrix);
                    currentSticker.matrix.postScale(scale, scale, midX, midY);
                } else if (mode == ZOOM_HANDLE) {
                    // The centre comes from the box at the down, so it stays fixed while scaling.
                    // The scale is the finger's distance from that centre over the down point's
                    // distance; 60 over 40 gives 1.5.
                    RectF bounds = new RectF(0, 0, currentSticker.getWidth(), currentSticker.getHeight());
                    downMatrix.mapRect(bounds);
                    float scale = (float) (Math.hypot(x - bounds.centerX(), y - bounds.centerY())
                            / Math.hypot(downX - bounds.centerX(), downY - bounds.centerY()));
                    currentSticker.matrix.set(downMatrix);
                    currentSticker.matrix.postScale(scale, scale, bounds.centerX(), bounds.centerY());
                } else {
                    // Other modes, and a drag still inside the slop, change nothing and skip the
                    // redraw.
                    return true;
                }
                // Applied after each move step, so a constrained sticker is pushed back inside as
                // it goes.
                if (constrained) {
                    keepInside(currentSticker);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == ZOOM_TWO_FINGERS) {
                    // The zoom ends with the second finger; the one left does nothing more.
                    mode = NONE;
                    if (listener != null) {
                        listener.onStickerZoomFinished(currentSticker);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // finishTouch reads mode, so it has to run before mode is reset.
                finishTouch();
                mode = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel resets the mode without calling finishTouch, so no listener hears of
                // the gesture.
                mode = NONE;
                return true;
        }
        return true;
    }

    /**
     * A tap deletes, flips or selects as the touch began; a move reports the drag or zoom.
     */
    private void finishTouch() {
        // Held in a local variable because the delete branch clears currentSticker before it
        // notifies the listener.
        Sticker sticker = currentSticker;
        // Delete and flip need the touch to stay within the slop. A touch on these handles that
        // wanders further does nothing, since moves ignore these modes.
        if (mode == DELETE_HANDLE && !moved) {
            stickers.remove(sticker);
            currentSticker = null;
            if (listener != null) {
                listener.onStickerDeleted(sticker);
            }
            sticker.release();
        } else if (mode == FLIP_HANDLE && !moved) {
            sticker.flip();
            if (listener != null) {
                listener.onStickerFlipped(sticker);
            }
        } else if (mode == DRAG && !moved) {
            if (listener != null) {
                listener.onStickerClicked(sticker);
            }
        } else if (mode == DRAG) {
            if (listener != null) {
                listener.onStickerDragFinished(sticker);
            }
        } else if (mode == ZOOM_HANDLE && moved) {
            if (listener != null) {
                listener.onStickerZoomFinished(sticker);
            }
        }
        invalidate();
    }

    /**
     * Spacing of pointers 0 and 1. Callers only use it while at least two fingers are down.
     */
    private float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /**
     * Moves the sticker back so its box lies inside the view (its left and top edges win when
     * it is larger than the view).
     */
    private void keepInside(Sticker sticker) {
        // Example for a 1000 px wide view. A box from 900 to 1100 gets dx = -100. A box from -50
        // to 1200 first gets dx = -200; its left would then be -250, so dx becomes 50 and the left
        // edge lands on 0.
        RectF bounds = sticker.getMappedBounds();
        float dx = 0;
        float dy = 0;
        if (bounds.right > getWidth()) {
            dx = getWidth() - bounds.right;
        }
        if (bounds.left + dx < 0) {
            dx = -bounds.left;
        }
        if (bounds.bottom > getHeight()) {
            dy = getHeight() - bounds.bottom;
        }
        if (bounds.top + dy < 0) {
            dy = -bounds.top;
        }
        sticker.matrix.postTranslate(dx, dy);
    }
}
