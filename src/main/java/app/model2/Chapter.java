/*
 * Chapter record with its own id, the id of its book and its number in that book;
 * NoteVerseFragment2 follows bookId to reach the book.
 */
package app.model2;

public class Chapter {
	private int id;
	private int bookId;
	private int number;
	
	public int getBookId() {
		return bookId;
	}
	
	public void setBookId(int bookId) {
		this.bookId = bookId;
	}
	
	public int getNumber() {
		return number;
	}
	
	public void setNumber(int number) {
		this.number = number;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
