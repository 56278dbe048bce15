// Stand-in for the QuadFlask colour picker's builder.ColorPickerClickListener (not served here).
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/**
 * Told the chosen colour when the picker's positive button is tapped.
 */
public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int lastSelectedColor, Integer[] allColors);
}
