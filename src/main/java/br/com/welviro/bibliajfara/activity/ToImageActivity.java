/*
 * Renders the stored verse text centred over a background picture and shares the result as a JPEG.
 * onCreate restores the font, color, size, text and background path from preferences. It decodes
 * the background into sourceBitmap and draws the text onto a separate renderedBitmap, which the
 * ImageView shows. A color choice or a newly picked gallery image redraws from sourceBitmap, so
 * text is never painted twice onto one picture. Leaving through the up arrow resets the stored
 * background to the bundled default.
 */
package br.com.welviro.bibliajfara.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import br.com.welviro.bibliajfara.R;

import app.bible.reader.core.dialog.FontPreferenceFragment;
import app.bible.reader.core.dialog.TextSizeDialogFragment;

import com.crashlytics.android.Crashlytics;
import com.dorrerex.analytics.AnalyticsTracker;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import io.fabric.sdk.android.Fabric;
import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ToImageActivity
    extends BillingBaseActivity {

    private AnalyticsTracker analyticsTracker;

    FontPreferenceFragment fontDialog;
    TextSizeDialogFragment textSizeDialog;
    ImageView      imageView;
    String verseText;
    int            textColor;
    String fontPath;
    int textSize;
    String imageSrcPath;

    Typeface       typeface;
    /**
     * sourceBitmap is the background with no text on it; renderedBitmap is a copy with the text
     * drawn, the one that is shown and shared.
     */
    Bitmap sourceBitmap, renderedBitmap;

    /**
     * A file that cannot be read or decoded as an image leaves the background as it was. Otherwise
     * the picked path is committed so it survives the next onCreate, then read back into
     * imageSrcPath.
     */
    private void applyImageFile(File pickedFile) {
        Bitmap picked = loadBitmapFile(pickedFile);
        if (picked == null) {
            return;
        }
        prefs.edit().putString("verseToImageSrc", pickedFile.getPath()).commit();

        imageSrcPath = prefs.getString("verseToImageSrc", pickedFile.getPath());
        sourceBitmap = picked;
        renderedBitmap = drawTextOnBitmap(this, sourceBitmap);

        imageView.setImageBitmap(renderedBitmap);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.activity_to_image);

        analyticsTracker = AnalyticsTracker.getInstance(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final boolean isDarkTheme = prefs.getBoolean("isDarkTheme", false);

        View customView = LayoutInflater.from(this).inflate(R.layout.toimage_custom_toolbar, null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(customView);

        TextView toImgToolbarLabel = findViewById(R.id.toImgToolbarLabel);

        if (isDarkTheme) {
            toolbar.setBackgroundResource(R.color.theme_dark_bg);
            toImgToolbarLabel.setTextColor(getResources().getColor(R.color.theme_dark_writ));
        }
        else {
            toolbar.setBackgroundResource(R.color.theme_light_bg);
            toImgToolbarLabel.setTextColor(getResources().getColor(R.color.verses_bg));
        }

        // The default font is a bundled Lora asset.
        fontPath = prefs.getString("verseToImageFont", "fonts/Lora/Lora-Regular.ttf");

        // Fonts under system/ or data/ are files on the device, the rest are bundled assets
        typeface =
            (fontPath.indexOf("system/") > -1 || fontPath.indexOf("data/") > -1)
                ? Typeface.createFromFile(fontPath)
                : Typeface.createFromAsset(getAssets(), fontPath)
            ;

        textColor = prefs.getInt("verseToImageColor", Color.WHITE);

        textSize = prefs.getInt("textToImageSize", 24);

        imageSrcPath = prefs.getString("verseToImageSrc", "bgs/bg0.jpg");

        imageView = findViewById(R.id.imageToVerse);

        verseText = prefs.getString("textToImage", "");

        // Paths containing bgs/ name bundled assets; any other path is a file picked from the
        // gallery.
        if (imageSrcPath.indexOf("bgs/") > -1) {
            sourceBitmap = loadAssetBitmap(this, imageSrcPath);
            renderedBitmap = drawTextOnBitmap(this, sourceBitmap);
        } else {
            // If the stored file can no longer be decoded, loadBitmapFile returns null and drawing
            // on it throws. The catch then falls back to the bundled bg0 background and resets
            // imageSrcPath to match.
            try {
                sourceBitmap = loadBitmapFile(new File(imageSrcPath));
                renderedBitmap = drawTextOnBitmap(this, sourceBitmap);
            } catch (Exception e) {
                sourceBitmap = loadAssetBitmap(this, imageSrcPath = "bgs/bg0.jpg");
                renderedBitmap = drawTextOnBitmap(this, sourceBitmap);
            }
        }

        imageView.setImageBitmap(renderedBitmap);

        findViewById(R.id.chooseTextColorBtn).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Only the ok button applies a color. It is committed so that the next onCreate
                // restores it, and the text is redrawn on the plain source bitmap.
                ColorPickerDialogBuilder
                    .with(view.getContext())
                    .setTitle("Escolha a cor")
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .setOnColorSelectedListener(selectedColor -> {})
                    .setPositiveButton("ok", (dialog, selectedColor, allColors) -> {
                        prefs.edit().putInt("verseToImageColor", selectedColor).commit();

                        textColor = selectedColor;

                        renderedBitmap = drawTextOnBitmap(ToImageActivity.this, sourceBitmap);
                        imageView.setImageBitmap(renderedBitmap);
                    })
                    .setNegativeButton("cancel", (dialog, which) -> {})
                    .build()
                    .show();
            }
        });

        fontDialog =  new FontPreferenceFragment();

        findViewById(R.id.chooseTextFontBtn).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                fontDialog.show(getSupportFragmentManager(), "FontPreferenceFragment");
            }
        });

        textSizeDialog =  new TextSizeDialogFragment();

        findViewById(R.id.chooseTextSizeBtn).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                textSizeDialog.show(getSupportFragmentManager(), "TextSizeDialogFragment");
            }
        });

        findViewById(R.id.chooseImgBtn).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The chooser's result returns through onActivityResult, where EasyImage hands the
                // picked file to applyImageFile.
                EasyImage.openChooserWithGallery(ToImageActivity.this, "Escolha", 0);
            }
        });

        findViewById(R.id.shareImgBtn).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Shares exactly the image on screen. It is inserted into the device's image
                // MediaStore, and the returned content URI string is attached as the stream.
                Bitmap bitmap = renderedBitmap;

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                String path =
                    MediaStore.Images.Media.insertImage(
                        getContentResolver(), bitmap,"Title", null
                    );
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
                startActivity(Intent.createChooser(intent, "Select"));

            }
        });
    }

    @Override public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // Only the up arrow forgets a picked background, so the next visit starts again from
            // bg0.
            prefs.edit().putString("verseToImageSrc", "bgs/bg0.jpg").commit();
            onBackPressed();
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override protected void onResume() {
        super.onResume();
        analyticsTracker.trackScreen("ShareImage");
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override public void onImagePicked(File pickedFile, EasyImage.ImageSource source, int type) {
                applyImageFile(pickedFile);
            }
            // Picker errors are ignored and the current image stays.
            @Override public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
            }
        });
    }

    /**
     * Returns null when the asset cannot be opened or decoded; try-with-resources closes the
     * stream in both cases.
     */
    public Bitmap loadAssetBitmap(Context context, String fileName) {
        Bitmap bitmap = null;
        AssetManager assetManager = context.getAssets();

        try (InputStream is = assetManager.open(fileName)) {
            bitmap = BitmapFactory.decodeStream(is);
        }
        catch (IOException ex) {}

        return bitmap;
    }

    /**
     * Returns null if the file cannot be read or is no image.
     */
    public Bitmap loadBitmapFile(File file) {
        Bitmap bitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        try (InputStream is = new FileInputStream(file)) {
            bitmap = BitmapFactory.decodeStream(is, null, options);
            // Gallery images are resized so that their longer side becomes 800 px, with the aspect
            // ratio kept.
            if (bitmap != null) bitmap = scaleBitmap(bitmap, 800, true);
        }
        catch (IOException ex) {}

        return bitmap;
    }

    /**
     * Draws on a mutable copy, so the passed bitmap stays unchanged and can serve for later
     * redraws.
     */
    public Bitmap drawTextOnBitmap(Context context, Bitmap bitmap) {
        // textSize and padding are in dp and become pixels through the density: a size of 24 on a
        // density-2 screen gives 48 px text.
        float scale = context.getResources().getDisplayMetrics().density;

        Bitmap.Config bitmapConfig = bitmap.getConfig();

        bitmapConfig = bitmapConfig != null ? bitmapConfig : Bitmap.Config.ARGB_8888;

        Bitmap mutableBitmap = bitmap.copy(bitmapConfig, true);
        Canvas canvas = new Canvas(mutableBitmap);
        TextPaint paintText = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

        paintText.setColor(textColor);
        paintText.setTypeface(typeface);
        paintText.setTextSize((int)(textSize * scale));
        paintText.setShadowLayer(1f, 0f, 1f, Color.WHITE);

        int paddingDp = 16;
        int textPadding = (int) (paddingDp * scale);

        // The padding, 16 dp or 32 px at density 2, is taken off the width once. Lines wrap within
        // what is left, and the centring below puts half of the padding on each side: an 800 px
        // image gives a 768 px text width and x = 16.
        int textWidth = canvas.getWidth() - textPadding;

        StaticLayout staticLayout =
            new StaticLayout(
                verseText, paintText, textWidth, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false
            );

        int textHeight = staticLayout.getHeight();

        float x = (mutableBitmap.getWidth() - textWidth) / 2;
        // Centres the wrapped block vertically; text taller than the image gives a negative y and
        // runs off both edges.
        float y = (mutableBitmap.getHeight() - textHeight) / 2;

        // The translation is undone by restore, so the copy's canvas is left at its original
        // origin.
        canvas.save();

        canvas.translate(x, y);

        staticLayout.draw(canvas);

        canvas.restore();

        return mutableBitmap;
    }

    /**
     * The ratio is the smaller of the two fits, so the longer side ends at maxLength. With 800, a
     * 1600x1200 image gets ratio 0.5 and becomes 800x600; a 400x300 image gets ratio 2 and is
     * enlarged to 800x600.
     */
    public static Bitmap scaleBitmap(Bitmap src, float maxLength, boolean filter) {
        float ratio = Math.min(maxLength / src.getWidth(), maxLength / src.getHeight());

        int newWidth = Math.round(ratio * src.getWidth());
        int newHeight = Math.round(ratio * src.getHeight());

        return Bitmap.createScaledBitmap(src, newWidth, newHeight, filter);
    }
}
