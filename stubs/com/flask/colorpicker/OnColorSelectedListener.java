package com.flask.colorpicker;

/**
 * Stand-in for the colour-picker library's OnColorSelectedListener: told of each colour picked
 * while the dialog is open.
 */
public interface OnColorSelectedListener {

    void onColorSelected(int selectedColor);
}
