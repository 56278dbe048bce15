package com.pellemex.inc.blend.me.photo.editor.ui;

import android.support.v7.app.AppCompatActivity;

import com.pellemex.inc.blend.me.photo.editor.model.StickerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Crops the photo it is given. It also holds the sticker picker's list and count that the
 * editor screens share.
 */
public class InitialCropActivity extends AppCompatActivity {
    public static List<StickerItem> stickerItems = new ArrayList<>();
    public static int selectedStickerCount = 0;
}
