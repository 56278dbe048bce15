/*
 * Runs each check against both sticker screens that share one layout. One screen is opened with a
 * photo path and the other reads the static MainActivity.selectedBitmap, so setUp writes a
 * single-colour PNG and sets both sources from it. screens starts the two in turn and, like every
 * click, waits until the shared sticker list is full again. Helpers lay out recyclers and the
 * pager by hand so their rows and pages exist, find views by type or text inside windows, and read
 * private fields by reflection. The tests compare shown bitmaps, paints, visibilities and the
 * intent sent to the final screen.
 */
package com.pellemex.inc.blend.me.photo.editor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.flask.colorpicker.ColorPickerView;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.pellemex.inc.blend.me.photo.editor.MainActivity;
import com.pellemex.inc.blend.me.photo.editor.R;
import com.pellemex.inc.blend.me.photo.editor.model.StickerItem;
import com.pellemex.inc.blend.me.photo.editor.stickerview.DrawableSticker;
import com.pellemex.inc.blend.me.photo.editor.stickerview.Sticker;
import com.pellemex.inc.blend.me.photo.editor.stickerview.TextSticker;
import com.pellemex.inc.blend.me.photo.editor.util.IntentKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * AddStickerActivity (opened with a photo file) and AddStickerOverlayActivity (opened after
 * MainActivity.selectedBitmap is set) share one layout; each job runs on both screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AddStickerScreensTest {
    private Bitmap photo;
    private String photoPath;

    @Before
    public void setUp() throws Exception {
        // 60x40 in one colour; the screens show it scaled to 700x700, which the filter test
        // compares against.
        photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 120, 40));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        photoPath = file.getAbsolutePath();
        // The overlay screen reads this static bitmap, so it is set before any screen starts.
        MainActivity.selectedBitmap = BitmapFactory.decodeFile(photoPath);
    }

    /** Both screens, started one after the other as their callers start them, each settled. */
    private AppCompatActivity[] screens() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddStickerActivity.class)
                .putExtra(IntentKeys.IMAGE_PATH, photoPath);
        AppCompatActivity addSticker = Robolectric.buildActivity(AddStickerActivity.class, intent).setup().get();
        // Each start refills the shared list in the background; waiting here lets the first
        // screen's fill finish before the second screen starts.
        settle();
        AppCompatActivity overlay = Robolectric.buildActivity(AddStickerOverlayActivity.class).setup().get();
        settle();
        return new AppCompatActivity[]{addSticker, overlay};
    }

    /** Runs what the screens posted until the condition holds (background work: sticker list, Glide). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds of idling, testing and sleeping 20 ms, about four seconds, before it
        // fails with an AssertionError.
        for (int i = 0; i < 200; i++) {
            // Idling first applies whatever background work has posted to the main thread, so the
            // condition sees its results.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Idles the main looper until the shared sticker list is filled again. */
    private static void settle() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 392 is the full size of the shared list.
                return InitialCropActivity.stickerItems.size() == 392;
            }
        });
    }

    private static void click(AppCompatActivity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        // A click may start a new fill of the list, so each click waits for the list to be full
        // again.
        settle();
    }

    private static View row(AppCompatActivity screen, int recyclerId, int position) {
        RecyclerView recycler = (RecyclerView) screen.findViewById(recyclerId);
        // findViewHolderForAdapterPosition only finds rows that are laid out, so the recycler is
        // measured and laid out at 2000 by 200 to make the wanted row exist.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 2000, 200);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Bitmap shown(AppCompatActivity screen, int imageId) {
        Drawable drawable = ((ImageView) screen.findViewById(imageId)).getDrawable();
        // Filter results come as a BitmapDrawable. Other drawables, such as the overlay loaded in
        // the background, are drawn at their intrinsic size into a new bitmap.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own runtime class, not at its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    private static List<Sticker> stickers(AppCompatActivity screen) throws Exception {
        return field(screen.findViewById(R.id.sticker_view), "stickers");
    }

    /** Lays the pager out so it makes its current pages, and gives that page's sticker grid. */
    private static GridView page(AppCompatActivity screen, int index) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        // Setting the current item and then measuring and laying out the pager makes it create
        // that page's fragment.
        pager.setCurrentItem(index);
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 400);
        FragmentPagerItemAdapter adapter =
                (FragmentPagerItemAdapter) pager.getAdapter();
        // getPage gives the fragment made for that position, and its view holds the sticker grid.
        return (GridView) adapter.getPage(index).getView().findViewById(R.id.sticker_grid);
    }

    private static void pick(GridView grid, int position) {
        // The position doubles as the item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first: returns the view itself or the first matching descendant in child order, or
        // null when none matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks the swatch at index in the colour picker the screen opened and taps "ok"; gives its colour. */
    private static int pickColor(int index) {
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The swatches are the children of the picker view, which is searched for in the dialog's
        // window.
        View swatch = find(picker.getWindow().getDecorView(), ColorPickerView.class).getChildAt(index);
        swatch.performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each swatch carries its colour as an Integer tag, so the colour is read from the swatch
        // that was tapped.
        return (Integer) swatch.getTag();
    }

    private static TextView textShowing(View root, String text) {
        // Matches the exact whole text, searching depth first, and gives null when no TextView
        // shows it.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textShowing(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aFilterTapChangesThePhotoAndTheFirstEntryRestoresIt() throws Exception {
        // What the screens show without a filter: the photo scaled to 700x700 without smoothing.
        // Entry 0 must match it pixel for pixel.
        Bitmap scaled = Bitmap.createScaledBitmap(photo, 700, 700, false);
        for (AppCompatActivity screen : screens()) {
            click(screen, R.id.btnFilter);
            assertEquals(View.VISIBLE, screen.findViewById(R.id.rel_filter).getVisibility());

            // Entry 5 applies a filter: the result keeps the 700 px width but differs from the
            // plain scaled copy.
            row(screen, R.id.recyclerView_filter, 5).findViewById(R.id.filter_thumbnail).performClick();
            Bitmap filtered = shown(screen, R.id.imageView);
            assertEquals(700, filtered.getWidth());
            assertFalse(filtered.sameAs(scaled));

            row(screen, R.id.recyclerView_filter, 0).findViewById(R.id.filter_thumbnail).performClick();
            assertTrue(shown(screen, R.id.imageView).sameAs(scaled));
        }
    }

    @Test
    public void stickersPickedOnTwoPagesAndConfirmedLandOnTheCanvasAndThePickerResets() throws Exception {
        for (AppCompatActivity screen : screens()) {
            click(screen, R.id.btnSticker);
            assertEquals(View.VISIBLE, screen.findViewById(R.id.stickerFullLayout).getVisibility());
            pick(page(screen, 0), 3);
            // Page 9, position 31 is list entry 9 × 40 + 31 = 391.
            pick(page(screen, 9), 31);
            assertEquals("2", ((TextView) screen.findViewById(R.id.stickerCount)).getText().toString());

            click(screen, R.id.stickerCheck);
            List<Sticker> stickers = stickers(screen);
            assertEquals(2, stickers.size());
            assertTrue(stickers.get(0) instanceof DrawableSticker);
            assertEquals(View.GONE, screen.findViewById(R.id.stickerFullLayout).getVisibility());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.mainLayout).getVisibility());
            assertEquals("0", ((TextView) screen.findViewById(R.id.stickerCount)).getText().toString());
            assertEquals(0, InitialCropActivity.selectedStickerCount);
            // Confirming clears every item's selected flag, not only the two that were picked.
            for (StickerItem item : InitialCropActivity.stickerItems) {
                assertFalse(item.isSelected());
            }
        }
    }

    @Test
    public void aTextStickerIsAddedRecolouredGivenAFontAndAShadow() throws Exception {
        for (AppCompatActivity screen : screens()) {
            click(screen, R.id.btnText);
            click(screen, R.id.fontAdd);
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            dialog.getInputEditText().setText("Hello");
            // The positive action adds the sticker at once; the check below reads the canvas's
            // list directly.
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            List<Sticker> stickers = stickers(screen);
            assertEquals(1, stickers.size());
            TextSticker sticker = (TextSticker) stickers.get(0);
            assertEquals("Hello", sticker.getText());
            TextPaint paint = field(sticker, "textPaint");

            click(screen, R.id.fontColor);
            assertEquals(pickColor(3), paint.getColor());

            click(screen, R.id.fontType);
            assertEquals(View.VISIBLE, screen.findViewById(R.id.text_font_view).getVisibility());
            View font = row(screen, R.id.font_list, 1);
            font.findViewById(R.id.textView).performClick();
            // The paint takes the very typeface that the font row itself displays.
            assertSame(((TextView) font.findViewById(R.id.textView)).getTypeface(), paint.getTypeface());
            // The row is fetched and laid out again, and its border now marks the chosen font.
            assertEquals(View.VISIBLE, row(screen, R.id.font_list, 1).findViewById(R.id.border).getVisibility());

            click(screen, R.id.fontShadow);
            ((SeekBar) screen.findViewById(R.id.radiusSeekbar)).setProgress(7);
            // Setting a radius alone gives a white shadow.
            assertEquals(7f, paint.getShadowLayerRadius(), 0f);
            assertEquals(Color.WHITE, paint.getShadowLayerColor());
            click(screen, R.id.pickcolor);
            assertEquals(pickColor(5), paint.getShadowLayerColor());
            // Picking a colour keeps the radius that was set before.
            assertEquals(7f, paint.getShadowLayerRadius(), 0f);
        }
    }

    @Test
    public void aTextToolWithNoTextStickerShowsTheAlert() throws Exception {
        for (AppCompatActivity screen : screens()) {
            click(screen, R.id.btnText);
            click(screen, R.id.fontEdit);
            // The alert text appears somewhere in the window, and nothing is added to the canvas.
            assertTrue(textShowing(screen.getWindow().getDecorView(), screen.getString(R.string.alert)) != null);
            assertTrue(stickers(screen).isEmpty());
        }
    }

    @Test
    public void anOverlayTapShowsThatOverlay() throws Exception {
        // A pixel of the o3 drawable decoded straight from resources, compared below with the
        // centre of the overlay as the screen shows it.
        final int expected = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.o3).getPixel(160, 160);
        for (final AppCompatActivity screen : screens()) {
            assertEquals(View.VISIBLE, screen.findViewById(R.id.rel_overlay).getVisibility());
            // Tapping row 3 of the overlay list.
            row(screen, R.id.recyclerView_overlay, 3).findViewById(R.id.imageView).performClick();
            // The overlay is loaded in the background, so the looper is idled until the overlay
            // view has a drawable.
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ((ImageView) screen.findViewById(R.id.imageViewOverlay)).getDrawable() != null;
                }
            });
            Bitmap overlay = shown(screen, R.id.imageViewOverlay);
            int centre = overlay.getPixel(overlay.getWidth() / 2, overlay.getHeight() / 2);
            // Allows 2 for alpha and 8 per colour channel, for small differences between the shown
            // overlay and the raw resource.
            assertEquals(Color.alpha(expected), Color.alpha(centre), 2);
            assertEquals(Color.red(expected), Color.red(centre), 8);
            assertEquals(Color.green(expected), Color.green(centre), 8);
            assertEquals(Color.blue(expected), Color.blue(centre), 8);
            // The tapped row is framed with stroke_visible.
            assertEquals(R.drawable.stroke_visible, shadowOf(row(screen, R.id.recyclerView_overlay, 3).findViewById(R.id.border).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void doneSavesTheCaptureAndTheFinalScreenShowsIt() throws Exception {
        AppCompatActivity[] screens = screens();
        // Each screen saves under its own name resource: name1 for the photo-path screen and name3
        // for the overlay screen.
        String[] names = {screens[0].getString(R.string.save_image_name1), screens[1].getString(R.string.save_image_name3)};
        Intent next = null;
        for (int i = 0; i < screens.length; i++) {
            // clickMenuItem sends the done item through the screen's menu handling.
            shadowOf(screens[i]).clickMenuItem(R.id.menu_done);
            next = shadowOf(screens[i]).getNextStartedActivity();
            assertEquals(FinalImageSaveActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(names[i], next.getStringExtra(IntentKeys.IMAGE_NAME));
            Bitmap saved = BitmapFactory.decodeFile(next.getStringExtra(IntentKeys.SAVED_IMAGE_PATH));
            View capture = screens[i].findViewById(R.id.captureLayout);
            assertEquals(capture.getWidth(), saved.getWidth());
            // The saved image has the capture layout's size in both dimensions.
            assertEquals(capture.getHeight(), saved.getHeight());
            assertTrue(screens[i].isFinishing());
        }
        // The final screen is opened with the overlay screen's intent, the last one sent.
        FinalImageSaveActivity last = Robolectric.buildActivity(FinalImageSaveActivity.class, next).setup().get();
        assertEquals(names[1], ((TextView) last.findViewById(R.id.toolbar_title)).getText().toString());
        // It shows the saved file pixel for pixel.
        assertTrue(shown(last, R.id.final_image).sameAs(BitmapFactory.decodeFile(next.getStringExtra(IntentKeys.SAVED_IMAGE_PATH))));
    }
}
