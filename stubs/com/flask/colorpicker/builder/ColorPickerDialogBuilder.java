package com.flask.colorpicker.builder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

/**
 * Stand-in for the colour-picker library's ColorPickerDialogBuilder. There is no colour wheel: the
 * dialog offers a short list of colours, white picked at first (wheel type and density are taken
 * and not used); the positive button hands the one picked to its listener.
 */
public class ColorPickerDialogBuilder {

    private static final String[] NAMES = {
        "Branco", "Preto", "Amarelo", "Vermelho", "Azul", "Verde"
    };
    private static final int[] COLORS = {
        Color.WHITE, Color.BLACK, Color.YELLOW, Color.RED, Color.BLUE, Color.GREEN
    };

    private final AlertDialog.Builder builder;
    private OnColorSelectedListener onColorSelectedListener;
    private int selectedColor = COLORS[0];

    private ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        onColorSelectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final ColorPickerClickListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                // The listener always gets these six list colours as allColors, whatever was
                // picked, where the library passes the colours held in the picker's own colour
                // slots.
                Integer[] allColors = new Integer[COLORS.length];
                for (int i = 0; i < COLORS.length; i++) allColors[i] = COLORS[i];
                listener.onClick(dialog, selectedColor, allColors);
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        // Row 0 is checked at first to match selectedColor's start at COLORS[0]; each row tap sets
        // selectedColor and tells the listener.
        builder.setSingleChoiceItems(NAMES, 0, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                selectedColor = COLORS[which];
                if (onColorSelectedListener != null) onColorSelectedListener.onColorSelected(selectedColor);
            }
        });
        return builder.create();
    }
}
