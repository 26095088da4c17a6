/*
 * Reads book rows by _id or by exact name into Book objects. It uses one writable connection that
 * a lazily built singleton opens on first use.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model2.Book;

public class BookDao extends DatabaseHelper{

    private static BookDao instance;
    private static SQLiteDatabase database;

    private BookDao(Context context){
        super(context);
    }

    /**
     * Only the first call's context is used. Later calls return the same instance and the static
     * connection.
     */
    public static BookDao getInstance(Context context){
        if(instance == null){
            instance = new BookDao(context);
            database  = instance.getWritableDatabase();
        }
        return instance;
    }

    /**
     * The long id is bound as a string argument. Returns null when no row matches, and reads only
     * the first row when several match.
     */
    public Book getBookById(long id){
        Book book = null;
        String whereClause = "_id = ?";
        String[] whereArgs = {id+""};

        Cursor cursor = database.query("book", null, whereClause, whereArgs, null, null, null);
        if(cursor.moveToFirst()){
            book = new Book();
            book.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            book.setName(cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();
        return book;
    }

    /**
     * Matching uses SQLite's = comparison on name. Returns null when the name is absent.
     */
    public Book getBookByName(String name){
        Book book = null;
        String whereClause = "name = ?";
        String[] whereArgs = {name};

        Cursor cursor = database.query("book", null, whereClause, whereArgs, null, null, null);
        if(cursor.moveToFirst()){
            book = new Book();
            book.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            book.setName(cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();
        return book;
    }
}
