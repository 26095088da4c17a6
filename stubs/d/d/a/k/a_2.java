package d.d.a.k;

import android.content.DialogInterface;

/**
 * Stand-in for the colour-picker library's ColorPickerClickListener: the positive button's
 * listener, given the colour last picked and every colour the picker holds.
 */
public interface a_2 {

    void a(DialogInterface dialog, int lastSelectedColor, Integer[] allColors);
}
