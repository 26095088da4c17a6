/*
 * Robolectric tests drive the reader and its book, chapter and verse pickers through taps,
 * starting from chapter 2 stored in shared preferences. Robolectric only records the intents the
 * app starts, so the test builds each next screen itself. open taps a reader button and stops the
 * reader, next waits for the queued intent and checks its class, follow builds the screen from
 * that intent, and backToReader delivers the last intent to the same reader controller. Results
 * are read from preferences, the pager's current item, row backgrounds and the search log table.
 */
package br.com.welviro.bibliajfara.activity;

import static br.com.welviro.bibliajfara.TestSupport.valueOf;
import static br.com.welviro.bibliajfara.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.OverScroller;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import app.model2.Highlight;
import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.TestSupport;
import br.com.welviro.bibliajfara.room.AppDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The book, chapter and verse pickers, opened from the reader's toolbar buttons with the reader at
 * Gênesis 2.
 */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    private Application app;
    private SharedPreferences prefs;
    private ActivityController<MainActivity> reader;

    @Before
    public void openReaderAtGenesis2() throws Exception {
        app = TestSupport.startApp();
        // Mode 0 is Context.MODE_PRIVATE. This is the preferences file the app reads its position
        // from.
        prefs = app.getSharedPreferences("br.com.welviro.bibliajfara", 0);
        // Chapter ids count across the whole Bible from 1, and the pager shows chapterId − 1, so 2
        // is Gênesis 2 at pager item 1. commit writes synchronously, so the value is in place
        // before the reader is built.
        prefs.edit().putInt("chapterId", 2).commit();
        reader = Robolectric.buildActivity(MainActivity.class).setup();
        // The chapter button's text is the sign that the reader has loaded its position.
        waitFor(() -> text(reader.get(), R.id.buttonChapter).equals("2"));
    }

    @Test
    public void bookPickerMarksTheReadersBookSortsAndOpensTheTappedBooksChapters() throws Exception {
        Activity books = open(R.id.buttonBook, BookSelectionActivity.class).get();
        // Row 0 is Gênesis, the reader's book, so only it has the marked background.
        assertTrue(marked(row(books, R.id.rvBookForSelection, 0)));
        assertFalse(marked(row(books, R.id.rvBookForSelection, 1)));
        assertEquals(66, count(books, R.id.rvBookForSelection));
        // Descending, ascending, then the default order again.
        for (String first : new String[] {"Zacarias", "1 Coríntios", "Gênesis"}) {
            // Each click steps to the next sort order, which may arrive after a delay. Row 0's
            // book name shows which order is in place.
            shadowOf(books).clickMenuItem(R.id.action_sortBy);
            waitFor(() -> text(row(books, R.id.rvBookForSelection, 0), R.id.textViewGridViewBookName).equals(first));
        }
        // With the default order back, row 1 is Êxodo, book 2.
        row(books, R.id.rvBookForSelection, 1).performClick();
        Activity chapters = follow(ChapterSelectionActivity.class).get();
        assertEquals(2, prefs.getInt("bookId", 0));
        // Êxodo's first chapter, where the reader moves.
        assertEquals(51, prefs.getInt("chapterId", 0));
        // Pager item 50 is chapterId 51. Êxodo has 40 chapters.
        waitFor(() -> pager().getCurrentItem() == 50 && count(chapters, R.id.rvChapterForSelection) == 40);
        // The reader is now at Êxodo's chapter 1, so row 0 is marked.
        assertTrue(marked(row(chapters, R.id.rvChapterForSelection, 0)));
    }

    @Test
    public void chapterPickerMarksTheReadersChapterAndOpensTheTappedChaptersVerses() throws Exception {
        Activity chapters = open(R.id.buttonChapter, ChapterSelectionActivity.class).get();
        // Row positions are chapter − 1, so Gênesis 2 is row 1.
        assertTrue(marked(row(chapters, R.id.rvChapterForSelection, 1)));
        assertFalse(marked(row(chapters, R.id.rvChapterForSelection, 0)));
        assertEquals(50, count(chapters, R.id.rvChapterForSelection));
        row(chapters, R.id.rvChapterForSelection, 0).performClick();
        Activity verses = follow(VerseSelectionActivity.class).get();
        assertEquals(1, prefs.getInt("chapterId", 0));
        // Gênesis 1 has 31 verses, and the pager moves to item 0.
        waitFor(() -> pager().getCurrentItem() == 0 && count(verses, R.id.rvVerseForSelection) == 31);

        // A tap on a cell while the grid is being refreshed is dropped.
        View cell = row(verses, R.id.rvVerseForSelection, 0);
        ((RecyclerView) verses.findViewById(R.id.rvVerseForSelection)).getAdapter().notifyDataSetChanged();
        // If this tap went through, it would queue an intent ahead of the one the later chapter
        // tap starts, and the class check in next would fail there.
        cell.performClick();

        // Sorted, the last chapter and the last verse come first.
        shadowOf(chapters).clickMenuItem(R.id.action_sortBy);
        // Both pickers are still alive, so each sorts its own grid.
        shadowOf(verses).clickMenuItem(R.id.action_sortBy);
        waitFor(() -> text(row(chapters, R.id.rvChapterForSelection, 0), R.id.textViewGridViewChaptersVerses).equals("50")
                && text(row(verses, R.id.rvVerseForSelection, 0), R.id.textViewGridViewChaptersVerses).equals("31"));
        // Gênesis 50's verses sorted: the 22nd cell is verse 5, and the reader scrolls to its row.
        row(chapters, R.id.rvChapterForSelection, 0).performClick();
        Activity lastVerses = follow(VerseSelectionActivity.class).get();
        shadowOf(lastVerses).clickMenuItem(R.id.action_sortBy);
        // In this order a cell at position p shows verse n − p. Position 21 showing 5 means
        // Gênesis 50 has 26 verses here.
        waitFor(() -> text(row(lastVerses, R.id.rvVerseForSelection, 21), R.id.textViewGridViewChaptersVerses).equals("5"));
        row(lastVerses, R.id.rvVerseForSelection, 21).performClick();
        backToReader();
        // The picker's order doesn't change the reader: verse 5 is still the page's row 4.
        assertReaderScrolledToRow(4);
    }

    @Test
    public void aSecondOkWhileTheReaderIsStillMovingIsIgnored() throws Exception {
        Activity books = open(R.id.buttonBook, BookSelectionActivity.class).get();
        // The reader's move is held back, as when the second tap comes before it is done.
        List<Runnable> moves = new ArrayList<>();
        // Paused AsyncTasks are handed to this list instead of running, so the reader's move stays
        // pending until the test runs it.
        ShadowPausedAsyncTask.overrideExecutor(moves::add);
        books.findViewById(R.id.makeSelection).performClick();
        books.findViewById(R.id.makeSelection).performClick();
        // The first OK still opens the chapter picker, and this takes its intent.
        next(ChapterSelectionActivity.class);
        long end = System.currentTimeMillis() + 1000;
        // A full second gives a second OK time to queue its own move or intent.
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(1, moves.size());
        // A second chapter picker intent would show up here.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        // Running the held move lets the reader reach Gênesis 1, pager item 0.
        moves.get(0).run();
        waitFor(() -> pager().getCurrentItem() == 0);
    }

    @Test
    public void versePickerOpensTheReaderAtTheTappedVerseLogsItAndMarksItNextTime() throws Exception {
        // Book row 1 is Êxodo, and chapter row 0 is its chapter 1.
        row(open(R.id.buttonBook, BookSelectionActivity.class).get(), R.id.rvBookForSelection, 1).performClick();
        row(follow(ChapterSelectionActivity.class).get(), R.id.rvChapterForSelection, 0).performClick();
        // Verse row 4 is verse 5.
        row(follow(VerseSelectionActivity.class).get(), R.id.rvVerseForSelection, 4).performClick();
        backToReader();
        // The first B_SEARCH log entry is the visit just made.
        Highlight visit = valueOf(AppDatabase.getInstance(app).searchLogDao().getSearchLogsByType("B_SEARCH")).get(0);
        assertEquals("Êxodo 1:5", visit.getLabel());
        assertEquals(2, visit.getBookId());
        assertEquals(51, visit.getChapterId());
        assertEquals(5, visit.getVerseNumber());
        waitFor(() -> pager().getCurrentItem() == 50 && text(reader.get(), R.id.buttonBook).equals("Êxodo"));
        // Verse 5 is row 4 of the Êxodo 1 page.
        assertReaderScrolledToRow(4);

        // OK in the chapter picker keeps Êxodo 1, the reader's chapter.
        open(R.id.buttonChapter, ChapterSelectionActivity.class).get().findViewById(R.id.makeSelection).performClick();
        Activity verses = follow(VerseSelectionActivity.class).get();
        // The verse visited last, verse 5, is marked at row 4.
        assertTrue(marked(row(verses, R.id.rvVerseForSelection, 4)));
        assertFalse(marked(row(verses, R.id.rvVerseForSelection, 0)));
    }

    @Test
    public void okTakesTheCurrentSelectionOnward() throws Exception {
        // OK without a tap keeps the marked book, Gênesis.
        open(R.id.buttonBook, BookSelectionActivity.class).get().findViewById(R.id.makeSelection).performClick();
        Activity chapters = follow(ChapterSelectionActivity.class).get();
        // The reader moves to the book's first chapter.
        waitFor(() -> pager().getCurrentItem() == 0 && count(chapters, R.id.rvChapterForSelection) == 50);
        chapters.findViewById(R.id.makeSelection).performClick();
        Activity verses = follow(VerseSelectionActivity.class).get();
        waitFor(() -> count(verses, R.id.rvVerseForSelection) == 31);
        // OK takes verse 1, the first verse, so the log label ends in 1:1.
        verses.findViewById(R.id.makeSelection).performClick();
        backToReader();
        assertEquals("Gênesis 1:1", valueOf(AppDatabase.getInstance(app).searchLogDao().getSearchLogsByType("B_SEARCH")).get(0).getLabel());
        assertEquals(0, pager().getCurrentItem());
    }

    @Test
    public void cancelInEachPickerTakesTheReaderBackToItsPlace() throws Exception {
        // Depth 0 cancels in the book picker, depth 1 in the chapter picker and depth 2 in the
        // verse picker.
        for (int depth = 0; depth < 3; depth++) {
            Activity picker = open(R.id.buttonBook, BookSelectionActivity.class).get();
            // Tapping Êxodo already moves the reader to its chapter 1, pager item 50.
            row(picker, R.id.rvBookForSelection, 1).performClick();
            if (depth > 0) {
                picker = follow(ChapterSelectionActivity.class).get();
                // Chapter row 1 is Êxodo 2, chapterId 52 and pager item 51.
                row(picker, R.id.rvChapterForSelection, 1).performClick();
                waitFor(() -> pager().getCurrentItem() == 51);
            }
            if (depth > 1) {
                picker = follow(VerseSelectionActivity.class).get();
            }
            waitFor(() -> pager().getCurrentItem() >= 50);
            // Drops intents left from earlier taps, so backToReader finds the intent the cancel
            // starts.
            shadowOf(app).clearNextStartedActivities();
            picker.findViewById(R.id.cancelSelection).performClick();
            backToReader();
            // Cancel puts back the place held before the picker opened: book 1, chapter 2.
            assertEquals(1, prefs.getInt("bookId", 0));
            assertEquals(2, prefs.getInt("chapterId", 0));
            // Pager item 1 is Gênesis 2. The static progress dialog must also be hidden before the
            // next round opens a picker.
            waitFor(() -> pager().getCurrentItem() == 1 && !MainActivity.progressDialog.isShowing()
                    && text(reader.get(), R.id.buttonBook).equals("Gênesis"));
        }
    }

    @Test
    public void menusOpenSearchHistoryAboutAndSettingsSwitchesTheTheme() throws Exception {
        Activity books = open(R.id.buttonBook, BookSelectionActivity.class).get();
        books.findViewById(R.id.makeSelection).performClick();
        ActivityController<ChapterSelectionActivity> chapters = follow(ChapterSelectionActivity.class);
        chapters.get().findViewById(R.id.makeSelection).performClick();
        Activity verses = follow(VerseSelectionActivity.class).get();
        for (Activity picker : new Activity[] {books, chapters.get(), verses}) {
            shadowOf(picker).clickMenuItem(R.id.action_search);
            next(SearchActivity.class);
            // The chapter picker's menu has no history.
            if (picker != chapters.get()) {
                shadowOf(picker).clickMenuItem(R.id.action_history);
                next(BookSearchHistoryActivity.class);
            }
            shadowOf(picker).clickMenuItem(R.id.action_about);
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            assertEquals("Versão 1.0", text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)));
            // Dismissing matters because the wait above checks isShowing, so the next round must
            // wait for a new dialog and not pass on this one.
            ShadowDialog.getLatestDialog().dismiss();
        }

        // "Escuro": the screen is made again in the dark theme and still marks the current chapter.
        Activity light = chapters.get();
        shadowOf(light).clickMenuItem(R.id.action_settings);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // List item 1 is the dark theme.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        // Changing the theme recreates the activity, so the controller returns a new instance.
        waitFor(() -> chapters.get() != light);
        Activity dark = chapters.get();
        assertEquals(R.style.AppThemeDark, themeOf(dark));
        assertEquals(app.getColor(R.color.theme_dark_bg), ((ColorDrawable) dark.findViewById(R.id.toolbar).getBackground()).getColor());
        // OK earlier moved the reader to Gênesis 1, so row 0 is still the marked one.
        assertTrue(marked(row(dark, R.id.rvChapterForSelection, 0)));
        assertFalse(marked(row(dark, R.id.rvChapterForSelection, 1)));
        // The reader follows it when it comes back.
        dark.findViewById(R.id.cancelSelection).performClick();
        backToReader();
        // The reader takes the dark theme once it restarts.
        waitFor(() -> themeOf(reader.get()) == R.style.AppThemeDark);
    }

    /** The reader's page takes the row to scroll to and sets its scroll view's animation to end with that row at the top. */
    private void assertReaderScrolledToRow(int verseRow) throws Exception {
        // The page sets verseToScroll to −1 once it has used the stored row.
        waitFor(() -> prefs.getInt("verseToScroll", 0) == -1);
        View page = null;
        // The pager keeps neighbouring pages as children too. The one whose left edge equals the
        // pager's scroll position is the one on screen.
        for (int i = 0; i < pager().getChildCount(); i++) {
            page = pager().getChildAt(i).getLeft() == pager().getScrollX() ? pager().getChildAt(i) : page;
        }
        ViewGroup verseRows = page.findViewById(R.id.rvVerses);
        // The scroll is animated, so the scroller's final Y, read from the private mScroller
        // field, is its target.
        OverScroller scroller = ReflectionHelpers.getField(page.findViewById(R.id.scrV), "mScroller");
        // The target is rvVerses' offset inside the scroll view plus the row's offset inside
        // rvVerses.
        assertEquals((int) (verseRows.getY() + verseRows.getChildAt(verseRow).getY()), scroller.getFinalY());
    }

    /** A toolbar button opens a picker over the reader, which stops below it. */
    private ActivityController<? extends Activity> open(int button, Class<? extends Activity> picker) throws Exception {
        reader.get().findViewById(button).performClick();
        // A full-screen activity on top pauses and stops the reader. backToReader restarts it.
        reader.pause().stop();
        return follow(picker);
    }

    private <T extends Activity> ActivityController<T> follow(Class<T> type) throws Exception {
        // setup runs the whole lifecycle up to a resumed activity with the queued intent.
        return Robolectric.buildActivity(type, next(type)).setup();
    }

    private Intent next(Class<? extends Activity> type) throws Exception {
        // peek waits without using up the intent. get below takes it, so each intent is read once.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** MainActivity is singleTask: the intent goes to the reader below, which comes to the front. */
    private void backToReader() throws Exception {
        ActivityInfo info = app.getPackageManager().getActivityInfo(new ComponentName(app, MainActivity.class), 0);
        // This check ties the newIntent delivery below to the manifest. With another launch mode,
        // a new reader would be built instead.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        // A stopped activity comes back through restart and then resume.
        reader.newIntent(next(MainActivity.class)).restart().resume();
    }

    private ViewPager pager() {
        return reader.get().findViewById(R.id.pager);
    }

    private static View row(Activity screen, int list, int position) throws Exception {
        RecyclerView.LayoutManager rows = ((RecyclerView) screen.findViewById(list)).getLayoutManager();
        // findViewByPosition is null until that position is laid out, so it is polled.
        waitFor(() -> rows.findViewByPosition(position) != null);
        return rows.findViewByPosition(position);
    }

    private static int count(Activity screen, int list) {
        // Counts the adapter's items, not just the rows on screen.
        return ((RecyclerView) screen.findViewById(list)).getAdapter().getItemCount();
    }

    private boolean marked(View row) {
        // A marked row's background has the colour theme_light_bg. A background that isn't a
        // ColorDrawable throws here.
        return ((ColorDrawable) row.getBackground()).getColor() == app.getColor(R.color.theme_light_bg);
    }

    private static int themeOf(Activity screen) {
        // getThemeResId isn't public, so it is called by reflection.
        return ReflectionHelpers.callInstanceMethod(screen, "getThemeResId");
    }

    private static String text(View screen, int id) {
        return text(screen.findViewById(id));
    }

    private static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
