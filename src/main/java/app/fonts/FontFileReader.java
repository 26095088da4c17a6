package app.fonts;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FontFileReader {
	
	// Characters 0x80-0xFF of Mac OS Roman; the lower half is ASCII.
	private static final String MAC_ROMAN_HIGH =
		"\u00C4\u00C5\u00C7\u00C9\u00D1\u00D6\u00DC\u00E1\u00E0\u00E2\u00E4\u00E3\u00E5\u00E7\u00E9\u00E8" +
		"\u00EA\u00EB\u00ED\u00EC\u00EE\u00EF\u00F1\u00F3\u00F2\u00F4\u00F6\u00F5\u00FA\u00F9\u00FB\u00FC" +
		"\u2020\u00B0\u00A2\u00A3\u00A7\u2022\u00B6\u00DF\u00AE\u00A9\u2122\u00B4\u00A8\u2260\u00C6\u00D8" +
		"\u221E\u00B1\u2264\u2265\u00A5\u00B5\u2202\u2211\u220F\u03C0\u222B\u00AA\u00BA\u03A9\u00E6\u00F8" +
		"\u00BF\u00A1\u00AC\u221A\u0192\u2248\u2206\u00AB\u00BB\u2026\u00A0\u00C0\u00C3\u00D5\u0152\u0153" +
		"\u2013\u2014\u201C\u201D\u2018\u2019\u00F7\u25CA\u00FF\u0178\u2044\u20AC\u2039\u203A\uFB01\uFB02" +
		"\u2021\u00B7\u201A\u201E\u2030\u00C2\u00CA\u00C1\u00CB\u00C8\u00CD\u00CE\u00CF\u00CC\u00D3\u00D4" +
		"\uF8FF\u00D2\u00DA\u00DB\u00D9\u0131\u02C6\u02DC\u00AF\u02D8\u02D9\u02DA\u00B8\u02DD\u02DB\u02C7";
	
	/**
	 * Reads the family name (name id 1) from the 'name' table of a TrueType or OpenType file:
	 * the Windows Unicode record (platform 3, encoding 1, English preferred) is read as UTF-16BE,
	 * else the Macintosh Roman one (platform 1, encoding 0). Returns null for files that are not
	 * such fonts (collections included) or that cannot be read.
	 */
	public String getFontName(String path) {
		RandomAccessFile font = null;
		try {
			font = new RandomAccessFile(new File(path), "r");
			// The first four bytes are the sfnt version. A collection header matches none of
			// these, so it gives null.
			int version = font.readInt();
			// 0x00010000 and 'true' hold TrueType outlines, 'OTTO' CFF outlines
			if (version != 0x00010000 && version != 0x74727565 && version != 0x4F54544F)
				return null;
			int numTables = font.readUnsignedShort();
			// Skips searchRange, entrySelector and rangeShift. The table records start at byte 12.
			font.skipBytes(6);
			for (int i = 0; i < numTables; i++) {
				// Records are 16 bytes each (tag, checksum, offset, length). For example, record 2
				// starts at 12 + 2 * 16 = 44.
				font.seek(12 + i * 16);
				int tag = font.readInt();
				font.skipBytes(4);
				// The offset is unsigned 32-bit. Masking into a long keeps values at or above 2^31
				// from turning negative.
				long offset = font.readInt() & 0xFFFFFFFFL;
				if (tag == 0x6E616D65) // 'name'
					return readFamilyName(font, offset);
			}
		} catch (IOException e) {
		} finally {
			if (font != null) {
				try {
					font.close();
				} catch (IOException e) {}
			}
		}
		// Reached when there is no 'name' table or a read failed.
		return null;
	}
	
	private String readFamilyName(RandomAccessFile font, long tableOffset) throws IOException {
		// Skips the 2-byte format. Then come count, stringOffset, and the 12-byte records from +6.
		font.seek(tableOffset + 2);
		int count = font.readUnsignedShort();
		// stringOffset is relative to the table start, not to the file.
		long stringsOffset = tableOffset + font.readUnsignedShort();
		String windowsName = null;
		String macName = null;
		for (int i = 0; i < count; i++) {
			// For example, record 3 begins at tableOffset + 6 + 3 * 12 = tableOffset + 42.
			font.seek(tableOffset + 6 + i * 12);
			int platformId = font.readUnsignedShort();
			int encodingId = font.readUnsignedShort();
			int languageId = font.readUnsignedShort();
			int nameId = font.readUnsignedShort();
			int length = font.readUnsignedShort();
			int offset = font.readUnsignedShort();
			if (nameId != 1)
				continue;
			// the first record of a platform is kept unless an English one (0x409 / 0) follows
			if (platformId == 3 && encodingId == 1 && (windowsName == null || languageId == 0x409)) {
				// A record running past the end of the file throws IOException, and getFontName
				// then returns null.
				windowsName = new String(readBytes(font, stringsOffset + offset, length), "UTF-16BE");
			} else if (platformId == 1 && encodingId == 0 && (macName == null || languageId == 0)) {
				byte[] bytes = readBytes(font, stringsOffset + offset, length);
				StringBuilder name = new StringBuilder();
				for (byte b : bytes) {
					int c = b & 0xFF;
					// Bytes from 0x80 up index the table at c - 0x80. For example, 0x80 takes
					// index 0.
					name.append(c < 0x80 ? (char) c : MAC_ROMAN_HIGH.charAt(c - 0x80));
				}
				macName = name.toString();
			}
		}
		String name = windowsName != null ? windowsName : macName;
		// A name that is only whitespace counts as no name.
		return name == null || name.trim().length() == 0 ? null : name.trim();
	}
	
	private byte[] readBytes(RandomAccessFile font, long position, int length) throws IOException {
		byte[] bytes = new byte[length];
		font.seek(position);
		font.readFully(bytes);
		return bytes;
	}
}
