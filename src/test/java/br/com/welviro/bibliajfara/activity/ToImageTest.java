/*
 * Robolectric tests for the screen that turns a verse into an image. Two custom shadows make the
 * drawn text visible: `TextCanvas` appends each drawn line to the bitmap's description, and
 * `CopiedPaint` makes `Paint.set` carry colour, size and typeface. `drawn` parses those entries
 * back into text, centre x, baseline, colour, size and font, and checks the centring on the way.
 * Tests open the screen from the reader or directly, then change colour, font, size and background
 * through its dialogs and buttons. Stored preferences supply the text, font and background the
 * screen starts from. Sharing is checked against `MediaStoreProvider`, which keeps inserted rows
 * in a list and serves files from the cache directory.
 */
package br.com.welviro.bibliajfara.activity;

import static br.com.welviro.bibliajfara.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowPaint;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.TestSupport;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ToImageTest.TextCanvas.class, ToImageTest.CopiedPaint.class})
public class ToImageTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void startApp() throws Exception {
        app = TestSupport.startApp();
        // The seeded verse and reference are what directly opened screens draw. The screen started
        // from the reader draws the verse that was tapped instead.
        prefs = app.getSharedPreferences("br.com.welviro.bibliajfara", Context.MODE_PRIVATE);
        prefs.edit().putString("textToImage", "\"Haja luz.\" \nGênesis 1:3").commit();
    }

    @Test
    public void theReadersImageButtonDrawsTheVerseAndReferenceCentredOnTheDefaultBackground() throws Exception {
        MainActivity reader = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until chapter 1's page has more than two verse rows, then taps the third one,
        // Gênesis 1:3.
        waitFor(() -> {
            for (Fragment page : reader.getSupportFragmentManager().getFragments()) {
                RecyclerView verses = page.getView() == null ? null : page.getView().findViewById(R.id.rvVerses);
                if (page.getArguments().getInt("chapterId") == 1 && verses != null && verses.getChildCount() > 2) {
                    verses.getChildAt(2).performClick();
                    return true;
                }
            }
            return false;
        });
        reader.findViewById(R.id.addToImgBtn).performClick();
        // The image button starts `ToImageActivity`; that intent is used to build it, so the
        // tapped verse is what gets drawn.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ToImageActivity.class.getName(), next.getComponent().getClassName());
        Activity toImage = Robolectric.buildActivity(ToImageActivity.class, next).setup().get();

        Bitmap shown = shown(toImage);
        // Without a chosen background the default asset is shown unscaled: same size and same
        // top-left pixel.
        Bitmap bg0 = BitmapFactory.decodeStream(app.getAssets().open("bgs/bg0.jpg"));
        assertEquals(bg0.getWidth() + "x" + bg0.getHeight(), shown.getWidth() + "x" + shown.getHeight());
        assertEquals(bg0.getPixel(0, 0), shown.getPixel(0, 0));
        List<String[]> lines = drawn(toImage);
        // The first line is the tapped verse in quotes with a trailing space. The second is the
        // reference, drawn white at 24 in the Lora asset font.
        assertEquals("\"Texto de exemplo de Gênesis 1:3, sobre a luz que brilha no começo de tudo.\" ", lines.get(0)[0]);
        assertEquals("Gênesis 1:3", lines.get(1)[0]);
        assertEquals("ffffffff|24.0|fonts/Lora/Lora-Regular.ttf", style(lines.get(1)));
    }

    @Test
    public void colourFontAndSizeRedrawTheImageAndDeviceFontsAreReadFromTheirFile() throws Exception {
        // Opened without an intent, the screen starts from the seeded text.
        ActivityController<ToImageActivity> screen = Robolectric.buildActivity(ToImageActivity.class).setup();
        screen.get().findViewById(R.id.chooseTextColorBtn).performClick();
        AlertDialog colours = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 3 of the colour list is picked, and the next assertion expects it drawn as
        // ffff0000. Idling after the positive button runs the redraw.
        shadowOf(colours.getListView()).performItemClick(3);
        colours.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ffff0000|24.0|fonts/Lora/Lora-Regular.ttf", style(drawn(screen.get()).get(0)));

        screen.get().findViewById(R.id.chooseTextFontBtn).performClick();
        ListView fonts = openedDialog().getListView();
        // The default Lora font is checked at position 0. Tapping the item applies the font at
        // once, without a confirm button.
        assertEquals(0, fonts.getCheckedItemPosition());
        assertEquals("Dalliance-Flourishes", fonts.getAdapter().getItem(1));
        shadowOf(fonts).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ffff0000|24.0|fonts/Dalliance/Dalliance-Flourishes.ttf", style(drawn(screen.get()).get(0)));

        screen.get().findViewById(R.id.chooseTextSizeBtn).performClick();
        AlertDialog size = openedDialog();
        SeekBar bar = size.findViewById(R.id.textSizeSeekBar);
        assertEquals("24", ((TextView) size.findViewById(R.id.textSizeValue)).getText().toString());
        // The label tracks progress one to one: adding 24 to the progress turns "24" into "48".
        bar.setProgress(bar.getProgress() + 24);
        assertEquals("48", ((TextView) size.findViewById(R.id.textSizeValue)).getText().toString());
        size.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String[]> lines = drawn(screen.get());
        assertEquals("ffff0000|48.0|fonts/Dalliance/Dalliance-Flourishes.ttf", style(lines.get(0)));
        assertEquals("Gênesis 1:3", lines.get(1)[0]);

        // A font FontScanner finds on the device is a file under system/ or data/.
        File deviceFont = new File(app.getFilesDir(), "data/fonts/DejaVuSerif.ttf");
        // The Lora asset is copied in so the path holds a real font file.
        deviceFont.getParentFile().mkdirs();
        Files.copy(app.getAssets().open("fonts/Lora/Lora-Regular.ttf"), deviceFont.toPath());
        // A new screen reads the font from this file path. The recorded font name is then the file
        // name, not an asset path.
        prefs.edit().putString("verseToImageFont", deviceFont.getPath()).commit();
        assertEquals("ffff0000|48.0|DejaVuSerif.ttf", style(drawn(open()).get(0)));
    }

    @Test
    public void aPickedImageIsTheBackgroundUntilHomeAndAMissingOneFallsBackToTheDefault() throws Exception {
        // A 400×200 green PNG is written to app storage, so a file URI can be returned as the
        // gallery pick.
        Bitmap photo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        File file = new File(app.getFilesDir(), "foto.png");
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ActivityController<ToImageActivity> screen = Robolectric.buildActivity(ToImageActivity.class).setup();
        screen.get().findViewById(R.id.chooseImgBtn).performClick();
        // The image button starts a chooser whose `EXTRA_INTENT` is the gallery pick intent.
        ShadowActivity.IntentForResult chooser = shadowOf(screen.get()).getNextStartedActivityForResult();
        Intent gallery = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK + " image/*", gallery.getAction() + " " + gallery.getType());
        // The picked file is delivered as the activity result, as a gallery would return it.
        shadowOf(screen.get()).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        // Scaled to 800 px on the longer side, and kept when a dialog recreates the screen.
        screen.recreate();
        Bitmap shown = shown(screen.get());
        // The longer side of 400 goes to 800, a factor of 2, so the height becomes 400.
        assertEquals("800x400 " + Color.GREEN, shown.getWidth() + "x" + shown.getHeight() + " " + shown.getPixel(0, 0));
        assertEquals("Gênesis 1:3", drawn(screen.get()).get(1)[0]);

        // After Home finishes the screen, a fresh one shows the default background, 640 wide, so
        // the pick is not kept.
        shadowOf(screen.get()).clickMenuItem(android.R.id.home);
        assertTrue(screen.get().isFinishing());
        assertEquals(640, shown(open()).getWidth());

        // A stored path to a file that does not exist also gives the 640-wide default.
        prefs.edit().putString("verseToImageSrc", file.getPath() + ".apagado").commit();
        assertEquals(640, shown(open()).getWidth());
    }

    @Test
    public void shareSavesTheImageInTheMediaStoreAndOffersIt() throws Exception {
        // Registers the provider under the "media" authority, which the media store URIs use.
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ToImageActivity screen = open();
        screen.findViewById(R.id.shareImgBtn).performClick();

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " image/jpeg", send.getAction() + " " + send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The first insert gets id 1, because `insert` returns the list size after adding.
        assertEquals("content://media/external/images/media/1", stream.toString());
        // The row is named "Title" with a JPEG MIME type. `is_pending` reads 0, as the update
        // merged into the row leaves it.
        assertEquals("Title image/jpeg 0", media.rows.get(0).getAsString("_display_name") + " "
                + media.rows.get(0).getAsString("mime_type") + " " + media.rows.get(0).getAsInteger("is_pending"));
        // Reading the shared URI goes through `openFile`, which opens cache file "media1". The
        // saved image must match the shown bitmap's size.
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            Bitmap saved = BitmapFactory.decodeStream(in);
            assertEquals(shown(screen).getWidth() + "x" + shown(screen).getHeight(), saved.getWidth() + "x" + saved.getHeight());
        }
    }

    private static ToImageActivity open() {
        return Robolectric.buildActivity(ToImageActivity.class).setup().get();
    }

    private static AlertDialog openedDialog() {
        // Idling lets the dialog opened by the click appear before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static Bitmap shown(Activity screen) {
        return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.imageToVerse)).getDrawable()).getBitmap();
    }

    /** The lines of text on the image shown, each checked to be centred across it, all around its middle. */
    private static List<String[]> drawn(Activity screen) {
        // Only six-field entries are text lines, so any other entry in the description is skipped.
        // Each line's middle must be within 1 px of the bitmap's horizontal centre.
        Bitmap shown = shown(screen);
        List<String[]> lines = new ArrayList<>();
        for (String line : shadowOf(shown).getDescription().split("\n")) {
            String[] fields = line.split("\\|");
            if (fields.length == 6) {
                assertEquals(shown.getWidth() / 2f, Float.parseFloat(fields[1]), 1f);
                lines.add(fields);
            }
        }
        // The first baseline must be above the image's vertical middle and the last one below it,
        // so the block straddles the middle.
        assertTrue(Float.parseFloat(lines.get(0)[2]) < shown.getHeight() / 2f);
        assertTrue(Float.parseFloat(lines.get(lines.size() - 1)[2]) > shown.getHeight() / 2f);
        return lines;
    }

    private static String style(String[] line) {
        // Joins colour, size and font, the three style fields, in that order.
        return line[3] + "|" + line[4] + "|" + line[5];
    }

    /** Robolectric's canvas, writing each text line into the bitmap's description: text|middle x|baseline|colour|size|font. */
    @Implements(Canvas.class)
    public static class TextCanvas extends ShadowLegacyCanvas {
        /**
         * Offset from the latest `translate`, added to every later `drawText` position. A layout
         * translates to its origin before drawing its lines.
         */
        private float dx, dy;

        @Implementation
        protected void translate(float x, float y) {
            dx = x;
            dy = y;
        }

        @Implementation
        protected void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
            // The typeface's family name is recorded: an asset path for bundled fonts, or the file
            // name for device fonts.
            ShadowLegacyTypeface font = Shadow.extract(paint.getTypeface());
            // Middle x is dx + x + half the measured width. For example dx 100, x 0 and width 440
            // give 320, the centre of a 640-wide image.
            appendDescription("\n" + text.subSequence(start, end) + "|" + (dx + x + paint.measureText(text, start, end) / 2)
                    + "|" + (dy + y) + "|" + Integer.toHexString(paint.getColor()) + "|" + paint.getTextSize()
                    + "|" + font.getFontDescription().getFamilyName());
        }
    }

    /** Robolectric's paint, copying colour, size and font in set(Paint) as a real one does (a layout draws with a copy). */
    @Implements(Paint.class)
    public static class CopiedPaint extends ShadowPaint {
        /**
         * Copies exactly the three properties `drawn` reports.
         */
        @Implementation
        protected void set(Paint src) {
            setColor(src.getColor());
            setTextSize(src.getTextSize());
            setTypeface(src.getTypeface());
        }
    }

    /** The device's media store as MediaStore.Images.Media.insertImage uses it: a row per insert, its image in a file. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Rows are kept in insert order; a row's id is its index plus one.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(new ContentValues(values));
            // The id is the list size after adding, so the first row is 1 and the second is 2.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Merges the new values into the stored row, for example when `is_pending` is cleared.
            rows.get((int) ContentUris.parseId(uri) - 1).putAll(values);
            return 1;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Each image lives in the cache as "media" plus its id. The mode string, such as "w"
            // or "r", is parsed to file flags.
            File file = new File(getContext().getCacheDir(), "media" + ContentUris.parseId(uri));
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        /**
         * Delete, query and type are not used by these tests, so they return empty values.
         */
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
    }
}
