/*
 * Serializable holder for a place in a book: the book name, book id and chapter number are fixed
 * by the constructor, while position, offset, label and flag are set afterwards.
 */
package app.model;

import java.io.Serializable;

public class VerseLocation implements Serializable{

    private String bookName;
    private String label;

    private int bookId;
    private int position;
    private int chapterNumber;
    private int offset;
    private int flag;

    public VerseLocation(String bookName, int bookId, int chapterNumber){
        this.bookName = bookName;
        this.bookId = bookId;
        this.chapterNumber = chapterNumber;
    }

    public String getBookName(){
        return bookName;
    }

    /**
     * Writes the same field as setFlag, without returning the object.
     */
    public void setSelected(int flag){
        this.flag = flag;
    }

    public void setLabel(String label){
        this.label = label;
    }

    public int getBookId(){
        return bookId;
    }

    public void setPosition(int position){
        this.position = position;
    }

    public int getPosition(){
        return this.position;
    }

    public void setOffset(int offset){
        this.offset = offset;
    }

    /**
     * Returns this, so the call can be chained after construction.
     */
    public VerseLocation setFlag(int flag){
        this.flag = flag;
        return this;
    }

    public String getLabel(){
        return label;
    }

    public int getChapterNumber(){
        return chapterNumber;
    }

    public int getOffset(){
        return offset;
    }

    public int getFlag(){
        return flag;
    }

}
