package d.d.a;

/**
 * Stand-in for the colour-picker library's ColorPickerView (com.flask.colorpicker): only its
 * wheel type, which the dialog builder takes and the stand-in's colour list does not need.
 */
public class c_2 {

    /** ColorPickerView.WHEEL_TYPE */
    public enum c_3 {
        FLOWER
    }
}
