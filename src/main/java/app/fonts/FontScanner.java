/*
 * Walks three fixed font directories and maps each file's absolute path to the name FontFileReader
 * reads from it; files that yield no name are left out.
 */
package app.fonts;

import java.io.File;
import java.util.HashMap;

public class FontScanner {
	
	public static HashMap<String, String> scanFonts() {
		String[] dirFontsPaths = {"/system/fonts", "/system/font", "/data/fonts"};
		HashMap<String, String> fontsPaths = new HashMap<>();
		FontFileReader fontFileReader = new FontFileReader();
		for (String fontsPath : dirFontsPaths) {
			File dir = new File(fontsPath);
			if (dir.exists()) {
				File[] fontsFiles = dir.listFiles();
				if (fontsFiles != null) {
					for (File font : fontsFiles) {
						String fontName = fontFileReader.getFontName(font.getAbsolutePath());
						if (fontName != null)
							fontsPaths.put(font.getAbsolutePath(), fontName);
					}
				}
			}
		}
		// Returns null, not an empty map, when no directory exists or no file yields a name, so
		// callers must check for null.
		return fontsPaths.isEmpty() ? null : fontsPaths;
	}
}
