/*
 * Label and link pair whose public fields are also reachable through getters and setters; the
 * link's form is not checked.
 */
package app.model2;

public class Reference {
	public String label;
	public String link;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
