package f.a.a;

import java.io.File;

/**
 * Stand-in for the image-picker library's (EasyImage) callbacks: a(File, ...) = onImagePicked,
 * a(Exception, ...) = onImagePickerError; type is the number given when the picker was opened.
 */
public interface a_2 {

    void a(File imageFile, b_2.b_3 source, int type);

    void a(Exception e, b_2.b_3 source, int type);
}
