/*
 * Runs FontFileReader.getFontName on two bundled fonts, a JPEG, a missing file, a truncated font
 * and a font whose Windows name record is disabled, and expects either the family name or null.
 */
package app.fonts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * FontFileReader on the bundled fonts (copies of DejaVu Serif and DejaVu Sans), as FontScanner
 * reads every file of the device's font directories.
 */
public class FontFileReaderTest {

    /**
     * Resolved against the working directory, so the tests must run from a folder whose parent
     * holds src/main/assets.
     */
    private static final File ASSETS = new File("../src/main/assets");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final FontFileReader reader = new FontFileReader();

    @Test
    public void readsTheFamilyNameOfFontsAndNothingFromOtherFiles() throws Exception {
        File serif = new File(ASSETS, "fonts/Lora/Lora-Regular.ttf");
        assertEquals("DejaVu Serif", reader.getFontName(serif.getPath()));
        assertEquals("DejaVu Sans", reader.getFontName(new File(ASSETS, "fonts/Dalliance/Dalliance-Flourishes.ttf").getPath()));

        assertNull(reader.getFontName(new File(ASSETS, "bgs/bg0.jpg").getPath()));
        assertNull(reader.getFontName(new File(folder.getRoot(), "nenhuma.ttf").getPath()));
        byte[] font = Files.readAllBytes(serif.toPath());
        // Only the first 400 bytes are kept: a file cut short must give null instead of an
        // exception.
        assertNull(reader.getFontName(write("cortada.ttf", Arrays.copyOf(font, 400))));

        // Without the Windows record (platform 3, encoding 1, English) the Macintosh one is read.
        byte[] windowsRecord = {0, 3, 0, 1, 4, 9, 0, 1};
        // Scans for the eight-byte record, which the bundled serif font must contain.
        for (int i = 0; ; i++) {
            if (Arrays.equals(windowsRecord, Arrays.copyOfRange(font, i, i + 8))) {
                // Zeroing the low byte of the platform ID turns 3 into 0, so the record no longer
                // counts as a Windows one.
                font[i + 1] = 0;
                break;
            }
        }
        assertEquals("DejaVu Serif", reader.getFontName(write("mac.ttf", font)));
    }

    private String write(String name, byte[] bytes) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), bytes);
        return file.getPath();
    }
}
