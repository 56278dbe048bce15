/*
 * Exercises the mirror sticker screen end to end on a small two-coloured photo, written to the
 * cache directory and passed by path. Each test starts the screen through start, which also waits
 * for the background refill of the 392-entry sticker list. The tests then drive the screen's
 * fields, buttons and dialogs. They check the shown bitmap, the canvas's private sticker list, the
 * text paint and the intent to the next screen. Colour checks sample the left and right quarters,
 * so a photo with its sides swapped would fail.
 */
package com.pellemex.inc.blend.me.photo.editor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.flask.colorpicker.ColorPickerView;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.pellemex.inc.blend.me.photo.editor.R;
import com.pellemex.inc.blend.me.photo.editor.stickerview.Sticker;
import com.pellemex.inc.blend.me.photo.editor.stickerview.TextSticker;
import com.pellemex.inc.blend.me.photo.editor.util.ImageUtils;
import com.pellemex.inc.blend.me.photo.editor.util.IntentKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddStickerMirrorActivityTest {
    /**
     * Two distinct opaque colours for the photo's halves; sampling at a quarter and at three
     * quarters of the width shows which side each one ends up on.
     */
    private static final int LEFT = 0xFFC03020;
    private static final int RIGHT = 0xFF2040C0;

    /** Opens the screen on an 8x6 photo, left half LEFT, right half RIGHT, once its lists are in. */
    private static AddStickerMirrorActivity start() throws Exception {
        // 8 wide: columns 0–3 are LEFT and columns 4–7 are RIGHT, so halves samples x 2 and x 6.
        Bitmap photo = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        photo.eraseColor(LEFT);
        for (int y = 0; y < 6; y++) {
            for (int x = 4; x < 8; x++) {
                photo.setPixel(x, y, RIGHT);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG keeps the exact colours, which the equality checks against LEFT and RIGHT need.
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddStickerMirrorActivity.class)
                .putExtra(IntentKeys.IMAGE_PATH, file.getPath());
        AddStickerMirrorActivity activity = Robolectric.buildActivity(AddStickerMirrorActivity.class, intent).setup().get();
        // The screen refills the shared list on a background task, so tests wait for it before
        // touching sticker pages.
        awaitStickerList();
        return activity;
    }

    /** Waits for StickerLoadTask to refill the shared list with its 392 entries. */
    private static void awaitStickerList() throws InterruptedException {
        // Polls up to 500 times at 10 ms each, about five seconds, then idles the main looper so
        // that posted results are applied before the size is checked.
        for (int i = 0; i < 500 && InitialCropActivity.stickerItems.size() < 392; i++) {
            Thread.sleep(10);
        }
        idle();
        assertEquals(392, InitialCropActivity.stickerItems.size());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown photo's colours at its left and right quarters, halfway down. */
    private static int[] halves(Bitmap bitmap) {
        // For the 8x6 photo this samples (2, 3) and (6, 3).
        int y = bitmap.getHeight() / 2;
        return new int[]{bitmap.getPixel(bitmap.getWidth() / 4, y), bitmap.getPixel(bitmap.getWidth() * 3 / 4, y)};
    }

    private static Bitmap shown(AddStickerMirrorActivity activity) {
        return ((BitmapDrawable) activity.mainImageView.getDrawable()).getBitmap();
    }

    private static List<Sticker> stickers(AddStickerMirrorActivity activity) {
        // stickers is private to the canvas; reading it shows what was really added.
        return ReflectionHelpers.getField(activity.stickerView, "stickers");
    }

    private static TextPaint paint(TextSticker sticker) {
        return ReflectionHelpers.getField(sticker, "textPaint");
    }

    /** Taps the swatch at index in the open colour picker, then its "ok". */
    private static int pickColour(int index) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker view is the dialog's content view, and its children are the swatches that are
        // tapped by index.
        ColorPickerView picker = (ColorPickerView) shadowOf(dialog).getView();
        picker.getChildAt(index).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Returns the colour the picker holds after the tap, so callers compare against what was
        // chosen and not a fixed value.
        return picker.getSelectedColor();
    }

    @Test
    public void showsThePhotoAsGivenLeftStaysLeft() throws Exception {
        AddStickerMirrorActivity activity = start();
        assertEquals(8, shown(activity).getWidth());
        assertEquals(LEFT, halves(shown(activity))[0]);
        assertEquals(RIGHT, halves(shown(activity))[1]);
    }

    @Test
    public void aFilterTapChangesTheShownPhotoAndTheFirstEntryRestoresIt() throws Exception {
        AddStickerMirrorActivity activity = start();
        RecyclerView strip = activity.filterRecycler;
        // 18 filter entries; entry 0 gives back the unfiltered photo.
        assertEquals(18, strip.getAdapter().getItemCount());
        ViewGroup second = (ViewGroup) strip.findViewHolderForAdapterPosition(1).itemView;
        second.getChildAt(0).performClick();
        int[] filtered = halves(shown(activity));
        // A filtered photo comes back 700 px wide instead of 8, with both sides recoloured.
        assertEquals(700, shown(activity).getWidth());
        assertNotEquals(LEFT, filtered[0]);
        assertNotEquals(RIGHT, filtered[1]);
        ((ViewGroup) strip.findViewHolderForAdapterPosition(0).itemView).getChildAt(0).performClick();
        // Entry 0 restores the original colour on each side.
        assertEquals(LEFT, halves(shown(activity))[0]);
        assertEquals(RIGHT, halves(shown(activity))[1]);
    }

    @Test
    public void stickersChosenOnTwoPagesLandOnTheCanvasAndThePickerResets() throws Exception {
        AddStickerMirrorActivity activity = start();
        activity.stickerButton.performClick();
        idle();
        assertEquals(View.VISIBLE, activity.stickerFullLayout.getVisibility());
        assertEquals(10, activity.tabPager.getAdapter().getCount());
        // Pairs of page index and grid position. Page 9, position 31 is list entry 9 × 40 + 31 =
        // 391, the last sticker.
        int[][] picks = {{0, 3}, {9, 31}};
        for (int[] pick : picks) {
            activity.tabPager.setCurrentItem(pick[0]);
            // Idling lets the pager create the page's fragment before its view is read.
            idle();
            GridView grid = (GridView) ((FragmentPagerItemAdapter) activity.tabPager.getAdapter()).getPage(pick[0]).getView();
            grid.performItemClick(grid.getAdapter().getView(pick[1], null, grid), pick[1], pick[1]);
        }
        assertEquals("2", activity.stickerCount.getText().toString());
        activity.stickerConfirm.performClick();
        assertEquals(2, stickers(activity).size());
        // Stickers land in the order picked, so the second one is drawable s391.
        assertEquals(R.drawable.s391, shadowOf(stickers(activity).get(1).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, activity.stickerFullLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.mainLayout.getVisibility());
        // Confirming zeroes both the count shown and the static count.
        assertEquals("0", activity.stickerCount.getText().toString());
        assertEquals(0, InitialCropActivity.selectedStickerCount);
        // Waits for the shared list to hold its 392 entries again before the selection flags are
        // read.
        awaitStickerList();
        assertFalse(InitialCropActivity.stickerItems.get(3).isSelected());
        assertFalse(InitialCropActivity.stickerItems.get(391).isSelected());
    }

    @Test
    public void aTextStickerIsAddedRecolouredGivenAFontAndAShadow() throws Exception {
        AddStickerMirrorActivity activity = start();
        activity.textButton.performClick();
        activity.fontAddButton.performClick();
        MaterialDialog input = (MaterialDialog) ShadowDialog.getLatestDialog();
        input.getInputEditText().setText("Hello");
        // The positive button adds the text sticker and makes it the screen's selected sticker.
        input.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        TextSticker sticker = activity.selectedSticker;
        assertEquals("Hello", sticker.getText());
        assertSame(sticker, stickers(activity).get(0));

        activity.fontColorButton.performClick();
        int colour = pickColour(3);
        // Swatch 3 differs from the white default, so the check below proves the paint changed.
        assertNotEquals(Color.WHITE, colour);
        assertEquals(colour, paint(sticker).getColor());

        activity.fontTypeButton.performClick();
        idle();
        // Row 1 of the font list maps to the second font name.
        activity.fontRecycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.textView).performClick();
        assertEquals(activity.fontProvider.getTypeface(activity.fontProvider.getFontNames().get(1)), paint(sticker).getTypeface());

        activity.fontShadowButton.performClick();
        activity.radiusSeekBar.setProgress(6);
        // Setting a radius first gives a white shadow; the colour picked next replaces the white
        // and keeps radius 6.
        assertEquals(Color.WHITE, paint(sticker).getShadowLayerColor());
        activity.pickColorButton.performClick();
        int shadow = pickColour(5);
        assertEquals(6f, paint(sticker).getShadowLayerRadius(), 0f);
        assertEquals(shadow, paint(sticker).getShadowLayerColor());

        // dragged aside, then tapped after a second text sticker: the tools act on it again
        float w = activity.stickerView.getWidth(), y = activity.stickerView.getHeight() / 2f;
        // A drag from the centre to a quarter of the width moves the first sticker left, away from
        // the centre where the second sticker is added.
        touch(activity.stickerView, w / 2, y, w / 4);
        activity.fontAddButton.performClick();
        input = (MaterialDialog) ShadowDialog.getLatestDialog();
        input.getInputEditText().setText("World");
        input.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        // Adding another text sticker makes that new one the selected sticker.
        assertNotEquals(sticker, activity.selectedSticker);
        // A tap on the moved first sticker makes it selected again, so the colour tool acts on it.
        touch(activity.stickerView, w / 8, y, w / 8);
        activity.fontColorButton.performClick();
        assertEquals(pickColour(7), paint(sticker).getColor());
    }

    /** Presses at fromX, y, moves to toX, y and lets go. */
    private static void touch(View view, float fromX, float y, float toX) {
        // All three events share one timestamp and are sent straight to the canvas as one press,
        // move and release.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void editWithNoTextStickerShowsTheAlert() throws Exception {
        AddStickerMirrorActivity activity = start();
        activity.fontEditButton.performClick();
        idle();
        // The alert is shown in a Snackbar and found by the support design library's text id.
        TextView text = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.alert), text.getText().toString());
    }

    @Test
    public void doneSavesTheCaptureAndOpensTheFinalScreen() throws Exception {
        AddStickerMirrorActivity activity = start();
        // Calls the handler directly with a fake menu item that carries the done id.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_done));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinalImageSaveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(activity.getString(R.string.save_image_name2), next.getStringExtra(IntentKeys.IMAGE_NAME));
        // The saved file matches the capture layout's width and keeps both colours on their own
        // sides.
        Bitmap saved = ImageUtils.loadBitmap(next.getStringExtra(IntentKeys.SAVED_IMAGE_PATH));
        assertEquals(activity.captureLayout.getWidth(), saved.getWidth());
        assertEquals(LEFT, halves(saved)[0]);
        assertEquals(RIGHT, halves(saved)[1]);
        // The screen finishes once the final screen has been started.
        assertTrue(activity.isFinishing());
    }
}
