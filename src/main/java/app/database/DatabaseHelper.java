/*
 * Defines the SQLite schema for books, chapters, verses, notes and bookmarks, and is the base
 * class of the DAOs, so each one opens the same named database at the same version. A new database
 * runs every CREATE statement. An upgrade runs them again, and because each says IF NOT EXISTS,
 * only missing tables are added.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 7;
    private static final String DATABASE_NAME = "bibliajfara";

    private static final String[] DROP_STATEMENTS = {
            "DROP TABLE IF EXISTS book"
            , "DROP TABLE IF EXISTS chapter"
            , "DROP TABLE IF EXISTS verse"
            , "DROP TABLE IF EXISTS note"
    };
    /**
     * IF NOT EXISTS makes it harmless to rerun this array against a database that already has some
     * tables; existing tables keep their current columns.
     */
    public static final String[] CREATE_STATEMENTS = {
            "CREATE TABLE IF NOT EXISTS book(_id INTEGER PRIMARY KEY, name VARCHAR )"
            , "CREATE TABLE IF NOT EXISTS bookmark(_id INTEGER PRIMARY KEY AUTOINCREMENT, color VARCHAR, bookId INTEGER, chapterId INTEGER, verseId INTEGER, book VARCHAR, chapter VARCHAR, verseNumber VARCHAR, verse VARCHAR, time_cad VARCHAR )"
            , "CREATE TABLE IF NOT EXISTS chapter(_id INTEGER PRIMARY KEY, book_id INTEGER, chapter_number INTEGER )"
            , "CREATE TABLE IF NOT EXISTS verse(_id INTEGER PRIMARY KEY, chapter_id INTEGER, verse_number INTEGER, verse VARCHAR )"
            , "CREATE TABLE IF NOT EXISTS note(_id INTEGER PRIMARY KEY, title VARCHAR, note VARCHAR, verse_ids VARCHAR, created_at INTEGER, modified_at INTEGER )"
    };

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        String DATABASE_PATH = context.getApplicationInfo().dataDir + "/databases/";
    }

    // Creates the bookmark table if querying it fails.
    private void ensureBookmarkTable(SQLiteDatabase database){
        // The limit "1" keeps the probe to at most one row. Querying a missing table throws
        // SQLiteException, which leads to the CREATE in the catch below.
        try{
            Cursor cursor = database.query("bookmark", null, null, null, null, null, null, "1");
            if(cursor.moveToFirst())
                cursor.close();
        }catch (SQLiteException e){
            database.execSQL("CREATE TABLE IF NOT EXISTS bookmark(_id INTEGER PRIMARY KEY AUTOINCREMENT, color VARCHAR, bookId INTEGER, chapterId INTEGER, verseId INTEGER, book VARCHAR, chapter VARCHAR, verseNumber VARCHAR, verse VARCHAR, time_cad VARCHAR )");
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        for (String statement : CREATE_STATEMENTS) {
            database.execSQL(statement);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // The bookmark check runs only when the target version is 5. onCreate follows in every
        // case, creating whatever tables are still missing.
        if (newVersion==5){
            ensureBookmarkTable(database);
        }
        onCreate(database);
    }

}
