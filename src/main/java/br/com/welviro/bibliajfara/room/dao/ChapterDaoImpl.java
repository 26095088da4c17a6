/*
 * Reads rows of the chapter table through Room and delivers them as LiveData that refreshes when
 * that table changes. Each method binds its argument into a pooled RoomSQLiteQuery, then wraps the
 * query in a ComputableLiveData whose compute runs on the database query executor. On its first
 * run, compute registers a weak invalidation observer for chapter, so later writes to the table
 * call invalidate and rerun the query. Each row is mapped by column name into a Chapter through
 * its setters. The pooled statement is released only when the LiveData wrapper is finalized.
 */
package br.com.welviro.bibliajfara.room.dao;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import app.model2.Chapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class ChapterDaoImpl implements VerseDao {
  /**
   * Shared by all three methods as the source of the query executor, the invalidation tracker and
   * the cursors.
   */
  private final RoomDatabase database;

  public ChapterDaoImpl(RoomDatabase database) {
    this.database = database;
  }

  @Override
  public LiveData<Chapter> getByBookId(long bookId) {
    // Pooled statement with one placeholder; the argument is bound once here, so every recompute
    // reuses the same bookId.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM chapter WHERE book_id = ?", 1);
    int _argIndex = 1;
    statement.bindLong(_argIndex, bookId);
    return new ComputableLiveData<Chapter>(database.getQueryExecutor()) {
      private InvalidationTracker.Observer observer;

      @Override
      protected Chapter compute() {
        // The observer is created on the first compute only; the tracker holds it weakly, so this
        // field keeps it reachable for as long as this ComputableLiveData lives.
        if (observer == null) {
          observer = new InvalidationTracker.Observer("chapter") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          database.getInvalidationTracker().addWeakObserver(observer);
        }
        // Runs on the executor thread rather than the caller's, so the method returns at once and
        // the value arrives later.
        final Cursor cursor = database.query(statement);
        try {
          // Columns are looked up by name, and a missing column throws IllegalArgumentException.
          final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfBookId = cursor.getColumnIndexOrThrow("book_id");
          final int _cursorIndexOfChapterNumber = cursor.getColumnIndexOrThrow("chapter_number");
          final Chapter _result;
          // Only the first row is mapped; with no ORDER BY, SQLite decides which chapter of a book
          // with several chapters comes first.
          if(cursor.moveToFirst()) {
            _result = new Chapter();
            final int _tmpId;
            _tmpId = cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final int _tmpBookId;
            _tmpBookId = cursor.getInt(_cursorIndexOfBookId);
            _result.setBookId(_tmpBookId);
            final int _tmpChapterNumber;
            _tmpChapterNumber = cursor.getInt(_cursorIndexOfChapterNumber);
            _result.setNumber(_tmpChapterNumber);
          } else {
            // When no row matches, null is emitted rather than an exception being thrown.
            _result = null;
          }
          return _result;
        } finally {
          cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled statement only once this wrapper is garbage collected, because every
        // recompute still needs it.
        statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<Chapter> getChapterById(long id) {
    // Same mapping as getByBookId but keyed on the _id column; an unknown id emits null.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM chapter WHERE _id = ?", 1);
    int _argIndex = 1;
    statement.bindLong(_argIndex, id);
    return new ComputableLiveData<Chapter>(database.getQueryExecutor()) {
      private InvalidationTracker.Observer observer;

      @Override
      protected Chapter compute() {
        if (observer == null) {
          observer = new InvalidationTracker.Observer("chapter") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          database.getInvalidationTracker().addWeakObserver(observer);
        }
        final Cursor cursor = database.query(statement);
        try {
          final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfBookId = cursor.getColumnIndexOrThrow("book_id");
          final int _cursorIndexOfChapterNumber = cursor.getColumnIndexOrThrow("chapter_number");
          final Chapter _result;
          if(cursor.moveToFirst()) {
            _result = new Chapter();
            final int _tmpId;
            _tmpId = cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final int _tmpBookId;
            _tmpBookId = cursor.getInt(_cursorIndexOfBookId);
            _result.setBookId(_tmpBookId);
            final int _tmpChapterNumber;
            _tmpChapterNumber = cursor.getInt(_cursorIndexOfChapterNumber);
            _result.setNumber(_tmpChapterNumber);
          } else {
            _result = null;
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

  @Override
  public LiveData<List<Chapter>> getAllByBookId(long bookId) {
    // Same query as getByBookId, but every matching row is kept.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM chapter WHERE book_id = ?", 1);
    int _argIndex = 1;
    statement.bindLong(_argIndex, bookId);
    return new ComputableLiveData<List<Chapter>>(database.getQueryExecutor()) {
      private InvalidationTracker.Observer observer;

      @Override
      protected List<Chapter> compute() {
        if (observer == null) {
          observer = new InvalidationTracker.Observer("chapter") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          database.getInvalidationTracker().addWeakObserver(observer);
        }
        final Cursor cursor = database.query(statement);
        try {
          final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfBookId = cursor.getColumnIndexOrThrow("book_id");
          final int _cursorIndexOfChapterNumber = cursor.getColumnIndexOrThrow("chapter_number");
          // Presized to the row count; when nothing matches, the result is an empty list, never
          // null.
          final List<Chapter> _result = new ArrayList<Chapter>(cursor.getCount());
          while (cursor.moveToNext()) {
            final Chapter _item;
            _item = new Chapter();
            final int _tmpId;
            _tmpId = cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpBookId;
            _tmpBookId = cursor.getInt(_cursorIndexOfBookId);
            _item.setBookId(_tmpBookId);
            final int _tmpChapterNumber;
            _tmpChapterNumber = cursor.getInt(_cursorIndexOfChapterNumber);
            _item.setNumber(_tmpChapterNumber);
            _result.add(_item);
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
}
