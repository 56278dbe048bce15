/*
 * Shows the saved image on the last screen. The toolbar's own title is hidden, a TextView inside
 * the toolbar shows the IMAGE_NAME extra, and the bitmap decoded from the SAVED_IMAGE_PATH extra
 * fills the ImageView.
 */
package com.pellemex.inc.blend.me.photo.editor.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellemex.inc.blend.me.photo.editor.R;
import com.pellemex.inc.blend.me.photo.editor.util.ImageUtils;
import com.pellemex.inc.blend.me.photo.editor.util.IntentKeys;

/**
 * The last screen: shows the saved image, with its name as the title.
 */
public class FinalImageSaveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_image_save);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is turned off so that only toolbar_title shows the name.
        // setSupportActionBar must come first, or there is no action bar to change.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getIntent().getStringExtra(IntentKeys.IMAGE_NAME));
        ((ImageView) findViewById(R.id.final_image)).setImageBitmap(ImageUtils.loadBitmap(getIntent().getStringExtra(IntentKeys.SAVED_IMAGE_PATH)));
    }
}
