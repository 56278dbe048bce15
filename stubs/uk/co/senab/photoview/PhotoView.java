// Stand-in for PhotoView's PhotoView (Chris Banes' PhotoView, not served here): an ImageView whose picture
// setScale(float) scales about the view's centre, on top of fitting it into the view.
package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with a picture scale.
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fits the picture into the view (centred) and scales it by scale about the view's centre.
     */
    public void setScale(float scale) {
        Drawable d = getDrawable();
        Matrix matrix = new Matrix();
        if (d != null) {
            matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
    }
}
