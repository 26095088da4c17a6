/*
 * Title and text pair whose public fields can be read or written directly as well as through the
 * accessors.
 */
package app.model2;

public class Commentary {
	public String title;
	public String text;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
