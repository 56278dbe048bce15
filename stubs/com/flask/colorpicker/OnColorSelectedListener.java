// Stand-in for the QuadFlask colour picker's OnColorSelectedListener (not served here).
package com.flask.colorpicker;

/**
 * Told each time a colour is tapped in the picker.
 */
public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
