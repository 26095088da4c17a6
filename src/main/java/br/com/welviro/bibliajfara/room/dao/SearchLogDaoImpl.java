/*
 * Stores Highlight records in the search_log table and reads them back by type as LiveData. insert
 * binds a Highlight into an INSERT OR REPLACE statement inside a transaction. getSearchLogsByType
 * runs a pooled query on Room's query executor and reruns it whenever search_log is invalidated,
 * so a committed insert refreshes any active list of the same type. Both directions use the same
 * seven columns, mapping reg to label and tp to type.
 */
package br.com.welviro.bibliajfara.room.dao;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model2.Highlight;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class SearchLogDaoImpl implements SearchLogDao {
  /**
   * Supplies the transactions for insert and the executor, tracker and cursors for the query.
   */
  private final RoomDatabase database;

  /**
   * Built once in the constructor and reused for every insert call.
   */
  private final EntityInsertionAdapter insertAdapterOfHighlight;

  public SearchLogDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapterOfHighlight = new EntityInsertionAdapter<Highlight>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, Highlight value) {
        // Binds positions 1 to 7 in the column order given by createQuery; an id of 0 is passed on
        // here and turned into NULL by nullif.
        statement.bindLong(1, value.getId());
        if (value.getLabel() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getLabel());
        }
        // Null strings are bound as SQL NULL explicitly, because bindString does not accept null.
        if (value.getType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getType());
        }
        // The verse number is stored in verseId.
        statement.bindLong(4, value.getBookId());
        statement.bindLong(5, value.getChapterId());
        statement.bindLong(6, value.getVerseNumber());
        if (value.getTimeCad() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getTimeCad());
        }
      }

      @Override
      public String createQuery() {
        // nullif(?, 0) turns id 0 into NULL, so SQLite assigns a new _id: inserting with id 0 adds
        // a row, while id 5 replaces any existing row with _id 5 through OR REPLACE.
        return "INSERT OR REPLACE INTO `search_log`(`_id`,`reg`,`tp`,`bookId`,`chapterId`,`verseId`,`time_cad`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }
    };
  }

  @Override
  public void insert(Highlight log) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    database.beginTransaction();
    try {
      insertAdapterOfHighlight.insert(log);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public LiveData<List<Highlight>> getSearchLogsByType(String type) {
    // Filters on tp; a null type binds NULL, and tp = NULL matches nothing, so the list is then
    // empty.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM search_log WHERE tp = ?", 1);
    int _argIndex = 1;
    if (type == null) {
      statement.bindNull(_argIndex);
    } else {
      statement.bindString(_argIndex, type);
    }
    return new ComputableLiveData<List<Highlight>>(database.getQueryExecutor()) {
      private InvalidationTracker.Observer observer;

      @Override
      protected List<Highlight> compute() {
        // The first compute registers a weak search_log observer, which this field keeps alive;
        // inserts through this DAO then invalidate the data and rerun the query.
        if (observer == null) {
          observer = new InvalidationTracker.Observer("search_log") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          database.getInvalidationTracker().addWeakObserver(observer);
        }
        final Cursor cursor = database.query(statement);
        try {
          // Columns are resolved by name, and any missing one throws IllegalArgumentException.
          final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfLabel = cursor.getColumnIndexOrThrow("reg");
          final int _cursorIndexOfType = cursor.getColumnIndexOrThrow("tp");
          final int _cursorIndexOfBookId = cursor.getColumnIndexOrThrow("bookId");
          final int _cursorIndexOfChapterId = cursor.getColumnIndexOrThrow("chapterId");
          final int _cursorIndexOfVerseNumber = cursor.getColumnIndexOrThrow("verseId");
          final int _cursorIndexOfTimeCad = cursor.getColumnIndexOrThrow("time_cad");
          // When no logs match, the result is an empty list, never null.
          final List<Highlight> _result = new ArrayList<Highlight>(cursor.getCount());
          while (cursor.moveToNext()) {
            final Highlight _item;
            _item = new Highlight();
            final int _tmpId;
            _tmpId = cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpLabel;
            _tmpLabel = cursor.getString(_cursorIndexOfLabel);
            _item.setLabel(_tmpLabel);
            final String _tmpType;
            _tmpType = cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final int _tmpBookId;
            _tmpBookId = cursor.getInt(_cursorIndexOfBookId);
            _item.setBookId(_tmpBookId);
            final int _tmpChapterId;
            _tmpChapterId = cursor.getInt(_cursorIndexOfChapterId);
            _item.setChapterId(_tmpChapterId);
            final int _tmpVerseNumber;
            _tmpVerseNumber = cursor.getInt(_cursorIndexOfVerseNumber);
            // Read back from the same column that position 6 of the insert writes.
            _item.setVerseNumber(_tmpVerseNumber);
            final String _tmpTimeCad;
            _tmpTimeCad = cursor.getString(_cursorIndexOfTimeCad);
            _item.setTimeCad(_tmpTimeCad);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if a column lookup throws.
          cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled statement only when this wrapper is collected, because each
        // recompute reuses it.
        statement.release();
      }
    }.getLiveData();
  }
}
