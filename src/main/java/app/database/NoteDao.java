/*
 * Stores notes and reads them back, linking each note to its verses through a comma-separated id
 * list in the verse_ids column. insertNote builds that list, and getAllNotes passes it to VerseDao
 * to rebuild the Verse objects. That lookup needs the context that getInstance saves on its first
 * call.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model2.Note;
import app.model2.Verse;

import java.util.ArrayList;
import java.util.Date;

public class NoteDao extends DatabaseHelper{

    private static NoteDao instance;
    private static SQLiteDatabase database;
    /**
     * Kept only so getAllNotes can reach VerseDao. It is set when the singleton is first built.
     */
    private static Context context;

    private NoteDao(Context context){
        super(context);
    }

    public static NoteDao getInstance(Context ctx){
        if(instance == null){
            instance = new NoteDao(ctx);
            database  = instance.getWritableDatabase();
            context = ctx;
        }
        return instance;
    }

    public long insertNote(Note note){
        ContentValues values = new ContentValues();
        values.put("title", note.getTitle());
        values.put("note", note.getContent());

        StringBuilder builder = new StringBuilder();
        boolean first = true;
        // Joins ids without a trailing comma: verses with ids 12 and 15 give "12,15", and a note
        // with no verses gives an empty string.
        for(Verse verse : note.getVerses()){
            if(first)
                first = false;
            else
                builder.append(",");

            builder.append(verse.getId());
        }

        values.put("verse_ids", builder.toString());
        // Only created_at is filled in here; modified_at is not set by this insert.
        values.put("created_at", (new Date()).getTime());

        // Returns the new row id, or -1 when SQLiteDatabase.insert fails.
        return database.insert("note", null, values);
    }

    public ArrayList<Note> getAllNotes(){
        ArrayList<Note> notes = new ArrayList<>();
        // Notes come back ordered by _id.
        final Cursor cursor = database.query("note", null, null, null, null, null, "_id");
        Note note;
        while(cursor.moveToNext()){
            note = new Note();
            note.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            note.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            note.setContent(cursor.getString(cursor.getColumnIndex("note")));
            note.setCreatedAt(cursor.getLong(cursor.getColumnIndex("created_at")));
            note.setModifiedAt(cursor.getLong(cursor.getColumnIndex("modified_at")));
            final String versesIds = cursor.getString(cursor.getColumnIndex("verse_ids"));
            // The list set here can be null, because getVersesByIdsString returns null when no
            // verse matches.
            note.setVerses(VerseDao.getInstance(context).getVersesByIdsString(versesIds));

            notes.add(note);
        }
        cursor.close();
        return notes;
    }

}
