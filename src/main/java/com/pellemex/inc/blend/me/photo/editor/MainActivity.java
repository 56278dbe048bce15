/*
 * The launcher runs a two-step result chain. A button starts the gallery picker with request code
 * 1-4, and the picked image's path goes to InitialCropActivity under that code plus 10. The crop
 * result, arriving as 11-14, decides which editor opens. The Editor and Mirror screens get the
 * crop result's path extra, while Blend and Overlay are started with no extras at all.
 */
package com.pellemex.inc.blend.me.photo.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.pellemex.inc.blend.me.photo.editor.ads.ExitActivity;
import com.pellemex.inc.blend.me.photo.editor.ui.AddStickerMirrorActivity;
import com.pellemex.inc.blend.me.photo.editor.ui.AddStickerOverlayActivity;
import com.pellemex.inc.blend.me.photo.editor.ui.BlendActivity;
import com.pellemex.inc.blend.me.photo.editor.ui.InitialCropActivity;
import com.pellemex.inc.blend.me.photo.editor.util.ImageUtils;
import com.pellemex.inc.blend.me.photo.editor.util.IntentKeys;

/**
 * The launcher. Each of its four buttons picks a photo, has it cropped and opens its editor
 * with the cropped photo. Back opens the other-apps screen.
 */
public class MainActivity extends AppCompatActivity {
    /** The photo that the crop screen cropped last. */
    public static Bitmap selectedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_editor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Codes 1-4 pick the editor. The same digit rides through both results, coming
                // back as 11-14 after the crop.
                pickPhoto(1);
            }
        });
        findViewById(R.id.btn_blend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickPhoto(2);
            }
        });
        findViewById(R.id.btn_mirror).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickPhoto(3);
            }
        });
        findViewById(R.id.btn_overlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickPhoto(4);
            }
        });
    }

    /**
     * Opens the gallery; the request code (1 Editor, 2 Blend, 3 Mirror, 4 Overlay) tells which
     * editor follows.
     */
    private void pickPhoto(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    /**
     * A picked photo (1-4) goes to the crop screen (11-14); a cropped one opens its editor:
     * Editor and Mirror with the cropped file's path, Blend and Overlay with selectedBitmap.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop ends the chain here, so no later screen opens.
        if (resultCode != RESULT_OK) {
            return;
        }
        Intent intent;
        switch (requestCode) {
            case 1:
            case 2:
            case 3:
            case 4:
                intent = new Intent(MainActivity.this, InitialCropActivity.class);
                // Turns the picked URI into a file path for the crop screen. Adding 10 keeps the
                // editor choice, so Mirror's 3 comes back as 13.
                intent.putExtra(IntentKeys.IMAGE_PATH, ImageUtils.getImagePath(data.getData(), getApplicationContext()));
                startActivityForResult(intent, requestCode + 10);
                break;
            case 11:
                intent = new Intent(MainActivity.this, EditorActivity.class);
                // Forwards the path that the crop screen put into its own result.
                intent.putExtra(IntentKeys.IMAGE_PATH, data.getStringExtra(IntentKeys.IMAGE_PATH));
                startActivity(intent);
                break;
            case 12:
                // Nothing is passed along here; the Blend screen is opened bare.
                startActivity(new Intent(MainActivity.this, BlendActivity.class));
                break;
            case 13:
                intent = new Intent(MainActivity.this, AddStickerMirrorActivity.class);
                intent.putExtra(IntentKeys.IMAGE_PATH, data.getStringExtra(IntentKeys.IMAGE_PATH));
                startActivity(intent);
                break;
            case 14:
                startActivity(new Intent(MainActivity.this, AddStickerOverlayActivity.class));
                break;
            // Any other request code is ignored.
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // finish() takes the launcher off the back stack, so backing out of ExitActivity does not
        // return here.
        startActivity(new Intent(MainActivity.this, ExitActivity.class));
        finish();
    }
}
