/*
 * Provides one shared Room database, stored under the name bibliajfara, and the DAO accessors for
 * its tables. getInstance builds it lazily under a lock and registers two schema migrations. Each
 * migration rebuilds every table by creating a copy with the wanted schema, copying all rows,
 * dropping the old table and renaming the copy. The second one also adds two bookmark columns to
 * verse. Room chains them, so a database stored at version 5 runs 5 to 6 and then 6 to 7.
 */
package br.com.welviro.bibliajfara.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import br.com.welviro.bibliajfara.room.dao.BibleDao;
import br.com.welviro.bibliajfara.room.dao.BookDao;
import br.com.welviro.bibliajfara.room.dao.BookmarkDao;
import br.com.welviro.bibliajfara.room.dao.FraseDao;
import br.com.welviro.bibliajfara.room.dao.SearchLogDao;
import br.com.welviro.bibliajfara.room.dao.VerseDao;

public abstract class AppDatabase extends RoomDatabase {
    /**
     * Set once by the first getInstance call and returned to every later caller.
     */
    private static AppDatabase instance;
    /**
     * Private monitor, so two threads calling getInstance at once cannot build two databases.
     */
    private static final Object lock = new Object();

    /**
     * Each accessor is named after the table its DAO reads: BibleDao reads verses, VerseDao
     * chapters.
     */
    public abstract BookDao bookDao();

    public abstract BookmarkDao bookmarkDao();

    public abstract VerseDao chapterDao();

    public abstract FraseDao fraseDao();

    public abstract SearchLogDao searchLogDao();

    public abstract BibleDao verseDao();

    /**
     * The first call only configures and builds the Room object; Room opens the file on first use.
     */
    public static AppDatabase getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                // The application context is used so the cached database holds no reference to the
                // activity or service that was passed in.
                final RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(
                        context.getApplicationContext(),
                        AppDatabase.class,
                        "bibliajfara"
                );
                // Room needs a registered step for each version it crosses; with only these two,
                // an upgrade must start at version 5 or 6.
                builder.addMigrations(MIGRATION_5_6);
                builder.addMigrations(MIGRATION_6_7);

