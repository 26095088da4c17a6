package app.model2;

/**
 * Highlight over a verse range; startVerse and endVerse are stored as given with no order check.
 */
public class Highlight {
	private int id;
	private int endVerse;
	private String text;
	private int startVerse;
	private String bookName;
	private int colorId;
	private String note;

	public int getStartVerse() {
		return startVerse;
	}

	public void setStartVerse(int startVerse) {
		this.startVerse = startVerse;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public int getEndVerse() {
		return endVerse;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setEndVerse(int endVerse) {
		this.endVerse = endVerse;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getBookName() {
		return bookName;
	}

	/**
	 * Sets colorId; the setter and getter names do not match.
	 */
	public void setColor(int colorId) {
		this.colorId = colorId;
	}

	public String getNote() {
		return note;
	}

	public String getText() {
		return text;
	}

	public int getColorId() {
		return colorId;
	}
}
