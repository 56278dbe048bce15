/*
 * Drives the sticker canvas with synthetic touches and reads back its rendered pixels, and checks
 * text fitting in the text sticker. The first test places a plain view that consumes every touch
 * under the stickers. It records both that view's touches and the operation listener's callbacks
 * in one list. It then checks placement, drag limits, handle actions, tap routing and locking
 * through sticker bounds, colours at chosen points and the order of those events. The second test
 * reads a text sticker's private layout by reflection to check the font size fitText chose and the
 * text it kept.
 */
package com.pellemex.inc.blend.me.photo.editor.stickerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.StaticLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

    /**
     * Both the listener and the photo view's touch listener write here, so one list shows which of
     * them got each touch and in what order.
     */
    private final List<String> events = new ArrayList<>();
    private StickerView view;

    @Test
    public void stickersAreAddedSelectedDraggedZoomedFlippedDeletedAndLocked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new StickerView(activity);
        // A photo view that takes every touch, as the editors' photo views do.
        View photo = new View(activity);
        photo.setBackgroundColor(Color.GREEN);
        photo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                events.add("photo");
                return true;
            }
        });
        view.addView(photo);
        // Constrained: a drag stops at the view's edge, which the drag assertion below relies on.
        view.setConstrained(true);
        view.setOnStickerOperationListener(new StickerView.StickerOperationListener() {
            public void onStickerAdded(Sticker sticker) { event("added", sticker); }
            public void onStickerClicked(Sticker sticker) { event("clicked", sticker); }
            public void onStickerDeleted(Sticker sticker) { event("deleted", sticker); }
            public void onStickerDragFinished(Sticker sticker) { event("dragged", sticker); }
            public void onStickerZoomFinished(Sticker sticker) { event("zoomed", sticker); }
            public void onStickerFlipped(Sticker sticker) { event("flipped", sticker); }
        });
        activity.setContentView(view, new ViewGroup.LayoutParams(300, 300));
        // Runs the pending layout pass so the view has its 300x300 size before any sticker is
        // placed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300, view.getWidth());

        // 100x100, left half red, right half blue: placed at half the view's size in the middle.
        int[] colors = new int[100 * 100];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = i % 100 < 50 ? Color.RED : Color.BLUE;
        }
        Bitmap art = Bitmap.createBitmap(colors, 100, 100, Bitmap.Config.ARGB_8888);
        DrawableSticker photoSticker = new DrawableSticker(new BitmapDrawable(activity.getResources(), art));
        view.addSticker(photoSticker);
        // 150 is half of 300, and the sticker is centred: (300 − 150) / 2 = 75 on each side.
        assertBounds(photoSticker, 75, 75, 225, 225);
        assertEquals(Color.RED, pixel(100, 150));
        // Dark grey 8 px left of the top-left corner is where the current sticker's handle is
        // drawn.
        assertEquals(Color.DKGRAY, pixel(75 - 8, 75));

        // A drag far to the left is held inside the view.
        touch(150, 150, 50, 150);
        // Moving 100 px left would put the left edge at −25; the drag stops it at 0, and the width
        // stays 150.
        assertBounds(photoSticker, 0, 75, 150, 225);

        TextSticker textSticker = new TextSticker(activity);
        textSticker.setText("Hi");
        textSticker.fitText();
        view.addSticker(textSticker);
        // Centred and 150 wide, like the photo sticker; the fitted text's 2:1 area makes it 75
        // high, so it spans 150 − 37.5 to 150 + 37.5 vertically.
        assertBounds(textSticker, 75, 112.5f, 225, 187.5f);

        // A tap on the photo sticker makes it current: its handles show again.
        touch(30, 150, 30, 150);
        // With the sticker's left edge now at 0, the dark grey is checked at x 8 inside the view.
        assertEquals(Color.DKGRAY, pixel(8, 75));
        // The zoom handle (bottom right) pulled halfway to the centre halves the sticker.
        touch(150, 225, 112.5f, 187.5f);
        // Corner (150, 225) lies 75 px from the centre (75, 150) on each axis. Moving it to 37.5
        // px halves that distance, so the sticker shrinks to 75 square about the same centre.
        assertBounds(photoSticker, 37.5f, 112.5f, 112.5f, 187.5f);
        // The flip handle (top right) mirrors it: blue is now on the left.
        assertEquals(Color.RED, pixel(45, 150));
        touch(112.5f, 112.5f, 112.5f, 112.5f);
        assertEquals(Color.BLUE, pixel(45, 150));
        // The delete handle (top left) removes it.
        touch(37.5f, 112.5f, 37.5f, 112.5f);
        assertEquals(Color.GREEN, pixel(45, 150));
        // Taps on handles report only their own action, never a click. The first tap did not move,
        // so it reports a click but no drag.
        assertEquals(Arrays.asList("added photo", "dragged photo", "added text", "clicked photo",
                "zoomed photo", "flipped photo", "deleted photo"), events);

        // Outside any sticker the photo view gets the touch.
        events.clear();
        // Down, move and up each reach the photo view, so each touch outside the stickers adds
        // three entries.
        touch(20, 20, 20, 20);
        // On the text sticker the touch stays with the sticker view: only a click is reported, and
        // the photo view gets nothing.
        touch(150, 150, 150, 150);
        assertEquals(Arrays.asList("photo", "photo", "photo", "clicked text"), events);
        assertEquals(Color.DKGRAY, pixel(75 - 8, 112));

        // Locked: no frame or handles, and touches do not reach the stickers.
        view.setLocked(true);
        // Where the text sticker's handle was drawn, the photo view's green now shows through.
        assertEquals(Color.GREEN, pixel(75 - 8, 112));
        events.clear();
        // A drag that would move the sticker leaves its bounds unchanged, and all three events
        // fall through to the photo view.
        touch(150, 150, 200, 200);
        assertBounds(textSticker, 75, 112.5f, 225, 187.5f);
        assertEquals(Arrays.asList("photo", "photo", "photo"), events);
    }

    @Test
    public void fitTextShrinksTextToItsAreaAndCutsWhatEvenTheMinimumSizeCannotHold() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FontProvider fonts = new FontProvider(activity.getResources());
        assertEquals(Arrays.asList("Mono", "Mono Oblique", "Sans Light", "Serif", "Serif Bold Italic"),
                fonts.getFontNames());
        // Asking twice for one name gives the same instance, so the provider hands out one
        // typeface per name.
        assertSame(fonts.getTypeface("Mono"), fonts.getTypeface("Mono"));

        // The 400x200 area holds one line at 100px; two lines need a smaller size.
        TextSticker sticker = new TextSticker(activity);
        sticker.setTypeface(fonts.getTypeface("Mono"));
        sticker.setText("Hi");
        sticker.fitText();
        // Short text keeps the full 100 px size.
        assertEquals(100f, layout(sticker).getPaint().getTextSize(), 0);
        sticker.setText("Hello world");
        sticker.fitText();
        StaticLayout layout = layout(sticker);
        assertTrue(layout.getHeight() <= 200);
        float size = layout.getPaint().getTextSize();
        // Two lines at 100 px would not fit in 200 px, so the size drops, but it stays above the
        // 50 px floor.
        assertTrue(size > 50 && size < 100);
        assertEquals("Hello world", sticker.getText());

        // Too tall even at the 50px minimum: cut to the lines that fit, ending with an ellipsis.
        String longText = "one two three four five six seven eight nine ten eleven twelve";
        sticker.setText(longText);
        sticker.fitText();
        layout = layout(sticker);
        // At the 50 px floor the text is cut to the lines that fit and ends with an ellipsis
        // character. What precedes it is a prefix of the input.
        assertEquals(50f, layout.getPaint().getTextSize(), 0);
        assertTrue(layout.getHeight() <= 200);
        assertTrue(sticker.getText().endsWith("\u2026"));
        assertTrue(longText.startsWith(sticker.getText().substring(0, sticker.getText().length() - 1)));
        assertTrue(sticker.getText().length() < longText.length());
    }

    private static void assertBounds(Sticker sticker, float left, float top, float right, float bottom) {
        RectF bounds = sticker.getMappedBounds();
        // Sums the four absolute differences and checks the sum against zero within 0.01; the
        // expected edges serve as the failure message.
        assertEquals(Arrays.toString(new float[] {left, top, right, bottom}),
                0, Math.abs(bounds.left - left) + Math.abs(bounds.top - top) + Math.abs(bounds.right - right) + Math.abs(bounds.bottom - bottom), 0.01);
    }

    private void event(String name, Sticker sticker) {
        events.add(name + (sticker instanceof TextSticker ? " text" : " photo"));
    }

    private int pixel(int x, int y) {
        // Renders the whole view into a new bitmap on each call, so the pixel reflects the current
        // state of the stickers and handles.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    /**
     * Down at one point, a move to the other, up there.
     */
    private void touch(float x, float y, float toX, float toY) {
        // Times 0, 10 and 20 ms keep the three events in order as one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private static StaticLayout layout(TextSticker sticker) throws Exception {
        // layout is a private field of TextSticker; reflection reads the StaticLayout that fitText
        // built.
        Field field = TextSticker.class.getDeclaredField("layout");
        field.setAccessible(true);
        return (StaticLayout) field.get(sticker);
    }
}
