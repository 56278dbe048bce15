package com.pellemex.inc.blend.me.photo.editor.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pellemex.inc.blend.me.photo.editor.MainActivity;
import com.pellemex.inc.blend.me.photo.editor.model.StickerItem;
import com.pellemex.inc.blend.me.photo.editor.util.ImageUtils;
import com.pellemex.inc.blend.me.photo.editor.util.IntentKeys;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Crops the photo it is given. It also holds the sticker picker's list and count that the
 * editor screens share.
 */
public class InitialCropActivity extends AppCompatActivity {
    public static List<StickerItem> stickerItems = new ArrayList<>();
    public static int selectedStickerCount = 0;

    /**
     * Hands the photo at IntentKeys.IMAGE_PATH to uCrop, which writes the crop to the cache.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            File source = new File(getIntent().getStringExtra(IntentKeys.IMAGE_PATH));
            File destination = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            UCrop.of(Uri.fromFile(source), Uri.fromFile(destination)).start(this);
        }
    }

    /**
     * A finished crop becomes MainActivity.selectedBitmap, and its path goes back as
     * IntentKeys.IMAGE_PATH; a cancelled crop goes back as RESULT_CANCELED.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == RESULT_OK) {
                String path = UCrop.getOutput(data).getPath();
                MainActivity.selectedBitmap = ImageUtils.loadBitmap(path);
                setResult(RESULT_OK, new Intent().putExtra(IntentKeys.IMAGE_PATH, path));
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }
}
