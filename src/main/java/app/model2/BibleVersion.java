package app.model2;

/**
 * Metadata for one Bible version plus counts of its books, chapters and verses.
 */
public class BibleVersion {
	private int id;
	private String name;
	private String abbreviation;
	private String description;
	private String language;
	private String copyright;
	private String license;

    // Campos para estatísticas
    private int bookCount;
    private int chapterCount;
    private int verseCount;

	public String getName() {
		return name;
	}

	public void setBookCount(int count) {
		this.bookCount = count;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getBookCount() {
		return bookCount;
	}

	public void setChapterCount(int count) {
		this.chapterCount = count;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getLanguage() {
		return language;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}

	public int getChapterCount() {
		return chapterCount;
	}

	public void setVerseCount(int count) {
		this.verseCount = count;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	public String getAbbreviation() {
		return abbreviation;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getId() {
		return id;
	}

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	public String getLicense() {
		return license;
	}

	public String getDescription() {
		return description;
	}

	public int getVerseCount() {
		return verseCount;
	}

	public String getCopyright() {
		return copyright;
	}
}