                instance = (AppDatabase) builder.build();

            }
            return instance;
        }
    }

    /**
     * Each table is rebuilt through a new copy because SQLite cannot change column types or
     * constraints in place; the NOT NULL, DEFAULT and AUTOINCREMENT clauses make the result match
     * the schema Room checks after migrating.
     */
    static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            // bible
            database.execSQL("CREATE TABLE book1 ("
                    + "_id INTEGER PRIMARY KEY NOT NULL UNIQUE ,"
                    + "name TEXT, "
                    + "name_clear TEXT);");
            // _id values are copied unchanged, so chapter rows that point to book ids stay valid.
            database.execSQL("INSERT INTO book1 (_id, name, name_clear) SELECT _id, name, name_clear FROM book;");
            // The old table must be dropped before the rename, because its name is taken until
            // then.
            database.execSQL("DROP TABLE book;");
            database.execSQL("ALTER TABLE book1 RENAME TO book;");

            database.execSQL("CREATE TABLE verse1 ("
                    + "_id INTEGER PRIMARY KEY NOT NULL UNIQUE ,"
                    + "chapter_id INTEGER NOT NULL DEFAULT 0,"
                    + "verse_number INTEGER NOT NULL DEFAULT 0,"
                    + "verse TEXT);");

            // An explicit NULL does not fall back to DEFAULT 0, so an old row with NULL chapter_id
            // or verse_number makes this statement throw, and the migration stops.
            database.execSQL("INSERT INTO verse1 (_id, chapter_id, verse_number, verse) SELECT _id, chapter_id, verse_number, verse FROM verse;");
            database.execSQL("DROP TABLE verse;");
            database.execSQL("ALTER TABLE verse1 RENAME TO verse;");

            database.execSQL("CREATE TABLE chapter1 ("
                    + "_id INTEGER PRIMARY KEY NOT NULL UNIQUE ,"
                    + "book_id INTEGER NOT NULL DEFAULT 0,"
                    + "chapter_number INTEGER NOT NULL DEFAULT 0);");
            // A NULL book_id or chapter_number in an old row stops the migration here in the same
            // way.
            database.execSQL("INSERT INTO chapter1 (_id, book_id, chapter_number) SELECT _id, book_id, chapter_number FROM chapter;");
            database.execSQL("DROP TABLE chapter;");
            database.execSQL("ALTER TABLE chapter1 RENAME TO chapter;");

            /* Note */

            database.execSQL("CREATE TABLE note1 ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + "title TEXT,"
                    + "note TEXT,"
                    + "verse_ids TEXT,"
                    + "created_at INTEGER NOT NULL DEFAULT 0,"
                    + "modified_at INTEGER NOT NULL DEFAULT 0);");

            // Only the note copy is guarded: if the old database has no note table, the INSERT
            // fails, the error is printed, the DROP is skipped and note1 still becomes an empty
            // note table.
            try {
                database.execSQL("INSERT INTO note1 (_id, title, note, verse_ids, created_at, modified_at) SELECT _id, title, note, verse_ids, created_at, modified_at FROM note;");
                database.execSQL("DROP TABLE note;");
            } catch (Exception e){
                e.printStackTrace();
            }

            database.execSQL("ALTER TABLE note1 RENAME TO note;");

            /* Frases */
            database.execSQL("CREATE TABLE frases1 ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + " autor TEXT,"
                    + " classificacao TEXT,"
                    + " frase TEXT)");

            // With AUTOINCREMENT, copying explicit _id values also moves sqlite_sequence forward,
            // so if the highest copied _id is 42, the next inserted phrase gets 43.
            database.execSQL("INSERT INTO frases1(_id, autor, classificacao, frase) SELECT _id, autor, classificacao, frase FROM frases;");
            database.execSQL("DROP TABLE frases;");
            database.execSQL("ALTER TABLE frases1 RENAME TO frases");

            /* Bookmark */
            database.execSQL("CREATE TABLE bookmark1 ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + " color TEXT,"
                    + " bookId INTEGER NOT NULL,"
                    + " chapterId INTEGER NOT NULL,"
                    + " verseId INTEGER NOT NULL,"
                    + " book TEXT,"
                    + " chapter TEXT,"
                    + " verseNumber text,"
                    + " verse TEXT,"
                    + " time_cad TEXT)");

            // bookId, chapterId and verseId are NOT NULL with no default, so a NULL in any of them
            // in the old table stops the copy and the migration.
            database.execSQL("INSERT INTO bookmark1(_id, color, bookId, chapterId, verseId, book, chapter, verseNumber, verse, time_cad) SELECT _id, color, bookId, chapterId, verseId, book, chapter, verseNumber, verse, time_cad FROM bookmark;");
            database.execSQL("DROP TABLE bookmark;");
            database.execSQL("ALTER TABLE bookmark1 RENAME TO bookmark");

            /* SearchLog */
            database.execSQL("CREATE TABLE search_log1 ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + " reg TEXT,"
                    + " tp TEXT,"
                    + " bookId INTEGER NOT NULL,"
                    + " chapterId INTEGER NOT NULL,"
                    + " verseId INTEGER NOT NULL,"
                    + " time_cad TEXT)");

            // Same create, copy, drop and rename steps; search_log keeps its existing ids.
            database.execSQL("INSERT INTO search_log1(_id, reg, tp, bookId, chapterId, verseId, time_cad) SELECT _id, reg, tp, bookId, chapterId, verseId, time_cad FROM search_log;");
            database.execSQL("DROP TABLE search_log;");
            database.execSQL("ALTER TABLE search_log1 RENAME TO search_log");

        }
    };

    /**
     * Repeats the full rebuild from MIGRATION_5_6, so every database leaving version 6 gets the
     * same table definitions, and then adds the two verse columns.
     */
    static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            // bible
            database.execSQL("CREATE TABLE book1 ("
                    + "_id INTEGER PRIMARY KEY NOT NULL UNIQUE ,"
                    + "name TEXT, "
                    + "name_clear TEXT);");
            database.execSQL("INSERT INTO book1 (_id, name, name_clear) SELECT _id, name, name_clear FROM book;");
            database.execSQL("DROP TABLE book;");
            database.execSQL("ALTER TABLE book1 RENAME TO book;");

            database.execSQL("CREATE TABLE verse1 ("
                    + "_id INTEGER PRIMARY KEY NOT NULL UNIQUE ,"
                    + "chapter_id INTEGER NOT NULL DEFAULT 0,"
                    + "verse_number INTEGER NOT NULL DEFAULT 0,"
                    + "verse TEXT);");

            // As in MIGRATION_5_6, a NULL chapter_id or verse_number in an existing row stops the
            // migration here.
            database.execSQL("INSERT INTO verse1 (_id, chapter_id, verse_number, verse) SELECT _id, chapter_id, verse_number, verse FROM verse;");
            database.execSQL("DROP TABLE verse;");
            database.execSQL("ALTER TABLE verse1 RENAME TO verse;");

            database.execSQL("CREATE TABLE chapter1 ("
                    + "_id INTEGER PRIMARY KEY NOT NULL UNIQUE ,"
                    + "book_id INTEGER NOT NULL DEFAULT 0,"
                    + "chapter_number INTEGER NOT NULL DEFAULT 0);");
            database.execSQL("INSERT INTO chapter1 (_id, book_id, chapter_number) SELECT _id, book_id, chapter_number FROM chapter;");
            database.execSQL("DROP TABLE chapter;");
            database.execSQL("ALTER TABLE chapter1 RENAME TO chapter;");

            /* Note */

            database.execSQL("CREATE TABLE note1 ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + "title TEXT,"
                    + "note TEXT,"
                    + "verse_ids TEXT,"
                    + "created_at INTEGER NOT NULL DEFAULT 0,"
                    + "modified_at INTEGER NOT NULL DEFAULT 0);");

            try {
                // Guarded as in MIGRATION_5_6: a missing note table leaves an empty note table
                // after the rename.
                database.execSQL("INSERT INTO note1 (_id, title, note, verse_ids, created_at, modified_at) SELECT _id, title, note, verse_ids, created_at, modified_at FROM note;");
                database.execSQL("DROP TABLE note;");
            } catch (Exception e){
                e.printStackTrace();
            }

            database.execSQL("ALTER TABLE note1 RENAME TO note;");

            /* Frases */
            database.execSQL("CREATE TABLE frases1 ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + " autor TEXT,"
                    + " classificacao TEXT,"
                    + " frase TEXT)");

            database.execSQL("INSERT INTO frases1(_id, autor, classificacao, frase) SELECT _id, autor, classificacao, frase FROM frases;");
            database.execSQL("DROP TABLE frases;");
            database.execSQL("ALTER TABLE frases1 RENAME TO frases");

            /* Bookmark */
            database.execSQL("CREATE TABLE bookmark1 ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + " color TEXT,"
                    + " bookId INTEGER NOT NULL,"
                    + " chapterId INTEGER NOT NULL,"
                    + " verseId INTEGER NOT NULL,"
                    + " book TEXT,"
                    + " chapter TEXT,"
                    + " verseNumber text,"
                    + " verse TEXT,"
                    + " time_cad TEXT)");

            database.execSQL("INSERT INTO bookmark1(_id, color, bookId, chapterId, verseId, book, chapter, verseNumber, verse, time_cad) SELECT _id, color, bookId, chapterId, verseId, book, chapter, verseNumber, verse, time_cad FROM bookmark;");
            database.execSQL("DROP TABLE bookmark;");
            database.execSQL("ALTER TABLE bookmark1 RENAME TO bookmark");

            /* SearchLog */
            database.execSQL("CREATE TABLE search_log1 ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + " reg TEXT,"
                    + " tp TEXT,"
                    + " bookId INTEGER NOT NULL,"
                    + " chapterId INTEGER NOT NULL,"
                    + " verseId INTEGER NOT NULL,"
                    + " time_cad TEXT)");

            database.execSQL("INSERT INTO search_log1(_id, reg, tp, bookId, chapterId, verseId, time_cad) SELECT _id, reg, tp, bookId, chapterId, verseId, time_cad FROM search_log;");
            database.execSQL("DROP TABLE search_log;");
            database.execSQL("ALTER TABLE search_log1 RENAME TO search_log");

            // ADD COLUMN without a default leaves bookmarkId and bookmarkColor NULL on every
            // existing verse row; both are nullable, so no value has to be supplied.
            database.execSQL("ALTER TABLE verse ADD COLUMN bookmarkId INTEGER");
            database.execSQL("ALTER TABLE verse ADD COLUMN bookmarkColor TEXT");

        }
    };

}
