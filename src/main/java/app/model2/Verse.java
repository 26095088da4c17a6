/*
 * Serializable verse record with its id, chapter id, number, text, a favourite flag and an
 * optional nested BookInfo bookmark, so a whole verse can go into a fragment's arguments, as
 * NoteFragment does.
 */
package app.model2;

import java.io.Serializable;

public class Verse implements Serializable {
	private int id;
	/**
	 * Links to a Chapter; NoteVerseFragment2 goes from here to the chapter and then to the book.
	 */
	private int chapterId;
	private int verseNumber;
	private String text;
	private boolean favorite;
	/**
	 * Serializable too, so a verse travels with its bookmark.
	 */
	private BookInfo bookmark;
	
	public int getChapterId() {
		return chapterId;
	}
	
	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}
	
	/**
	 * Null until setBookmark is called.
	 */
	public BookInfo getBookmark() {
		return bookmark;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setBookmark(BookInfo bookmark) {
		this.bookmark = bookmark;
	}
	
	public int getId() {
		return id;
	}
	
	public String getText() {
		return text;
	}
	
	public int getVerseNumber() {
		return verseNumber;
	}
	
	public void setVerseNumber(int verseNumber) {
		this.verseNumber = verseNumber;
	}
	
	public boolean isFavorite() {
		return favorite;
	}
	
	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}
	
	/**
	 * Leaves out favorite and bookmark.
	 */
	@Override
    public String toString() {
        // Writes the text under the key "verse", not "text".
        return "Verse{" +
				"id=" + id +
				", chapterId=" + chapterId +
				", verseNumber=" + verseNumber +
				", verse='" + text + '\'' +
				'}';
    }
	
	/**
	 * The verse's bookmark, carried along with it: its id (0 for none) and colour name.
	 */
	public static class BookInfo implements Serializable {
		/**
		 * No constructor sets these, so colorName stays null until setColorName runs.
		 */
		private int id;
		private String colorName;
		
		public String getColorName() {
			return colorName;
		}
		
		public void setId(int id) {
			this.id = id;
		}
		
		
		public void setColorName(String colorName) {
			this.colorName = colorName;
		}
		
		public int getId() {
			return id;
		}
	}
}
