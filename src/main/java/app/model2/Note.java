/*
 * Serializable note that travels whole in fragment arguments. It holds a title, content,
 * timestamps and the list of Verse objects it refers to; Verse is Serializable too, so the list
 * travels with it.
 */
package app.model2;

import java.io.Serializable;
import java.util.ArrayList;

public class Note implements Serializable {
	private int id;
	private String title;
	private String content;
	private String versesId;
	private long createdAt;
	private long modifiedAt;

	/**
	 * Starts as an empty list, so a note made with the no-argument constructor has zero verses
	 * rather than null; the other constructor and setVerses store the list they are given.
	 */
	private ArrayList<Verse> verses = new ArrayList<>();

	public Note() {
	}

	public Note(String title, String content, ArrayList<Verse> verses) {
		this.title = title;
		this.content = content;
		this.verses = verses;
	}

	public String getContent() {
		return content;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setVerses(ArrayList<Verse> verses) {
		this.verses = verses;
	}

	public String getTitle() {
		return title;
	}

	public void setModifiedAt(long modifiedAt) {
		this.modifiedAt = modifiedAt;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<Verse> getVerses() {
		return verses;
	}

	@Override
	public String toString() {
		// Prints the number of verses, not the verses themselves; verses.size() needs the list to
		// be non-null.
		return "Note{" +
			"id=" + id +
			", title='" + title + '\'' +
			", note='" + content + '\'' +
			", versesId='" + versesId + '\'' +
			", createdAt=" + createdAt +
			", modifiedAt=" + modifiedAt +
			", verses=" + verses.size() +
			'}';
	}
}
