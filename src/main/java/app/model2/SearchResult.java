package app.model2;

/**
 * One phrase of the frases table: its text and author.
 */
public class SearchResult {
	private int id;
	private String text;
	private String author;

	public String getText() {
		return text;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getAuthor() {
		return author;
	}

	/**
	 * The argument is ignored; the classification is not kept, and getText is not affected.
	 */
	public void setClassification(String classification) {
	}

	public int getId() {
		return id;
	}

	public void setAuthor(String author) {
		this.author = author;
	}
}
