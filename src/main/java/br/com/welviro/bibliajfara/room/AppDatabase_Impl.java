/*
 * Builds the app's Room database over seven tables and hands out one DAO of each kind per database
 * instance. Room calls createOpenHelper when the database is first needed, and the delegate's
 * callbacks run as SQLite creates, upgrades or opens the file. Those callbacks create or drop the
 * schema at version 7, check it after a migration, and on open store the live database and start
 * invalidation tracking before any registered callbacks run. clearAllTables empties every table in
 * one transaction. The six volatile DAO fields are shared across threads, and each is filled at
 * most once, under the instance lock, by its accessor.
 */
package br.com.welviro.bibliajfara.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import br.com.welviro.bibliajfara.room.dao.BibleDao;
import br.com.welviro.bibliajfara.room.dao.BookDao;
import br.com.welviro.bibliajfara.room.dao.BookDaoImpl;
import br.com.welviro.bibliajfara.room.dao.BookmarkDao;
import br.com.welviro.bibliajfara.room.dao.BookmarkDaoImpl;
import br.com.welviro.bibliajfara.room.dao.ChapterDaoImpl;
import br.com.welviro.bibliajfara.room.dao.FraseDao;
import br.com.welviro.bibliajfara.room.dao.FraseDaoImpl;
import br.com.welviro.bibliajfara.room.dao.SearchLogDao;
import br.com.welviro.bibliajfara.room.dao.SearchLogDaoImpl;
import br.com.welviro.bibliajfara.room.dao.VerseDao;
import br.com.welviro.bibliajfara.room.dao.VerseDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    // Declared as BibleDao but filled by verseDao() with a VerseDaoImpl. It is volatile so that a
    // thread seeing a non-null value without taking the lock also sees a fully built object.
    private volatile BibleDao verseDao;

    // Declared as VerseDao but filled by chapterDao() with a ChapterDaoImpl.
    private volatile VerseDao chapterDao;

    // This and the three fields below start null and are set at most once, each by the accessor of
    // the same name.
    private volatile BookDao bookDao;

    private volatile FraseDao fraseDao;

    private volatile BookmarkDao bookmarkDao;

    private volatile SearchLogDao searchLogDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 7 passed to the Delegate is the schema version. The two strings after the delegate
        // are the identity hash and the legacy hash. RoomOpenHelper compares them with the value
        // stored in room_master_table when it opens the file, so a schema change needs a new hash
        // and version.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The book, chapter and verse tables declare no AUTOINCREMENT, unlike the four
                // tables after them. The ids of deleted rows at the top of the range can therefore
                // be handed out again.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `book` (`_id` INTEGER NOT NULL, `name` TEXT, `name_clear` TEXT, PRIMARY KEY(`_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `chapter` (`_id` INTEGER NOT NULL, `book_id` INTEGER NOT NULL, `chapter_number` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `verse` (`_id` INTEGER NOT NULL, `chapter_id` INTEGER NOT NULL, `verse_number` INTEGER NOT NULL, `verse` TEXT, `bookmarkId` INTEGER, `bookmarkColor` TEXT, PRIMARY KEY(`_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `note` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `note` TEXT, `verse_ids` TEXT, `created_at` INTEGER NOT NULL, `modified_at` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `frases` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `autor` TEXT, `classificacao` TEXT, `frase` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `bookmark` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `color` TEXT, `bookId` INTEGER NOT NULL, `chapterId` INTEGER NOT NULL, `verseId` INTEGER NOT NULL, `book` TEXT, `chapter` TEXT, `verseNumber` TEXT, `verse` TEXT, `time_cad` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `search_log` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `reg` TEXT, `tp` TEXT, `bookId` INTEGER NOT NULL, `chapterId` INTEGER NOT NULL, `verseId` INTEGER NOT NULL, `time_cad` TEXT)");
                // room_master_table holds a single row with id 42. INSERT OR REPLACE keeps it at
                // one row, and RoomOpenHelper reads this identity hash back on each open to detect
                // a schema mismatch.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"312ee6e767f8cc868e3b544d544e6428\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `book`");
                _db.execSQL("DROP TABLE IF EXISTS `chapter`");
                _db.execSQL("DROP TABLE IF EXISTS `verse`");
                _db.execSQL("DROP TABLE IF EXISTS `note`");
                _db.execSQL("DROP TABLE IF EXISTS `frases`");
                _db.execSQL("DROP TABLE IF EXISTS `bookmark`");
                _db.execSQL("DROP TABLE IF EXISTS `search_log`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The opened database is stored first because the tracker set-up on the next line
                // and later DAO calls work through it.
                AppDatabase_Impl.this.mDatabase = _db;
                // Tracking is initialised before the callbacks, so anything those callbacks write
                // is already seen by observers of the seven tables.
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Each map's initial capacity equals that table's column count, here 3.
                final HashMap<String, TableInfo.Column> _columnsBook = new HashMap<String, TableInfo.Column>(3);
                _columnsBook.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
                _columnsBook.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsBook.put("name_clear", new TableInfo.Column("name_clear", "TEXT", false, 0));
                // The sets are empty because no table has foreign keys or indices. A migration
                // that adds an index or a foreign key therefore makes the comparison below fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysBook = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBook = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBook = new TableInfo("book", _columnsBook, _foreignKeysBook, _indicesBook);
                // Reads the live schema of the table so it can be compared with the expected one.
                final TableInfo _existingBook = TableInfo.read(_db, "book");
                // The comparison covers the table name, columns, foreign keys and indices. A
                // column whose type or nullability differs is enough to throw.
                if (! _infoBook.equals(_existingBook)) {
                    throw new IllegalStateException("Migration didn't properly handle book(br.com.welviro.bibliajfara.model.Book).\n"
                            + " Expected:\n" + _infoBook + "\n"
                            + " Found:\n" + _existingBook);
                }
                final HashMap<String, TableInfo.Column> _columnsChapter = new HashMap<String, TableInfo.Column>(3);
                _columnsChapter.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
                _columnsChapter.put("book_id", new TableInfo.Column("book_id", "INTEGER", true, 0));
                _columnsChapter.put("chapter_number", new TableInfo.Column("chapter_number", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysChapter = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesChapter = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoChapter = new TableInfo("chapter", _columnsChapter, _foreignKeysChapter, _indicesChapter);
                final TableInfo _existingChapter = TableInfo.read(_db, "chapter");
                if (! _infoChapter.equals(_existingChapter)) {
                    throw new IllegalStateException("Migration didn't properly handle chapter(br.com.welviro.bibliajfara.model.Chapter).\n"
                            + " Expected:\n" + _infoChapter + "\n"
                            + " Found:\n" + _existingChapter);
                }
                // The verse table expects 6 columns. Only _id, chapter_id and verse_number must be
                // NOT NULL; the other three may hold null.
                final HashMap<String, TableInfo.Column> _columnsVerse = new HashMap<String, TableInfo.Column>(6);
                _columnsVerse.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
                _columnsVerse.put("chapter_id", new TableInfo.Column("chapter_id", "INTEGER", true, 0));
                _columnsVerse.put("verse_number", new TableInfo.Column("verse_number", "INTEGER", true, 0));
                _columnsVerse.put("verse", new TableInfo.Column("verse", "TEXT", false, 0));
                _columnsVerse.put("bookmarkId", new TableInfo.Column("bookmarkId", "INTEGER", false, 0));
                _columnsVerse.put("bookmarkColor", new TableInfo.Column("bookmarkColor", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVerse = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVerse = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoVerse = new TableInfo("verse", _columnsVerse, _foreignKeysVerse, _indicesVerse);
                final TableInfo _existingVerse = TableInfo.read(_db, "verse");
                if (! _infoVerse.equals(_existingVerse)) {
                    throw new IllegalStateException("Migration didn't properly handle verse(br.com.welviro.bibliajfara.model.Verse).\n"
                            + " Expected:\n" + _infoVerse + "\n"
                            + " Found:\n" + _existingVerse);
                }
                final HashMap<String, TableInfo.Column> _columnsNote = new HashMap<String, TableInfo.Column>(6);
                _columnsNote.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
                _columnsNote.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsNote.put("note", new TableInfo.Column("note", "TEXT", false, 0));
                _columnsNote.put("verse_ids", new TableInfo.Column("verse_ids", "TEXT", false, 0));
                // created_at and modified_at must be NOT NULL INTEGER. A migration that leaves
                // either one nullable fails this check.
                _columnsNote.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0));
                _columnsNote.put("modified_at", new TableInfo.Column("modified_at", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNote = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNote = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoNote = new TableInfo("note", _columnsNote, _foreignKeysNote, _indicesNote);
                final TableInfo _existingNote = TableInfo.read(_db, "note");
                if (! _infoNote.equals(_existingNote)) {
                    throw new IllegalStateException("Migration didn't properly handle note(br.com.welviro.bibliajfara.model.Note).\n"
                            + " Expected:\n" + _infoNote + "\n"
                            + " Found:\n" + _existingNote);
                }
                final HashMap<String, TableInfo.Column> _columnsFrases = new HashMap<String, TableInfo.Column>(4);
                _columnsFrases.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
                _columnsFrases.put("autor", new TableInfo.Column("autor", "TEXT", false, 0));
                _columnsFrases.put("classificacao", new TableInfo.Column("classificacao", "TEXT", false, 0));
                _columnsFrases.put("frase", new TableInfo.Column("frase", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFrases = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFrases = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFrases = new TableInfo("frases", _columnsFrases, _foreignKeysFrases, _indicesFrases);
                final TableInfo _existingFrases = TableInfo.read(_db, "frases");
                if (! _infoFrases.equals(_existingFrases)) {
                    throw new IllegalStateException("Migration didn't properly handle frases(br.com.welviro.bibliajfara.model.Frase).\n"
                            + " Expected:\n" + _infoFrases + "\n"
                            + " Found:\n" + _existingFrases);
                }
                // The bookmark table expects 10 columns. bookId, chapterId and verseId are NOT
                // NULL integers, and the rest are nullable text.
                final HashMap<String, TableInfo.Column> _columnsBookmark = new HashMap<String, TableInfo.Column>(10);
                _columnsBookmark.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
                _columnsBookmark.put("color", new TableInfo.Column("color", "TEXT", false, 0));
                _columnsBookmark.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 0));
                _columnsBookmark.put("chapterId", new TableInfo.Column("chapterId", "INTEGER", true, 0));
                _columnsBookmark.put("verseId", new TableInfo.Column("verseId", "INTEGER", true, 0));
                _columnsBookmark.put("book", new TableInfo.Column("book", "TEXT", false, 0));
                _columnsBookmark.put("chapter", new TableInfo.Column("chapter", "TEXT", false, 0));
                _columnsBookmark.put("verseNumber", new TableInfo.Column("verseNumber", "TEXT", false, 0));
                _columnsBookmark.put("verse", new TableInfo.Column("verse", "TEXT", false, 0));
                _columnsBookmark.put("time_cad", new TableInfo.Column("time_cad", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBookmark = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBookmark = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBookmark = new TableInfo("bookmark", _columnsBookmark, _foreignKeysBookmark, _indicesBookmark);
                final TableInfo _existingBookmark = TableInfo.read(_db, "bookmark");
                if (! _infoBookmark.equals(_existingBookmark)) {
                    throw new IllegalStateException("Migration didn't properly handle bookmark(br.com.welviro.bibliajfara.model.BookMark).\n"
                            + " Expected:\n" + _infoBookmark + "\n"
                            + " Found:\n" + _existingBookmark);
                }
                // search_log repeats the bookId, chapterId and verseId integer columns of
                // bookmark, and time_cad is nullable text in both tables.
                final HashMap<String, TableInfo.Column> _columnsSearchLog = new HashMap<String, TableInfo.Column>(7);
                _columnsSearchLog.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
                _columnsSearchLog.put("reg", new TableInfo.Column("reg", "TEXT", false, 0));
                _columnsSearchLog.put("tp", new TableInfo.Column("tp", "TEXT", false, 0));
                _columnsSearchLog.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 0));
                _columnsSearchLog.put("chapterId", new TableInfo.Column("chapterId", "INTEGER", true, 0));
                _columnsSearchLog.put("verseId", new TableInfo.Column("verseId", "INTEGER", true, 0));
                _columnsSearchLog.put("time_cad", new TableInfo.Column("time_cad", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSearchLog = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSearchLog = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSearchLog = new TableInfo("search_log", _columnsSearchLog, _foreignKeysSearchLog, _indicesSearchLog);
                final TableInfo _existingSearchLog = TableInfo.read(_db, "search_log");
                if (! _infoSearchLog.equals(_existingSearchLog)) {
                    throw new IllegalStateException("Migration didn't properly handle search_log(br.com.welviro.bibliajfara.model.SearchLog).\n"
                            + " Expected:\n" + _infoSearchLog + "\n"
                            + " Found:\n" + _existingSearchLog);
                }
            }
        }, "312ee6e767f8cc868e3b544d544e6428", "54b540089f928ddab8db009420f07e21");
        // Wraps the delegate in a SQLite configuration that uses the context and file name from
        // the Room configuration. A null name gives an in-memory database.
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _sqliteConfigBuilder.name(configuration.name);
        _sqliteConfigBuilder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        // The factory carried by the configuration decides which SQLite implementation opens the
        // file.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, unless main-thread queries were allowed when the
        // database was built.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All seven DELETEs share one transaction, so either every table is emptied or, if one
            // statement fails, none is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `book`");
            _db.execSQL("DELETE FROM `chapter`");
            _db.execSQL("DELETE FROM `verse`");
            _db.execSQL("DELETE FROM `note`");
            _db.execSQL("DELETE FROM `frases`");
            _db.execSQL("DELETE FROM `bookmark`");
            _db.execSQL("DELETE FROM `search_log`");
            // Without this call, endTransaction would roll back every delete.
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The full checkpoint writes the deletions from the write-ahead log into the main
            // file, and the returned cursor is closed at once. It runs in finally, so it runs even
            // after a failed delete.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction. If the caller held an outer transaction,
            // endTransaction leaves it open and the space is not reclaimed here.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // These names must match the created tables. Writes to any listed table notify its
        // observers, and a table left out of this list would never trigger an invalidation.
        return new InvalidationTracker(this, "book", "chapter", "verse", "note", "frases", "bookmark", "search_log");
    }

    @Override
    public BibleDao verseDao() {
        if (verseDao != null) {
            return verseDao;
        } else {
            synchronized(this) {
                if(verseDao == null) {
                    verseDao = new VerseDaoImpl(AppDatabase_Impl.this);
                }
                return verseDao;
            }
        }
    }

    @Override
    public BookDao bookDao() {
        if (bookDao != null) {
            return bookDao;
        } else {
            synchronized(this) {
                if(bookDao == null) {
                    bookDao = new BookDaoImpl(AppDatabase_Impl.this);
                }
                return bookDao;
            }
        }
    }

    @Override
    public BookmarkDao bookmarkDao() {
        if (bookmarkDao != null) {
            return bookmarkDao;
        } else {
            synchronized(this) {
                if(bookmarkDao == null) {
                    bookmarkDao = new BookmarkDaoImpl(AppDatabase_Impl.this);
                }
                return bookmarkDao;
            }
        }
    }

    @Override
    public VerseDao chapterDao() {
        if (chapterDao != null) {
            return chapterDao;
        } else {
            synchronized(this) {
                if(chapterDao == null) {
                    chapterDao = new ChapterDaoImpl(AppDatabase_Impl.this);
                }
                return chapterDao;
            }
        }
    }

    @Override
    public FraseDao fraseDao() {
        if (fraseDao != null) {
            return fraseDao;
        } else {
            synchronized(this) {
                if(fraseDao == null) {
                    fraseDao = new FraseDaoImpl(AppDatabase_Impl.this);
                }
                return fraseDao;
            }
        }
    }

    @Override
    public SearchLogDao searchLogDao() {
        if (searchLogDao != null) {
            return searchLogDao;
        } else {
            synchronized(this) {
                if(searchLogDao == null) {
                    searchLogDao = new SearchLogDaoImpl(AppDatabase_Impl.this);
                }
                return searchLogDao;
            }
        }
    }
}
