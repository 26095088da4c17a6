/*
 * Looks up chapter rows by _id, or by book id plus chapter number, and maps the first matching row
 * onto a Chapter. Queries run on one writable connection that a singleton opens the first time
 * getInstance is called.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model2.Chapter;

public class ChapterDao extends DatabaseHelper{

    private static ChapterDao instance;
    private static SQLiteDatabase database;

    private ChapterDao(Context context){
        super(context);
    }

    /**
     * The context matters only on the first call. Every later call returns the cached instance and
     * connection.
     */
    public static ChapterDao getInstance(Context context){
        if(instance == null){
            instance = new ChapterDao(context);
            database  = instance.getWritableDatabase();
        }
        return instance;
    }

    /**
     * Returns null when no chapter has this _id.
     */
    public Chapter getChapterById(long id){
        Chapter chapter = null;
        String whereClause = "_id = ?";
        String[] whereArgs = {id+""};

        Cursor cursor = database.query("chapter", null, whereClause, whereArgs, null, null, null);
        if(cursor.moveToFirst()){
            chapter = new Chapter();
            chapter.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            chapter.setBookId(cursor.getInt(cursor.getColumnIndex("book_id")));
            chapter.setNumber(cursor.getInt(cursor.getColumnIndex("chapter_number")));
        }
        cursor.close();
        return chapter;
    }

    /**
     * Both numbers are bound as strings; for book 1, chapter 3 the arguments are "1" and "3".
     * SQLite's INTEGER affinity converts them for the comparison. Returns null when no row
     * matches, otherwise the first one.
     */
    public Chapter getChapterByBookAndNumber(long bookId, int chapterNumber){
        Chapter chapter = null;
        String whereClause = "book_id = ? AND chapter_number = ? ";
        String[] whereArgs = {bookId+"", chapterNumber+""};

        Cursor cursor = database.query("chapter", null, whereClause, whereArgs, null, null, null);
        if(cursor.moveToFirst()){
            chapter = new Chapter();
            chapter.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            chapter.setBookId(cursor.getInt(cursor.getColumnIndex("book_id")));
            chapter.setNumber(cursor.getInt(cursor.getColumnIndex("chapter_number")));
        }
        cursor.close();
        return chapter;
    }

}
