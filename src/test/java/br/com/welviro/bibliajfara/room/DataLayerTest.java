/*
 * Robolectric tests for the Room data layer over the bundled database. They cover notification
 * channels created at start, copying the database from the asset (or keeping the copy on later
 * runs), and reads of books, chapters and verses. They also cover text search limited by testament
 * or book, bookmarks seen directly and through the verse join, the search log by type, and the
 * phrase table. Queries are read with `TestSupport.valueOf`; writes go through `runInBackground`.
 * `waitFor` polls wherever a write's effect reaches a query later.
 */
package br.com.welviro.bibliajfara.room;

import static br.com.welviro.bibliajfara.TestSupport.valueOf;
import static br.com.welviro.bibliajfara.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.fonts.Preferences;
import app.model2.BibleVersion;
import app.model2.Book;
import app.model2.Chapter;
import app.model2.Highlight;
import app.model2.ReadingSettings;
import app.model2.SearchResult;
import app.model2.Verse;
import br.com.welviro.bibliajfara.TestSupport;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private Context context;
    private AppDatabase db;

    @Before
    public void startApp() throws Exception {
        context = TestSupport.startApp();
        // The same database instance the app uses, opened after `startApp` has copied the file.
        db = AppDatabase.getInstance(context);
    }

    @Test
    public void startCreatesChannelsCopiesTheDatabaseAndKeepsItOnTheNextStart() throws Exception {
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        assertTrue(notifications.getNotificationChannel("daily_notification_channel") != null);
        assertTrue(notifications.getNotificationChannel("remote_notification_channel") != null);
        // 66 books shows the copied database is readable through Room.
        assertEquals(66, valueOf(db.bookDao().getAllBooks()).size());

        // A bookmark in the file shows whether the next copy kept the file or replaced it.
        insertBookmark(1, "bk_verde");
        // With the copied flag still set the copier leaves the file alone, so the bookmark
        // remains.
        copyAgain();
        assertEquals(1, countBookmarksInFile());

        // A copy that never finished is done again from the asset.
        Preferences.setBoolean(context, "copied_database", false);
        copyAgain();
        // Replacing the file from the asset drops the bookmark, and the flag is set again once the
        // copy ends.
        assertEquals(0, countBookmarksInFile());
        assertTrue(Preferences.getBoolean(context, "copied_database"));
    }

    private void copyAgain() throws Exception {
        // The copy runs on `AsyncTask`'s pool. Its completed-task count, taken before the call, is
        // polled until one more task has finished.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long done = pool.getCompletedTaskCount();
        new DatabaseCopier(context).copyDatabaseAsync();
        waitFor(() -> pool.getCompletedTaskCount() > done);
    }

    private int countBookmarksInFile() {
        // The file is opened read-only and directly, not through Room, so the count reflects what
        // is on disk; it is closed in `finally`.
        SQLiteDatabase file = SQLiteDatabase.openDatabase(context.getDatabasePath("bibliajfara").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            return (int) DatabaseUtils.queryNumEntries(file, "bookmark");
        } finally {
            file.close();
        }
    }

    @Test
    public void readsBooksChaptersAndVerses() throws Exception {
        List<Book> books = valueOf(db.bookDao().getAllBooks());
        assertEquals("Gênesis", books.get(0).getName());
        assertEquals("Apocalipse", books.get(65).getName());
        // Name order puts "1 Coríntios" first ascending and "Zacarias" first descending.
        assertEquals("1 Coríntios", valueOf(db.bookDao().getBooksAsc()).get(0).getName());
        assertEquals("Zacarias", valueOf(db.bookDao().getBooksDesc()).get(0).getName());
        assertEquals("Êxodo", valueOf(db.bookDao().getBookById(2)).getName());
        assertEquals(43, valueOf(db.bookDao().getBookByName("João")).getId());

        // Chapter ids run on across books: Gênesis has 50 chapters, so Êxodo's first chapter is id
        // 51. `getByBookId` returns that first chapter.
        assertEquals(50, valueOf(db.chapterDao().getAllByBookId(1)).size());
        assertEquals(51, valueOf(db.chapterDao().getByBookId(2)).getId());
        Chapter exodus1 = valueOf(db.chapterDao().getChapterById(51));
        assertEquals(2, exodus1.getBookId());
        assertEquals(1, exodus1.getNumber());

        List<Verse> genesis1 = valueOf(db.verseDao().getVersesByChapterId(1));
        assertEquals(31, genesis1.size());
        // A verse with no bookmark carries a bookmark object with id 0 and a null colour, not a
        // null bookmark.
        assertEquals(0, genesis1.get(0).getBookmark().getId());
        assertNull(genesis1.get(0).getBookmark().getColorName());
        assertEquals(3, valueOf(db.verseDao().getVerseById(3)).getVerseNumber());
    }

    @Test
    public void searchesTheOldTheNewTestamentOneBookAndAll() throws Exception {
        // Search rows carry book name, chapter number, verse number, chapter _id and verse text,
        // enough to show and open a result.
        List<ReadingSettings> oldOnly = valueOf(db.verseDao().getOldTestamentVersesByText("semente"));
        assertEquals(4, oldOnly.size());
        ReadingSettings first = oldOnly.get(0);
        assertEquals("Gênesis 1:11", first.getBookName() + " " + first.getChapterNumber() + ":" + first.getVerseNumber());
        assertEquals(1, first.getChapterId());
        assertTrue(first.getVerse().contains("semente"));
        assertEquals(0, valueOf(db.verseDao().getNewTestamentVersesByText("semente")).size());
        assertEquals(5, valueOf(db.verseDao().getNewTestamentVersesByText("graça")).size());
        // Limited to book 45, "graça" gives two of its five New Testament matches.
        assertEquals(2, valueOf(db.verseDao().getVersesByTextAndBook("graça", 45)).size());
        assertEquals(8, valueOf(db.verseDao().getVersesByText("luz")).size());
    }

    @Test
    public void bookmarksAreSavedRecoloredListedAndDeleted() throws Exception {
        // Bookmarks are placed on Gênesis 1 verses 3 and 4, whose verse ids equal their numbers.
        insertBookmark(3, "bk_amarelo");
        insertBookmark(4, "bk_azul");
        List<BibleVersion> all = valueOf(db.bookmarkDao().getAllBookmarks());
        assertEquals(2, all.size());
        assertEquals("Gênesis", all.get(0).getBookName());
        // The verse number is stored as a string.
        assertEquals("3", all.get(0).getVerseNumber());

        // A direct, non-observed read must also leave the main thread.
        BibleVersion saved = runInBackground(() -> db.bookmarkDao().getBookmarkById(all.get(0).getId()));
        saved.setColor("bk_roxo");
        runInBackground(() -> { db.bookmarkDao().updateBookmarks(Collections.singletonList(saved)); return null; });
        // The update reaches the colour query later, so it is polled. The old colour then has no
        // rows.
        waitFor(() -> valueOf(db.bookmarkDao().getBookmarksByColor("bk_roxo")).size() == 1);
        assertEquals(0, valueOf(db.bookmarkDao().getBookmarksByColor("bk_amarelo")).size());

        Verse verse3 = valueOf(db.verseDao().getVersesByChapterId(1)).get(2);
        // The third verse of Gênesis 1 now joins to the recoloured bookmark.
        assertEquals(saved.getId(), verse3.getBookmark().getId());
        assertEquals("bk_roxo", verse3.getBookmark().getColorName());

        runInBackground(() -> { db.bookmarkDao().delete(saved); return null; });
        waitFor(() -> valueOf(db.bookmarkDao().getAllBookmarks()).size() == 1);
        // After delete the verse falls back to the empty bookmark, id 0.
        assertEquals(0, valueOf(db.verseDao().getVersesByChapterId(1)).get(2).getBookmark().getId());
    }

    @Test
    public void historyRowsAndPhrasesAreListedByType() throws Exception {
        Highlight visit = new Highlight();
        visit.setLabel("Gênesis 1:3");
        visit.setType("B_SEARCH");
        visit.setBookId(1);
        visit.setChapterId(1);
        visit.setVerseNumber(3);
        runInBackground(() -> { db.searchLogDao().insert(visit); return null; });
        List<Highlight> visits = valueOf(db.searchLogDao().getSearchLogsByType("B_SEARCH"));
        assertEquals(1, visits.size());
        assertEquals("Gênesis 1:3", visits.get(0).getLabel());
        assertEquals(3, visits.get(0).getVerseNumber());
        // Rows are filtered by type, so a B_SEARCH row never appears among T_SEARCH rows.
        assertEquals(0, valueOf(db.searchLogDao().getSearchLogsByType("T_SEARCH")).size());

        List<SearchResult> phrases = valueOf(db.fraseDao().getAllPhrases());
        // The phrase table holds eight rows, three classified "amor", each with author and text.
        assertEquals(8, phrases.size());
        List<SearchResult> love = valueOf(db.fraseDao().getPhrasesByClassification("amor"));
        assertEquals(3, love.size());
        assertTrue(love.get(0).getAuthor() != null && love.get(0).getText() != null);
    }

    private void insertBookmark(int verseId, String color) throws Exception {
        // A complete Gênesis 1 bookmark row, with verse id and verse number set to the same value.
        BibleVersion bookmark = new BibleVersion();
        bookmark.setColor(color);
        bookmark.setBookId(1);
        bookmark.setChapterId(1);
        bookmark.setVerseId(verseId);
        bookmark.setBookName("Gênesis");
        bookmark.setChapter("1");
        bookmark.setVerseNumber(String.valueOf(verseId));
        bookmark.setText("texto");
        runInBackground(() -> { db.bookmarkDao().insertBookmarks(Collections.singletonList(bookmark)); return null; });
    }

    /**
     * Room refuses writes and synchronous reads on the main thread, as the app's callers know.
     */
    private static <T> T runInBackground(java.util.concurrent.Callable<T> work) throws Exception {
        // Each call makes a new single-thread executor and blocks on the result. An exception from
        // `work` comes back wrapped in `ExecutionException`.
        return java.util.concurrent.Executors.newSingleThreadExecutor().submit(work).get();
    }
}
