/*
 * Carries a found verse's text, id and number, its chapter's id and number, and its book's name,
 * all as set by the caller with no checks; numbers default to 0 and strings to null.
 */
package app.model2;

/**
 * One verse found by a search, with its chapter and the name of its book.
 */
public class ReadingSettings {
	/**
	 * Holds the verse text itself; the verse's id and number are the separate int fields below.
	 */
	private String verse;
	private int chapterId;
	private String bookName;
	private int chapterNumber;
	private int verseId;
	private int verseNumber;

	public String getBookName() {
		return bookName;
	}
	
	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}
	
	public void setBookName(String bookName) {
		this.bookName = bookName;
	}
	
	public int getChapterId() {
		return chapterId;
	}

	public void setChapterNumber(int chapterNumber) {
		this.chapterNumber = chapterNumber;
	}

	public void setVerse(String verse) {
		this.verse = verse;
	}

	public int getChapterNumber() {
		return chapterNumber;
	}

	public void setVerseId(int verseId) {
		this.verseId = verseId;
	}

	public String getVerse() {
		return verse;
	}

	public void setVerseNumber(int verseNumber) {
		this.verseNumber = verseNumber;
	}
	
	public int getVerseId() {
		return verseId;
	}
	
	public int getVerseNumber() {
		return verseNumber;
	}
}
