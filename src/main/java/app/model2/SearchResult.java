package app.model2;

public class SearchResult {
	private int verseId;
	private String text;
	private String reference;

	public String getText() {
		return text;
	}

	public void setVerseId(int id) {
		this.verseId = id;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getReference() {
		return reference;
	}

	/**
	 * The argument is ignored; no snippet is stored, and getText is not affected.
	 */
	public void setSnippet(String text) {
	}

	public int getVerseId() {
		return verseId;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}
}
