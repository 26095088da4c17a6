package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the image-picker library EasyImage. The chooser offers the gallery (ACTION_PICK)
 * and the documents (ACTION_GET_CONTENT) for an image; the picked content is copied into a file in
 * the cache directory, which goes to the callback. A cancelled pick calls nothing.
 */
public class EasyImage {

    public enum ImageSource {
        GALLERY
    }

    // The request code carries the caller's type (0-255) in its low byte.
    private static final int REQ_PICK_PICTURE = 0x3400;

    public static void openChooserWithGallery(Activity activity, String chooserTitle, int type) {
        Intent gallery = new Intent(Intent.ACTION_PICK);
        gallery.setType("image/*");
        Intent documents = new Intent(Intent.ACTION_GET_CONTENT);
        documents.setType("image/*");
        Intent chooser = Intent.createChooser(gallery, chooserTitle);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { documents });
        activity.startActivityForResult(chooser, REQ_PICK_PICTURE | (type & 0xff));
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callbacks) {
        // A cancelled pick is dropped silently, unlike EasyImage, which tells the callback through
        // onCanceled.
        if ((requestCode & ~0xff) != REQ_PICK_PICTURE || resultCode != Activity.RESULT_OK) {
            return;
        }
        int type = requestCode & 0xff;
        File pickedFile;
        try {
            Uri uri = data != null ? data.getData() : null;
            if (uri == null) {
                throw new IOException("No image in the result");
            }
            pickedFile = copyToCache(activity, uri);
        } catch (Exception e) {
            callbacks.onImagePickerError(e, ImageSource.GALLERY, type);
            return;
        }
        callbacks.onImagePicked(pickedFile, ImageSource.GALLERY, type);
    }

    private static File copyToCache(Activity activity, Uri uri) throws IOException {
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        File file = new File(activity.getCacheDir(), "picked_image_" + System.currentTimeMillis());
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }
}
