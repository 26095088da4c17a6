/*
 * Implements BookDao over Room's RoomDatabase. Each query method acquires a RoomSQLiteQuery, binds
 * its argument and hands it to books, which wraps it in a ComputableLiveData that runs on the
 * database's query executor and reads rows into Book objects. Single-book lookups reuse that list
 * path and keep only its first row. Every LiveData re-runs its query when the book table is
 * invalidated.
 */
package br.com.welviro.bibliajfara.room.dao;

import android.database.Cursor;

import androidx.arch.core.util.Function;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import app.model2.Book;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class BookDaoImpl implements BookDao {
  private final RoomDatabase database;

  public BookDaoImpl(RoomDatabase database) {
    this.database = database;
  }

  @Override
  public LiveData<Book> getBookById(int id) {
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM book WHERE _id = ?", 1);
    statement.bindLong(1, id);
    return first(books(statement));
  }

  @Override
  public LiveData<Book> getBookByName(String name) {
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM book WHERE name = ?", 1);
    // A null name binds SQL NULL, and name = NULL matches no row in SQLite, so the result emits
    // null.
    if (name == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, name);
    }
    return first(books(statement));
  }

  @Override
  public LiveData<List<Book>> getAllBooks() {
    return books(RoomSQLiteQuery.acquire("SELECT * FROM book ORDER BY _id", 0));
  }

  @Override
  public LiveData<List<Book>> getBooksAsc() {
    return books(RoomSQLiteQuery.acquire("SELECT * FROM book ORDER BY name_clear ASC", 0));
  }

  @Override
  public LiveData<List<Book>> getBooksDesc() {
    return books(RoomSQLiteQuery.acquire("SELECT * FROM book ORDER BY name_clear DESC", 0));
  }

  /**
   * The first row of a list query, or null when it has none.
   */
  private LiveData<Book> first(LiveData<List<Book>> list) {
    return Transformations.map(list, new Function<List<Book>, Book>() {
      @Override
      public Book apply(List<Book> books) {
        // Runs on each emission of the list, so an _id or name with no row emits null rather than
        // throwing.
        return books.isEmpty() ? null : books.get(0);
      }
    });
  }

  private LiveData<List<Book>> books(final RoomSQLiteQuery statement) {
    return new ComputableLiveData<List<Book>>(database.getQueryExecutor()) {
      private InvalidationTracker.Observer observer;

      @Override
      protected List<Book> compute() {
        // Created once, on the first compute, and held in this field because the tracker keeps it
        // only weakly; each change to book then calls invalidate, which re-runs compute on the
        // executor.
        if (observer == null) {
          observer = new InvalidationTracker.Observer("book") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          database.getInvalidationTracker().addWeakObserver(observer);
        }
        final Cursor cursor = database.query(statement);
        try {
          // Only _id and name are copied into Book; other columns, such as name_clear used for
          // ordering, are left out.
          final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfName = cursor.getColumnIndexOrThrow("name");
          final List<Book> _result = new ArrayList<Book>(cursor.getCount());
          while (cursor.moveToNext()) {
            final Book _item = new Book();
            _item.setId(cursor.getInt(_cursorIndexOfId));
            _item.setName(cursor.getString(_cursorIndexOfName));
            _result.add(_item);
          }
          return _result;
        } finally {
          cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The acquired statement goes back to the pool only when this object is finalized, so it
        // stays bound for every re-run.
        statement.release();
      }
    }.getLiveData();
  }
}
