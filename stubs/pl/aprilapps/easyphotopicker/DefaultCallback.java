package pl.aprilapps.easyphotopicker;

import java.io.File;

/**
 * Stand-in for the image-picker library's DefaultCallback: told of the picked image file, or of
 * the error; type is the number given when the picker was opened.
 */
public abstract class DefaultCallback {

    public abstract void onImagePicked(File imageFile, EasyImage.ImageSource source, int type);

    public abstract void onImagePickerError(Exception e, EasyImage.ImageSource source, int type);
}
