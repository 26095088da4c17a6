/*
 * Room DAO for the bookmark table. The constructor builds the insert, update and delete adapters
 * once; each write runs inside its own transaction. Reads go through readBookmark, either
 * synchronously for one id or as LiveData lists that re-query whenever the bookmark table changes.
 * Insert and update share bindBookmark, so both statements take the ten columns in one order.
 */
package br.com.welviro.bibliajfara.room.dao;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model2.BibleVersion;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The bookmark table read into BibleVersion: abbreviation is the color, bookCount, chapterCount and
 * verseCount the bookId, chapterId and verseId, name the book, language the chapter, copyright the
 * verse number, description the verse text and license time_cad.
 */
@SuppressWarnings("unchecked")
public final class BookmarkDaoImpl implements BookmarkDao {
  private final RoomDatabase database;

  /**
   * With INSERT OR ABORT, a constraint clash such as a duplicate _id makes the statement throw.
   */
  private final EntityInsertionAdapter insertAdapterOfBookmark;

  private final EntityDeletionOrUpdateAdapter updateAdapterOfBookmark;

  private final EntityDeletionOrUpdateAdapter deleteAdapterOfBookmark;

  public BookmarkDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapterOfBookmark = new EntityInsertionAdapter<BibleVersion>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, BibleVersion value) {
        bindBookmark(statement, value);
      }

      @Override
      public String createQuery() {
        // An id of 0 becomes NULL through nullif, so SQLite assigns a new one.
        return "INSERT OR ABORT INTO `bookmark`(`_id`,`color`,`bookId`,`chapterId`,`verseId`,`book`,`chapter`,`verseNumber`,`verse`,`time_cad`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }
    };
    this.updateAdapterOfBookmark = new EntityDeletionOrUpdateAdapter<BibleVersion>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, BibleVersion value) {
        bindBookmark(statement, value);
        // Parameter 11 is the WHERE _id; the SET also writes _id from parameter 1 with the same
        // value, so the row keeps its id.
        statement.bindLong(11, value.getId());
      }

      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `bookmark` SET `_id` = ?,`color` = ?,`bookId` = ?,`chapterId` = ?,`verseId` = ?,`book` = ?,`chapter` = ?,`verseNumber` = ?,`verse` = ?,`time_cad` = ? WHERE `_id` = ?";
      }
    };
    this.deleteAdapterOfBookmark = new EntityDeletionOrUpdateAdapter<BibleVersion>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, BibleVersion value) {
        // Only the id is bound; a bookmark whose id has no row deletes nothing.
        statement.bindLong(1, value.getId());
      }

      @Override
      public String createQuery() {
        return "DELETE FROM `bookmark` WHERE `_id` = ?";
      }
    };
  }

  /**
   * Positions 1 to 10 follow the column lists of both the INSERT and the UPDATE, so the order must
   * change in all three together. For example, the book name is parameter 6, the book column.
   */
  private static void bindBookmark(SupportSQLiteStatement statement, BibleVersion value) {
    statement.bindLong(1, value.getId());
    bindString(statement, 2, value.getColor());
    statement.bindLong(3, value.getBookId());
    statement.bindLong(4, value.getChapterId());
    statement.bindLong(5, value.getVerseId());
    bindString(statement, 6, value.getBookName());
    bindString(statement, 7, value.getChapter());
    bindString(statement, 8, value.getVerseNumber());
    bindString(statement, 9, value.getText());
    bindString(statement, 10, value.getTimeCad());
  }

  /**
   * A null field is bound through bindNull, so a bookmark with no time_cad stores NULL in that
   * column.
   */
  private static void bindString(SupportSQLiteStatement statement, int index, String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  @Override
  public void insertBookmarks(List<BibleVersion> bookmarks) {
    // The whole list commits together: if any insert throws, setTransactionSuccessful is skipped
    // and endTransaction rolls back the rows already inserted.
    database.beginTransaction();
    try {
      insertAdapterOfBookmark.insert(bookmarks);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void updateBookmarks(List<BibleVersion> bookmarks) {
    database.beginTransaction();
    try {
      // handleMultiple runs the UPDATE once per bookmark; an id that matches no row changes
      // nothing.
      updateAdapterOfBookmark.handleMultiple(bookmarks);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(BibleVersion bookmark) {
    database.beginTransaction();
    try {
      deleteAdapterOfBookmark.handle(bookmark);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public BibleVersion getBookmarkById(int id) {
    // Unlike the LiveData reads, this query runs on the caller's thread, and the statement is
    // released right after because nothing re-runs it.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM bookmark WHERE _id = ?", 1);
    statement.bindLong(1, id);
    final Cursor cursor = database.query(statement);
    try {
      // moveToFirst is false when no row has this id, and the method then returns null.
      return cursor.moveToFirst() ? readBookmark(cursor) : null;
    } finally {
      cursor.close();
      statement.release();
    }
  }

  @Override
  public LiveData<List<BibleVersion>> getAllBookmarks() {
    return bookmarks(RoomSQLiteQuery.acquire("SELECT * FROM bookmark ORDER BY _id", 0));
  }

  @Override
  public LiveData<List<BibleVersion>> getBookmarksByColor(String color) {
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM bookmark WHERE color = ? ORDER BY _id", 1);
    // A null color binds NULL, and color = NULL matches no row, so the list is empty rather than
    // holding uncoloured bookmarks.
    if (color == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, color);
    }
    return bookmarks(statement);
  }

  private LiveData<List<BibleVersion>> bookmarks(final RoomSQLiteQuery statement) {
    return new ComputableLiveData<List<BibleVersion>>(database.getQueryExecutor()) {
      private InvalidationTracker.Observer observer;

      @Override
      protected List<BibleVersion> compute() {
        // Kept in this field because the tracker holds it weakly; each later change to bookmark
        // re-runs compute on the executor.
        if (observer == null) {
          observer = new InvalidationTracker.Observer("bookmark") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          database.getInvalidationTracker().addWeakObserver(observer);
        }
        final Cursor cursor = database.query(statement);
        try {
          final List<BibleVersion> _result = new ArrayList<BibleVersion>(cursor.getCount());
          while (cursor.moveToNext()) {
            _result.add(readBookmark(cursor));
          }
          return _result;
        } finally {
          cursor.close();
        }
      }

      @Override
      protected void finalize() {
        statement.release();
      }
    }.getLiveData();
  }

  private static BibleVersion readBookmark(Cursor cursor) {
    final BibleVersion _item = new BibleVersion();
    // Column indexes are looked up by name on each call, so the single and list reads can share
    // this method; a missing column throws IllegalArgumentException.
    _item.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
    _item.setColor(cursor.getString(cursor.getColumnIndexOrThrow("color")));
    _item.setBookId(cursor.getInt(cursor.getColumnIndexOrThrow("bookId")));
    _item.setChapterId(cursor.getInt(cursor.getColumnIndexOrThrow("chapterId")));
    _item.setVerseId(cursor.getInt(cursor.getColumnIndexOrThrow("verseId")));
    _item.setBookName(cursor.getString(cursor.getColumnIndexOrThrow("book")));
    _item.setChapter(cursor.getString(cursor.getColumnIndexOrThrow("chapter")));
    _item.setVerseNumber(cursor.getString(cursor.getColumnIndexOrThrow("verseNumber")));
    _item.setText(cursor.getString(cursor.getColumnIndexOrThrow("verse")));
    _item.setTimeCad(cursor.getString(cursor.getColumnIndexOrThrow("time_cad")));
    return _item;
  }
}
