package d.d.a;

/**
 * Stand-in for the colour-picker library's OnColorSelectedListener: told of each colour picked
 * while the dialog is open.
 */
public interface d_2 {

    void a(int selectedColor);
}
