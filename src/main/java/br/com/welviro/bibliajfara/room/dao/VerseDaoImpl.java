/*
 * Reads verses from a Room database and hands each result to callers as LiveData that re-runs its
 * query when the tables it reads change. Every public method binds its arguments once into a
 * pooled RoomSQLiteQuery, then wraps it in a ComputableLiveData. That wrapper's compute() runs on
 * the database's query executor, registers a weak invalidation observer on its first run, and maps
 * cursor columns by alias onto Verse or ReadingSettings objects. Two methods return verses of one
 * chapter or one id together with bookmark data; the four text searches return flattened verse,
 * chapter and book rows.
 */
package br.com.welviro.bibliajfara.room.dao;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import app.model2.ReadingSettings;
import app.model2.Verse;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VerseDaoImpl implements BibleDao {
  // Shared by every query: it supplies the query executor, the invalidation tracker and the
  // query() call that opens each cursor. It must not be null, since every method dereferences it
  // before returning.
  private final RoomDatabase __db;

  public VerseDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public LiveData<List<Verse>> getVersesByChapterId(int id) {
    // Each bookmark column comes from a scalar subquery keyed on the verse id, so a verse with no
    // bookmark row still appears; if several bookmark rows share one verseId, SQLite uses the
    // first row each subquery yields. The aliases bookmarkId and bookmarkColor are looked up by
    // name below, so renaming one here without changing its getColumnIndexOrThrow call makes
    // compute() throw.
    final String _sql = "SELECT v._id, v.verse, v.verse_number, v.chapter_id, IFNULL((SELECT _id FROM bookmark WHERE verseId = v._id), 0) bookmarkId, IFNULL((SELECT color FROM bookmark WHERE verseId = v._id), null) bookmarkColor FROM verse v WHERE chapter_id = ?";
    // Acquires a statement with one argument slot from Room's pool. It is bound here, once, and
    // reused by every later compute(), so the LiveData always reflects the id passed to this call;
    // showing a different chapter needs a new call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Nothing is queried yet: ComputableLiveData calls compute() on the query executor when the
    // LiveData becomes active and again after each invalidate().
    return new ComputableLiveData<List<Verse>>(__db.getQueryExecutor()) {
      // Strong reference that keeps the observer alive; the tracker holds it only weakly, so once
      // this LiveData is unreachable the observer can be collected and stops firing.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Verse> compute() {
        // Registers only on the first compute, so later recomputes do not stack up extra
        // observers.
        if (_observer == null) {
          // Watches bookmark as well as verse because the selected columns read both tables;
          // adding or deleting a bookmark re-runs this query and pushes a fresh list.
          _observer = new InvalidationTracker.Observer("bookmark", "verse") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Runs the bound statement on the executor thread; the finally block closes the cursor
        // even when a column lookup throws.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("verse");
          final int _cursorIndexOfVerseNumber = _cursor.getColumnIndexOrThrow("verse_number");
          final int _cursorIndexOfChapterId = _cursor.getColumnIndexOrThrow("chapter_id");
          // Despite its name this index points at the bookmarkId alias, and the next one at
          // bookmarkColor.
          final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookmarkId");
          final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("bookmarkColor");
          // Sized from the row count; an unknown chapter id gives zero rows and an empty list, not
          // null.
          final List<Verse> _result = new ArrayList<Verse>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Verse.BookInfo _tmpBook;
            // bookmarkId is wrapped in IFNULL(..., 0), so it is never SQL NULL and this branch is
            // never taken. Every verse gets a BookInfo; a verse without a bookmark has id 0 and a
            // null colour name, so callers must test the id rather than the BookInfo reference.
            if (_cursor.isNull(_cursorIndexOfBookId) && _cursor.isNull(_cursorIndexOfBookName)) {
              _tmpBook = null;
            }
            else {
              _tmpBook = new Verse.BookInfo();
              _tmpBook.setId(_cursor.getInt(_cursorIndexOfBookId));
              _tmpBook.setColorName(_cursor.getString(_cursorIndexOfBookName));
            }
            final Verse _item;
            _item = new Verse();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setText(_cursor.getString(_cursorIndexOfText));
            _item.setVerseNumber(_cursor.getInt(_cursorIndexOfVerseNumber));
            _item.setChapterId(_cursor.getInt(_cursorIndexOfChapterId));
            _item.setBookmark(_tmpBook);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled statement only when the garbage collector finalizes this wrapper, so
        // the statement stays bound and reusable for as long as the LiveData lives.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<Verse> getVerseById(long id) {
    // Same bookmark subqueries as getVersesByChapterId, filtered by the verse's own id instead of
    // its chapter.
    final String _sql = "SELECT v._id, v.verse, v.verse_number, v.chapter_id, IFNULL((SELECT _id FROM bookmark WHERE verseId = v._id), 0) bookmarkId, IFNULL((SELECT color FROM bookmark WHERE verseId = v._id), null) bookmarkColor FROM verse v WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound once, so every recompute looks up this same id.
    _statement.bindLong(_argIndex, id);
    return new ComputableLiveData<Verse>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected Verse compute() {
        if (_observer == null) {
          // Observes bookmark too, so bookmarking this verse re-emits it with its new BookInfo.
          _observer = new InvalidationTracker.Observer("bookmark", "verse") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("verse");
          final int _cursorIndexOfVerseNumber = _cursor.getColumnIndexOrThrow("verse_number");
          final int _cursorIndexOfChapterId = _cursor.getColumnIndexOrThrow("chapter_id");
          final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookmarkId");
          final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("bookmarkColor");
          final Verse _result;
          // Only the first row is mapped; when no verse has this id the LiveData emits null, so
          // observers must handle a null Verse.
          if(_cursor.moveToFirst()) {
            final Verse.BookInfo _tmpBook;
            // Same test as in getVersesByChapterId, with the same outcome: a BookInfo is always
            // built here.
            if (_cursor.isNull(_cursorIndexOfBookId) && _cursor.isNull(_cursorIndexOfBookName)) {
              _tmpBook = null;
            }
            else {
              _tmpBook = new Verse.BookInfo();
              _tmpBook.setId(_cursor.getInt(_cursorIndexOfBookId));
              _tmpBook.setColorName(_cursor.getString(_cursorIndexOfBookName));
            }
            _result = new Verse();
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            _result.setText(_cursor.getString(_cursorIndexOfText));
            _result.setVerseNumber(_cursor.getInt(_cursorIndexOfVerseNumber));
            _result.setChapterId(_cursor.getInt(_cursorIndexOfChapterId));
            _result.setBookmark(_tmpBook);
          }
          else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<ReadingSettings>> getNewTestamentVersesByText(String text) {
    // The argument is wrapped in % on both sides, so "lamb" matches any verse containing it. An
    // empty string matches every verse, and % or _ typed by the user act as wildcards. A null
    // argument makes LIKE yield NULL, so no rows come back. The fixed bound b._id >= 40 is the
    // complement of the <= 39 bound in getOldTestamentVersesByText; between them they cover every
    // integer book id.
    final String _sql = "SELECT v._id verseId, v.verse_number verseNumber, v.verse verse, c._id chapterId, c.chapter_number chapterNumber, b.name bookName FROM verse v JOIN chapter c ON v.chapter_id = c._id JOIN book b ON c.book_id = b._id WHERE v.verse LIKE '%' || ? || '%' AND b._id >= 40";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (text == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, text);
    }
    return new ComputableLiveData<List<ReadingSettings>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<ReadingSettings> compute() {
        if (_observer == null) {
          // Unlike the two verse lookups, this observes chapter and book, which feed the joined
          // columns, and not bookmark, whose data is not selected.
          _observer = new InvalidationTracker.Observer("verse", "chapter", "book") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each row joins a verse to its chapter and book; the inner joins drop a verse whose
        // chapter or book row is missing.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfVerseId = _cursor.getColumnIndexOrThrow("verseId");
          final int _cursorIndexOfVerseNumber = _cursor.getColumnIndexOrThrow("verseNumber");
          final int _cursorIndexOfVerse = _cursor.getColumnIndexOrThrow("verse");
          final int _cursorIndexOfChapterId = _cursor.getColumnIndexOrThrow("chapterId");
          final int _cursorIndexOfChapterNumber = _cursor.getColumnIndexOrThrow("chapterNumber");
          final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("bookName");
          // No match gives an empty list. Rows come in whatever order SQLite produces, since the
          // query has no ORDER BY.
          final List<ReadingSettings> _result = new ArrayList<ReadingSettings>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ReadingSettings _item;
            _item = new ReadingSettings();
            // Column order in the SELECT does not matter here; each value is read through the
            // index found for its alias.
            _item.setVerseId(_cursor.getInt(_cursorIndexOfVerseId));
            _item.setVerseNumber(_cursor.getInt(_cursorIndexOfVerseNumber));
            _item.setVerse(_cursor.getString(_cursorIndexOfVerse));
            _item.setChapterId(_cursor.getInt(_cursorIndexOfChapterId));
            _item.setChapterNumber(_cursor.getInt(_cursorIndexOfChapterNumber));
            _item.setBookName(_cursor.getString(_cursorIndexOfBookName));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement stays bound to this call's text until the wrapper is finalized.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<ReadingSettings>> getVersesByTextAndBook(String text, int bookId) {
    // Example: text "shepherd" and bookId 19 give the pattern '%shepherd%' and keep only verses of
    // the book whose _id is 19. Matching uses SQLite LIKE, which by default ignores case only for
    // ASCII letters.
    final String _sql = "SELECT v._id verseId, v.verse_number verseNumber, v.verse verse, c._id chapterId, c.chapter_number chapterNumber, b.name bookName FROM verse v JOIN chapter c ON v.chapter_id = c._id JOIN book b ON c.book_id = b._id WHERE v.verse LIKE '%' || ? || '%' AND b._id = ?";
    // Two slots: the text goes to the first ? and bookId to the second, so the binding order must
    // follow the placeholders in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null text binds SQL NULL, which makes the LIKE test NULL for every row, so the list is
    // empty whatever the book.
    if (text == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, text);
    }
    _argIndex = 2;
    // A bookId with no book row yields an empty list rather than an error.
    _statement.bindLong(_argIndex, bookId);
    return new ComputableLiveData<List<ReadingSettings>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<ReadingSettings> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("verse", "chapter", "book") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfVerseId = _cursor.getColumnIndexOrThrow("verseId");
          final int _cursorIndexOfVerseNumber = _cursor.getColumnIndexOrThrow("verseNumber");
          final int _cursorIndexOfVerse = _cursor.getColumnIndexOrThrow("verse");
          final int _cursorIndexOfChapterId = _cursor.getColumnIndexOrThrow("chapterId");
          final int _cursorIndexOfChapterNumber = _cursor.getColumnIndexOrThrow("chapterNumber");
          final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("bookName");
          final List<ReadingSettings> _result = new ArrayList<ReadingSettings>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ReadingSettings _item;
            _item = new ReadingSettings();
            _item.setVerseId(_cursor.getInt(_cursorIndexOfVerseId));
            _item.setVerseNumber(_cursor.getInt(_cursorIndexOfVerseNumber));
            _item.setVerse(_cursor.getString(_cursorIndexOfVerse));
            _item.setChapterId(_cursor.getInt(_cursorIndexOfChapterId));
            _item.setChapterNumber(_cursor.getInt(_cursorIndexOfChapterNumber));
            _item.setBookName(_cursor.getString(_cursorIndexOfBookName));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<ReadingSettings>> getVersesByText(String text) {
    // The widest search: with no book filter it returns every matching verse, and a short or empty
    // text can return the whole verse table in one list.
    final String _sql = "SELECT v._id verseId, v.verse_number verseNumber, v.verse verse, c._id chapterId, c.chapter_number chapterNumber, b.name bookName FROM verse v JOIN chapter c ON v.chapter_id = c._id JOIN book b ON c.book_id = b._id WHERE v.verse LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Null text gives an empty list, as in the other searches.
    if (text == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, text);
    }
    return new ComputableLiveData<List<ReadingSettings>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<ReadingSettings> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("verse", "chapter", "book") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfVerseId = _cursor.getColumnIndexOrThrow("verseId");
          final int _cursorIndexOfVerseNumber = _cursor.getColumnIndexOrThrow("verseNumber");
          final int _cursorIndexOfVerse = _cursor.getColumnIndexOrThrow("verse");
          final int _cursorIndexOfChapterId = _cursor.getColumnIndexOrThrow("chapterId");
          final int _cursorIndexOfChapterNumber = _cursor.getColumnIndexOrThrow("chapterNumber");
          final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("bookName");
          // The whole result is built in memory before the LiveData emits it, so large matches
          // cost memory in proportion to their row count.
          final List<ReadingSettings> _result = new ArrayList<ReadingSettings>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ReadingSettings _item;
            _item = new ReadingSettings();
            _item.setVerseId(_cursor.getInt(_cursorIndexOfVerseId));
            _item.setVerseNumber(_cursor.getInt(_cursorIndexOfVerseNumber));
            _item.setVerse(_cursor.getString(_cursorIndexOfVerse));
            _item.setChapterId(_cursor.getInt(_cursorIndexOfChapterId));
            _item.setChapterNumber(_cursor.getInt(_cursorIndexOfChapterNumber));
            _item.setBookName(_cursor.getString(_cursorIndexOfBookName));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<ReadingSettings>> getOldTestamentVersesByText(String text) {
    // Same search as getNewTestamentVersesByText, but limited to book ids up to 39. Changing one of the two
    // bounds without the other leaves a gap between them or makes them overlap.
    final String _sql = "SELECT v._id verseId, v.verse_number verseNumber, v.verse verse, c._id chapterId, c.chapter_number chapterNumber, b.name bookName FROM verse v JOIN chapter c ON v.chapter_id = c._id JOIN book b ON c.book_id = b._id WHERE v.verse LIKE '%' || ? || '%' AND b._id <= 39";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (text == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, text);
    }
    return new ComputableLiveData<List<ReadingSettings>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<ReadingSettings> compute() {
        if (_observer == null) {
          // Also watches book, so editing a book's name re-runs the search and refreshes bookName
          // in the rows.
          _observer = new InvalidationTracker.Observer("verse", "chapter", "book") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfVerseId = _cursor.getColumnIndexOrThrow("verseId");
          final int _cursorIndexOfVerseNumber = _cursor.getColumnIndexOrThrow("verseNumber");
          final int _cursorIndexOfVerse = _cursor.getColumnIndexOrThrow("verse");
          final int _cursorIndexOfChapterId = _cursor.getColumnIndexOrThrow("chapterId");
          final int _cursorIndexOfChapterNumber = _cursor.getColumnIndexOrThrow("chapterNumber");
          final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("bookName");
          final List<ReadingSettings> _result = new ArrayList<ReadingSettings>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ReadingSettings _item;
            _item = new ReadingSettings();
            _item.setVerseId(_cursor.getInt(_cursorIndexOfVerseId));
            _item.setVerseNumber(_cursor.getInt(_cursorIndexOfVerseNumber));
            _item.setVerse(_cursor.getString(_cursorIndexOfVerse));
            _item.setChapterId(_cursor.getInt(_cursorIndexOfChapterId));
            _item.setChapterNumber(_cursor.getInt(_cursorIndexOfChapterNumber));
            _item.setBookName(_cursor.getString(_cursorIndexOfBookName));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released with the wrapper, as in the other methods; until then it stays bound to this
        // call's text.
        _statement.release();
      }
    }.getLiveData();
  }
}
