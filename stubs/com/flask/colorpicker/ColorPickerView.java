// Stand-in for the QuadFlask colour picker's ColorPickerView (not served here): a row of colour
// swatches in place of the colour wheel.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of density swatches: the initial colour, then colours whose hue goes round the wheel from
 * it in equal steps. Tapping a swatch selects it and tells the listener.
 */
public class ColorPickerView extends LinearLayout {

    /** Shape of the colour wheel. */
    public enum WHEEL_TYPE {
        FLOWER
    }

    private int selectedColor;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context, int initialColor, int density) {
        super(context);
        selectedColor = initialColor;
        float[] hsv = new float[3];
        Color.colorToHSV(initialColor, hsv);
        int size = Math.round(48 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < density; i++) {
            int color = initialColor;
            if (i > 0) {
                color = Color.HSVToColor(new float[]{(hsv[0] + 360f * i / density) % 360f,
                        Math.max(hsv[1], 0.7f), Math.max(hsv[2], 0.7f)});
            }
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setTag(color);
            swatch.setAlpha(i == 0 ? 1f : 0.4f);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int j = 0; j < getChildCount(); j++) {
                        getChildAt(j).setAlpha(getChildAt(j) == view ? 1f : 0.4f);
                    }
                    selectedColor = (Integer) view.getTag();
                    listener.onColorSelected(selectedColor);
                }
            });
            addView(swatch, new LayoutParams(0, size, 1f));
        }
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }
}
