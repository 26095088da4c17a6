package app.model2;

/**
 * Holds reading preferences as plain values; no ranges are checked here.
 */
public class ReadingSettings {
	private String translation;
	private int fontSize;
	private String fontFamily;
	/**
	 * Units and valid values for fontSize, lineSpacing, theme and brightness are left to the
	 * callers.
	 */
	private int lineSpacing;
	private int theme;
	private int brightness;

	public String getFontFamily() {
		return fontFamily;
	}
	
	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}
	
	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
	}
	
	public int getFontSize() {
		return fontSize;
	}

	public void setLineSpacing(int lineSpacing) {
		this.lineSpacing = lineSpacing;
	}

	public void setTranslation(String translation) {
		this.translation = translation;
	}

	public int getLineSpacing() {
		return lineSpacing;
	}

	public void setTheme(int theme) {
		this.theme = theme;
	}

	public String getTranslation() {
		return translation;
	}

	public void setBrightness(int brightness) {
		this.brightness = brightness;
	}
	
	public int getTheme() {
		return theme;
	}
	
	public int getBrightness() {
		return brightness;
	}
}
