/*
 * Stores analytics hits that could not be sent, in an SQLite database named salem_ganalytics at
 * schema version 1 with two tables, event and screen_view, each carrying a has_sent flag.
 * AnalyticsTracker inserts rows with has_sent false while offline; on a flush it queries the
 * unsent rows, sends them and sets has_sent by row id. Each method opens its own connection and
 * closes it before returning, so no handle is held between calls.
 */
package com.dorrerex.analytics.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.dorrerex.analytics.model.EventInfo;
import com.dorrerex.analytics.model.InstallInfo;

import java.util.ArrayList;

public class EventDatabase extends SQLiteOpenHelper {
    public EventDatabase(Context context) {
        // A null cursor factory gives the default Cursor.
        super(context, "salem_ganalytics", null, 1);
    }

    public ArrayList<InstallInfo> getOfflineEvents(boolean hasSent) {
        ArrayList<InstallInfo> infos = new ArrayList<>();
        SQLiteDatabase database = getReadableDatabase();
        // The flag goes in as text: getOfflineEvents(false) selects with has_sent="0", which
        // SQLite converts for the INTEGER column, so it matches rows saved with false.
        Cursor cursor = database.query("event", new String[]{"_id", "category", "action", "label", "value", "has_sent"}, "has_sent=?", new String[]{String.valueOf(hasSent ? 1 : 0)}, null, null, null, null);

        // An empty result skips the loop and returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                InstallInfo info = new InstallInfo();

                // markEventSent later updates by the row id.
                info.setId(cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)));
                info.setCategory(cursor.getString(cursor.getColumnIndex("category")));
                info.setAction(cursor.getString(cursor.getColumnIndex("action")));
                info.setLabel(cursor.getString(cursor.getColumnIndex("label")));
                // value is read as a long to match the long parameter of trackEvent.
                info.setValue(cursor.getLong(cursor.getColumnIndex("value")));
                info.setSent(cursor.getInt(cursor.getColumnIndex("has_sent")) == 1);

                infos.add(info);
            } while (cursor.moveToNext());
        }

        // Both are closed before returning, so the caller only holds plain objects.
        cursor.close();
        database.close();

        return infos;
    }

    public void markEventSent(int id, boolean hasSent) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // A boolean put into ContentValues is stored as 1 or 0, the form the queries match.
        contentValues.put("has_sent", hasSent);
        // An id with no matching row updates nothing and raises no error.
        database.update("event", contentValues, "_id=?", new String[]{String.valueOf(id)});
        database.close();
    }

    public void saveEvent(InstallInfo info) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("category", info.getCategory());
        contentValues.put("action", info.getAction());
        contentValues.put("label", info.getLabel());
        contentValues.put("value", info.getValue());
        // has_sent comes from isSent; AnalyticsTracker saves with false, so the next flush
        // picks up the row.
        contentValues.put("has_sent", info.isSent());

        database.insert("event", null, contentValues);
        database.close();
    }

    public void saveScreenView(EventInfo info) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("screen_name", info.getScreenName());
        // Saved as false by AnalyticsTracker, so getScreenViews(false) returns the row on the next
        // flush.
        contentValues.put("has_sent", info.isSent());

        database.insert("screen_view", null, contentValues);
        database.close();
    }

    public ArrayList<EventInfo> getScreenViews(boolean hasSent) {
        ArrayList<EventInfo> infos = new ArrayList<>();
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.query("screen_view", new String[]{"_id", "screen_name", "has_sent"}, "has_sent=?", new String[]{String.valueOf(hasSent ? 1 : 0)}, null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                EventInfo info = new EventInfo();

                // markScreenViewSent later updates by the row id.
                info.setId(cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)));
                info.setScreenName(cursor.getString(cursor.getColumnIndex("screen_name")));
                info.setSent(cursor.getInt(cursor.getColumnIndex("has_sent")) == 1);

                infos.add(info);

            } while (cursor.moveToNext());
        }

        cursor.close();
        database.close();

        return infos;
    }

    public void markScreenViewSent(int id, boolean hasSent) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("has_sent", hasSent);
        database.update("screen_view", contentValues, "_id=?", new String[]{String.valueOf(id)});
        database.close();
    }

    /**
     * Runs only when the database file is first created; IF NOT EXISTS keeps a repeated run
     * harmless.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        // Create tables
        database.execSQL("CREATE TABLE IF NOT EXISTS screen_view (" + BaseColumns._ID + " INTEGER PRIMARY KEY," + "screen_name TEXT," + "has_sent INTEGER" + ")");
        // _id is INTEGER PRIMARY KEY, so SQLite assigns a new row id on each insert, which the
        // mark methods use.
        database.execSQL("CREATE TABLE IF NOT EXISTS event (" + BaseColumns._ID + " INTEGER PRIMARY KEY," + "category TEXT," + "action TEXT," + "label TEXT," + "value INTEGER," + "has_sent INTEGER" + ")");
    }

    /**
     * Empty: at version 1 nothing calls it, and a later version would keep the old tables
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
