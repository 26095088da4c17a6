/*
 * Holds one bookmark row as plain fields with getters and setters and no checks, so each value is
 * whatever the caller last set: ints default to 0 and strings to null.
 */
package app.model2;

/**
 * One bookmark: a verse marked with a colour, with its book, chapter and verse ids and the texts
 * shown in the list.
 */
public class BibleVersion {
	private int id;
	private String bookName;
	private String color;
	private String text;
	/**
	 * Chapter and verse number are kept as display strings, apart from the integer ids below, so
	 * setting one never updates the other.
	 */
	private String chapter;
	private String verseNumber;
	private String timeCad;

    /**
     * Integer ids of the bookmarked verse's book, chapter and verse, used for lookups rather than
     * display.
     */
    private int bookId;
    private int chapterId;
    private int verseId;

	public String getBookName() {
		return bookName;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public int getBookId() {
		return bookId;
	}

	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}

	public void setChapter(String chapter) {
		this.chapter = chapter;
	}

	public String getChapter() {
		return chapter;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public int getChapterId() {
		return chapterId;
	}

	public void setVerseId(int verseId) {
		this.verseId = verseId;
	}

	public void setTimeCad(String timeCad) {
		this.timeCad = timeCad;
	}

	public String getColor() {
		return color;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getId() {
		return id;
	}

	public void setVerseNumber(String verseNumber) {
		this.verseNumber = verseNumber;
	}

	public String getTimeCad() {
		return timeCad;
	}

	public String getText() {
		return text;
	}

	public int getVerseId() {
		return verseId;
	}

	public String getVerseNumber() {
		return verseNumber;
	}
}
