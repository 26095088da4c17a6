/*
 * Reads the frases table through Room and exposes its rows as LiveData lists of SearchResult that
 * re-query when the table changes. Both queries follow the same path. A pooled statement is bound,
 * then a ComputableLiveData runs it on the query executor and registers a weak frases observer on
 * its first run. It then maps the columns autor, classificacao and frase to author, classification
 * and text.
 */
package br.com.welviro.bibliajfara.room.dao;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model2.SearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class FraseDaoImpl implements FraseDao {
  /**
   * Shared by both queries as the source of the executor, the invalidation tracker and the
   * cursors.
   */
  private final RoomDatabase database;

  public FraseDaoImpl(RoomDatabase database) {
    this.database = database;
    // The deletion adapter is created but not kept.
    new EntityDeletionOrUpdateAdapter<SearchResult>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, SearchResult value) {
        statement.bindLong(1, value.getId());
      }

      @Override
      public String createQuery() {
        return "DELETE FROM `frases` WHERE `_id` = ?";
      }
    };
  }

  @Override
  public LiveData<List<SearchResult>> getAllPhrases() {
    // There are no placeholders, so nothing is bound, and the same statement serves every
    // recompute.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM frases", 0);
    return new ComputableLiveData<List<SearchResult>>(database.getQueryExecutor()) {
      private InvalidationTracker.Observer observer;

      @Override
      protected List<SearchResult> compute() {
        // Registered once, on the first compute; the field holds the weakly tracked observer so it
        // is not collected while this LiveData lives.
        if (observer == null) {
          observer = new InvalidationTracker.Observer("frases") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Marks the data as stale so compute runs again and posts a fresh list.
              invalidate();
            }
          };
          database.getInvalidationTracker().addWeakObserver(observer);
        }
        // Runs on the query executor, off the caller's thread.
        final Cursor cursor = database.query(statement);
        try {
          // Columns are resolved by name, so their order in the table does not matter, but a
          // missing column throws IllegalArgumentException.
          final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfAuthor = cursor.getColumnIndexOrThrow("autor");
          final int _cursorIndexOfClassification = cursor.getColumnIndexOrThrow("classificacao");
          final int _cursorIndexOfText = cursor.getColumnIndexOrThrow("frase");
          // An empty table yields an empty list, never null.
          final List<SearchResult> _result = new ArrayList<SearchResult>(cursor.getCount());
          while (cursor.moveToNext()) {
            final SearchResult _item;
            _item = new SearchResult();
            final int _tmpId;
            _tmpId = cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpAuthor;
            _tmpAuthor = cursor.getString(_cursorIndexOfAuthor);
            _item.setAuthor(_tmpAuthor);
            final String _tmpClassification;
            _tmpClassification = cursor.getString(_cursorIndexOfClassification);
            _item.setClassification(_tmpClassification);
            final String _tmpText;
            _tmpText = cursor.getString(_cursorIndexOfText);
            _item.setText(_tmpText);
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
        // Gives the statement back to Room's pool only when this wrapper is collected, because
        // every recompute reuses it.
        statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<SearchResult>> getPhrasesByClassification(String type) {
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM frases WHERE classificacao = ?", 1);
    int _argIndex = 1;
    // A null type binds SQL NULL, and classificacao = NULL is never true in SQL, so the list then
    // comes back empty rather than listing unclassified phrases.
    if (type == null) {
      statement.bindNull(_argIndex);
    } else {
      statement.bindString(_argIndex, type);
    }
    return new ComputableLiveData<List<SearchResult>>(database.getQueryExecutor()) {
      private InvalidationTracker.Observer observer;

      @Override
      protected List<SearchResult> compute() {
        // Same observer setup as getAllPhrases, so any write to frases refreshes this filtered
        // list as well.
        if (observer == null) {
          observer = new InvalidationTracker.Observer("frases") {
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
          final int _cursorIndexOfAuthor = cursor.getColumnIndexOrThrow("autor");
          final int _cursorIndexOfClassification = cursor.getColumnIndexOrThrow("classificacao");
          final int _cursorIndexOfText = cursor.getColumnIndexOrThrow("frase");
          // Holds only the rows whose classification equals type exactly; no match yields an empty
          // list.
          final List<SearchResult> _result = new ArrayList<SearchResult>(cursor.getCount());
          while (cursor.moveToNext()) {
            final SearchResult _item;
            _item = new SearchResult();
            final int _tmpId;
            _tmpId = cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpAuthor;
            _tmpAuthor = cursor.getString(_cursorIndexOfAuthor);
            _item.setAuthor(_tmpAuthor);
            final String _tmpClassification;
            _tmpClassification = cursor.getString(_cursorIndexOfClassification);
            _item.setClassification(_tmpClassification);
            final String _tmpText;
            _tmpText = cursor.getString(_cursorIndexOfText);
            _item.setText(_tmpText);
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
