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
  private final RoomDatabase database;

  private final EntityInsertionAdapter insertAdapterOfHighlight;

  public SearchLogDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapterOfHighlight = new EntityInsertionAdapter<Highlight>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, Highlight value) {
        // An id of 0 becomes NULL through nullif in the query, so SQLite assigns a new rowid; any
        // other id replaces the row with that id.
        statement.bindLong(1, value.getId());
        if (value.getBookName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getBookName());
        }
        if (value.getText() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getText());
        }
        // Slots 4 to 6 hold startVerse, endVerse and colorId, stored in bookId, chapterId and
        // verseId.
        statement.bindLong(4, value.getStartVerse());
        statement.bindLong(5, value.getEndVerse());
        statement.bindLong(6, value.getColorId());
        if (value.getNote() == null) {
          statement.bindNull(7);
        } else {
          // The note goes into time_cad, which is read back into note.
          statement.bindString(7, value.getNote());
        }
      }

      @Override
      public String createQuery() {
        // INSERT OR REPLACE deletes a conflicting row and inserts the new one, so a duplicate id
        // overwrites the row instead of failing.
        return "INSERT OR REPLACE INTO `search_log`(`_id`,`reg`,`tp`,`bookId`,`chapterId`,`verseId`,`time_cad`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }
    };
  }

  @Override
  public void insert(Highlight log) {
    // The insert runs inside a transaction; if it throws, setTransactionSuccessful is skipped and
    // endTransaction rolls back.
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
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM search_log WHERE tp = ?", 1);
    int _argIndex = 1;
    // A null type binds NULL, which matches no row, so the result is empty.
    if (type == null) {
      statement.bindNull(_argIndex);
    } else {
      statement.bindString(_argIndex, type);
    }
    return new ComputableLiveData<List<Highlight>>(database.getQueryExecutor()) {
      private InvalidationTracker.Observer observer;

      @Override
      protected List<Highlight> compute() {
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
          final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfTextId = cursor.getColumnIndexOrThrow("reg");
          final int _cursorIndexOfCategory = cursor.getColumnIndexOrThrow("tp");
          // The local index names do not describe the columns; the reads below follow the same
          // positional mapping as the insert.
          final int _cursorIndexOfTimestamp = cursor.getColumnIndexOrThrow("bookId");
          final int _cursorIndexOfBookName = cursor.getColumnIndexOrThrow("chapterId");
          final int _cursorIndexOfIsFavorite = cursor.getColumnIndexOrThrow("verseId");
          final int _cursorIndexOfNote = cursor.getColumnIndexOrThrow("time_cad");
          final List<Highlight> _result = new ArrayList<Highlight>(cursor.getCount());
          while (cursor.moveToNext()) {
            final Highlight _item;
            _item = new Highlight();
            final int _tmpId;
            _tmpId = cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpBookName;
            _tmpBookName = cursor.getString(_cursorIndexOfTextId);
            _item.setBookName(_tmpBookName);
            final String _tmpAddress;
            _tmpAddress = cursor.getString(_cursorIndexOfCategory);
            _item.setText(_tmpAddress);
            final int _tmpSearchedWord;
            _tmpSearchedWord = cursor.getInt(_cursorIndexOfTimestamp);
            _item.setStartVerse(_tmpSearchedWord);
            final int _tmpWordsFound;
            _tmpWordsFound = cursor.getInt(_cursorIndexOfBookName);
            _item.setEndVerse(_tmpWordsFound);
            final int _tmpChapterId;
            _tmpChapterId = cursor.getInt(_cursorIndexOfIsFavorite);
            // verseId is read back through setColor, while the insert wrote it from getColorId.
            _item.setColor(_tmpChapterId);
            final String _tmpNote;
            _tmpNote = cursor.getString(_cursorIndexOfNote);
            _item.setNote(_tmpNote);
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
