/*
 * Reads verse rows, either one row by chapter id and verse number or several rows by their ids.
 * Each query maps columns onto Verse objects and runs on one writable connection that a singleton
 * opens on first use.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.model2.Verse;

import java.util.ArrayList;

public class VerseDao extends DatabaseHelper{

    private static VerseDao instance;
    private static SQLiteDatabase database;

    private VerseDao(Context context){
        super(context);
    }

    /**
     * Only the first call's context is used to open the shared connection.
     */
    public static VerseDao getInstance(Context context){
        if(instance == null){
            instance = new VerseDao(context);
            database  = instance.getWritableDatabase();
        }
        return instance;
    }

    /**
     * Both values are bound as strings. Returns null when no verse matches, otherwise the first
     * matching row.
     */
    public Verse getVerseByChapterAndNumber(long chapterId, int verseNumber){
        Verse verse = null;
        String whereClause = "chapter_id = ? AND verse_number = ? ";
        String[] whereArgs = {chapterId+"", verseNumber+""};

        Cursor cursor = database.query("verse", null, whereClause, whereArgs, null, null, null);
        if(cursor.moveToFirst()){
            verse = new Verse();
            verse.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            verse.setChapterId(cursor.getInt(cursor.getColumnIndex("chapter_id")));
            verse.setVerseNumber(cursor.getInt(cursor.getColumnIndex("verse_number")));
            verse.setText(cursor.getString(cursor.getColumnIndex("verse")));
        }
        cursor.close();
        return verse;
    }

    public ArrayList<Verse> getVersesByIdsString(String idsString){
        // The string is pasted into the SQL text, not bound, so it must already be a
        // comma-separated list of numeric ids, such as the ones NoteDao writes. "12,15" becomes
        // the query SELECT * FROM verse WHERE _id IN (12,15) ORDER BY _id.
        idsString = "("+idsString+")";
        ArrayList<Verse> verses = null;
        Verse verse;

        // Rows come back sorted by _id, not in the order given. An id that appears twice still
        // yields its row once.
        String sql = "SELECT * FROM verse WHERE _id IN "+idsString+" ORDER BY _id";

        Cursor cursor = database.rawQuery(sql, null);
        // Returns null rather than an empty list when nothing matches, so callers must check for
        // null.
        if(cursor != null && cursor.getCount() > 0){
            verses = new ArrayList<>();
            while(cursor.moveToNext()){
                verse = new Verse();
                verse.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                verse.setChapterId(cursor.getInt(cursor.getColumnIndex("chapter_id")));
                verse.setVerseNumber(cursor.getInt(cursor.getColumnIndex("verse_number")));
                verse.setText(cursor.getString(cursor.getColumnIndex("verse")));

                verses.add(verse);
            }
        }
        if(cursor != null) cursor.close();
        return verses;
    }

    /**
     * Works like getVersesByIdsString but starts from a list. [15, 12] joins to "(15, 12)" and
     * returns row 12 then row 15. Returns null when no row matches.
     */
    public ArrayList<Verse> getVersesByIds(ArrayList<Long> ids){
        String idsString = "("+ TextUtils.join(", ", ids)+")";
        ArrayList<Verse> verses = null;
        Verse verse;

        String sql = "SELECT * FROM verse WHERE _id IN "+idsString+" ORDER BY _id";

        Cursor cursor = database.rawQuery(sql, null);
        if(cursor != null && cursor.getCount() > 0){
            verses = new ArrayList<>();
            while(cursor.moveToNext()){
                verse = new Verse();
                verse.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                verse.setChapterId(cursor.getInt(cursor.getColumnIndex("chapter_id")));
                verse.setVerseNumber(cursor.getInt(cursor.getColumnIndex("verse_number")));
                verse.setText(cursor.getString(cursor.getColumnIndex("verse")));

                verses.add(verse);
            }
        }
        if(cursor != null) cursor.close();
        return verses;
    }

}
