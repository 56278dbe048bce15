package com.pellemex.inc.blend.me.photo.editor.util;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pellemex.inc.blend.me.photo.editor.ui.BlendActivity;

/**
 * Drags a Blend layer (its photo, then its overlay) with the finger. A touch makes the layer the
 * current one for BlendActivity's seekbars, which then show its blend amount.
 */
public class ImageTouchListener implements View.OnTouchListener {
    private float offsetX, offsetY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                offsetX = view.getX() - event.getRawX();
                offsetY = view.getY() - event.getRawY();
                ViewGroup layer = (ViewGroup) view;
                BlendActivity.sourceBitmap = ((BitmapDrawable) ((ImageView) layer.getChildAt(0)).getDrawable()).getBitmap();
                BlendActivity.blendedImage = (ImageView) layer.getChildAt(1);
                int amount = Integer.parseInt(BlendActivity.blendedImage.getContentDescription().toString());
                // The blend range is a third of the photo's shorter side, as setupBitmap sets it.
                BlendActivity.opacitySeekbar.setEnabled(true);
                BlendActivity.opacitySeekbar.setMax(Math.min(BlendActivity.sourceBitmap.getWidth(), BlendActivity.sourceBitmap.getHeight()) / 3);
                BlendActivity.opacitySeekbar.setProgress(amount);
                break;
            case MotionEvent.ACTION_MOVE:
                view.setX(event.getRawX() + offsetX);
                view.setY(event.getRawY() + offsetY);
                break;
            default:
                break;
        }
        return true;
    }
}
