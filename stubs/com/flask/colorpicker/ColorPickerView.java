package com.flask.colorpicker;

/**
 * Stand-in for the colour-picker library's ColorPickerView: only its wheel type, which the dialog
 * builder takes and the stand-in's colour list does not need.
 */
public class ColorPickerView {

    public enum WHEEL_TYPE {
        FLOWER
    }
}
