package app.model2;

/**
 * One search_log row: a searched term ("T_SEARCH") or a verse visited from the pickers
 * ("B_SEARCH"), shown by its label, with the book id, chapter id and verse number it leads to.
 */
public class Highlight {
	private int id;
	private int chapterId;
	private String type;
	private int bookId;
	private String label;
	private int verseNumber;
	private String timeCad;

	public int getBookId() {
		return bookId;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getChapterId() {
		return chapterId;
	}

	public void setTimeCad(String timeCad) {
		this.timeCad = timeCad;
	}

	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLabel() {
		return label;
	}

	public void setVerseNumber(int verseNumber) {
		this.verseNumber = verseNumber;
	}

	public String getTimeCad() {
		return timeCad;
	}

	public String getType() {
		return type;
	}

	public int getVerseNumber() {
		return verseNumber;
	}
}
