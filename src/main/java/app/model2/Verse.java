package app.model2;

import java.io.Serializable;

/**
 * Serializable so it can travel in a Bundle, as NoteFragment's pager does.
 */
public class Verse implements Serializable {
	private int id;
	private int chapterId;
	private int verseNumber;
	private String text;
	private boolean favorite;
	/**
	 * Serializable too, so a verse travels with its book.
	 */
	private BookInfo book;
	
	public int getChapterId() {
		return chapterId;
	}
	
	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}
	
	public BookInfo getBook() {
		return book;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setBook(BookInfo book) {
		this.book = book;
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
	 * Leaves out favorite and book.
	 */
	@Override
    public String toString() {
        return "Verse{" +
				"id=" + id +
				", chapterId=" + chapterId +
				", verseNumber=" + verseNumber +
				", verse='" + text + '\'' +
				'}';
    }
	
	/**
	 * Book id and name carried along with the verse.
	 */
	public static class BookInfo implements Serializable {
		private int id;
		private String name;
		
		public String getName() {
			return name;
		}
		
		public void setId(int id) {
			this.id = id;
		}
		
		
		public void setName(String name) {
			this.name = name;
		}
		
		public int getId() {
			return id;
		}
	}
}
