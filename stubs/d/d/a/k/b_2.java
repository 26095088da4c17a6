package d.d.a.k;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import androidx.appcompat.app.AlertDialog;

import d.d.a.c_2;
import d.d.a.d_2;

/**
 * Stand-in for the colour-picker library's ColorPickerDialogBuilder (com.flask.colorpicker),
 * under the names its callers use: a(Context) = with, a(String) = setTitle, a(c_3) = wheelType,
 * a(int) = density, a(d_2) = setOnColorSelectedListener, a(String, a_2) = setPositiveButton,
 * a(String, OnClickListener) = setNegativeButton, a() = build. There is no colour wheel: the
 * dialog offers a short list of colours, white picked at first (wheel type and density are taken
 * and not used); the positive button hands the one picked to its listener.
 */
public class b_2 {

    private static final String[] NAMES = {
        "Branco", "Preto", "Amarelo", "Vermelho", "Azul", "Verde"
    };
    private static final int[] COLORS = {
        Color.WHITE, Color.BLACK, Color.YELLOW, Color.RED, Color.BLUE, Color.GREEN
    };

    private final AlertDialog.Builder builder;
    private d_2 onColorSelectedListener;
    private int selectedColor = COLORS[0];

    private b_2(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public static b_2 a(Context context) {
        return new b_2(context);
    }

    public b_2 a(String title) {
        builder.setTitle(title);
        return this;
    }

    public b_2 a(c_2.c_3 wheelType) {
        return this;
    }

    public b_2 a(int density) {
        return this;
    }

    public b_2 a(d_2 listener) {
        onColorSelectedListener = listener;
        return this;
    }

    public b_2 a(String text, final a_2 listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                Integer[] allColors = new Integer[COLORS.length];
                for (int i = 0; i < COLORS.length; i++) allColors[i] = COLORS[i];
                listener.a(dialog, selectedColor, allColors);
            }
        });
        return this;
    }

    public b_2 a(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog a() {
        builder.setSingleChoiceItems(NAMES, 0, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                selectedColor = COLORS[which];
                if (onColorSelectedListener != null) onColorSelectedListener.a(selectedColor);
            }
        });
        return builder.create();
    }
}
