/*
 * Robolectric tests that drive the search and history screens from start to finish. Each test
 * opens the reader, taps its book button to reach the book picker, and picks a menu item from
 * there. Every new screen is entered by `follow`, which builds the activity from the next intent
 * the application recorded. Searches type into the toolbar field and press the search button. The
 * tests then poll with `waitFor` until the results adapter holds the expected count, because the
 * results arrive later. Recent-search and history lists are seeded by writing search-log rows
 * directly. Opening a verse is checked by drawing the reader's frames until the target row sits
 * still inside its scroll view.
 */
package br.com.welviro.bibliajfara.activity;

import static br.com.welviro.bibliajfara.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.model2.Highlight;
import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.TestSupport;
import br.com.welviro.bibliajfara.room.AppDatabase;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Application context from `TestSupport.startApp`, used to reach the database when seeding
     * rows and checking them.
     */
    private Context app;

    @Before
    public void startApp() throws Exception {
        app = TestSupport.startApp();
        // As on a phone: the toolbar field gets focus only when tapped.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // Robolectric restarts the clock for each test; AnimationUtils would keep the last test's time.
        Field animationState = AnimationUtils.class.getDeclaredField("sAnimationState");
        // The field is private and static, so access must be forced and `get(null)` reads it
        // without an instance; removing the thread's value makes `AnimationUtils` build fresh
        // timing state on its next use.
        animationState.setAccessible(true);
        ((ThreadLocal<?>) animationState.get(null)).remove();
    }

    @Test
    public void searchFindsTheWordInEveryBookAndShowsItInBold() throws Exception {
        // `fromPickerMenu` returns whatever activity the picker's menu item starts, here the
        // search screen.
        Activity search = fromPickerMenu(R.id.action_search);
        RecyclerView results = search(search, "luz");
        // The adapter is filled after the click returns, so its count is polled. Eight rows for
        // "luz" across all books is the same count the data-layer test gets from
        // `getVersesByText`.
        waitFor(() -> results.getAdapter().getItemCount() == 8);
        // `reference` reads `textViewVerseNumber`, so each row shows "book chapter:verse";
        // children 0 and 4 are the first and fifth laid-out rows.
        assertEquals("Gênesis 1:3", reference(results.getChildAt(0)));
        assertEquals("João 1:5", reference(results.getChildAt(4)));
        // `bold` returns the text under the row's first `StyleSpan`, so the searched word must be
        // the first bold run in the verse.
        assertEquals("luz", bold(results.getChildAt(4)));
        assertEquals(View.GONE, search.findViewById(R.id.searchActivityTextViewNoResult).getVisibility());
    }

    @Test
    public void searchKeepsToTheTestamentOrBookPickedAndTellsWhenNothingIsFound() throws Exception {
        Activity search = fromPickerMenu(R.id.action_search);
        View noResult = search.findViewById(R.id.searchActivityTextViewNoResult);
        // An empty word leaves the option panel showing, shows no "no result" message and produces
        // no rows.
        RecyclerView results = search(search, "");
        assertEquals(View.VISIBLE, search.findViewById(R.id.searchOpts).getVisibility());
        assertEquals(View.GONE, noResult.getVisibility());
        assertEquals(0, results.getAdapter().getItemCount());

        // With the New Testament option "semente" matches nothing, as in the data-layer test. The
        // empty state is signalled by the no-result view, not by the count alone.
        search.findViewById(R.id.sOpt_New).performClick();
        search(search, "semente");
        waitFor(() -> noResult.getVisibility() == View.VISIBLE);
        assertEquals(0, results.getAdapter().getItemCount());

        // The Old Testament option gives the four "semente" verses that
        // `getOldTestamentVersesByText` also returns.
        search.findViewById(R.id.sOpt_Old).performClick();
        search(search, "semente");
        waitFor(() -> results.getAdapter().getItemCount() == 4);
        assertEquals(View.GONE, noResult.getVisibility());

        Spinner books = search.findViewById(R.id.bookList);
        // The book spinner is filled later, so all 66 entries are awaited before a position is
        // chosen.
        waitFor(() -> books.getCount() == 66);
        // Position 42 is zero-based, the 43rd book. With the single-book option the three "luz"
        // results expected are all from João.
        books.setSelection(42);
        search.findViewById(R.id.sOpt_Spec).performClick();
        search(search, "luz");
        waitFor(() -> results.getAdapter().getItemCount() == 3);
        assertEquals("João 3:21", reference(results.getChildAt(2)));
    }

    @Test
    public void openingAResultShowsTheVerseInTheReaderAndSavesTheWord() throws Exception {
        Activity search = fromPickerMenu(R.id.action_search);
        RecyclerView results = search(search, "graça");
        // "graça" gives five rows here, matching the New Testament count in the data-layer test.
        waitFor(() -> results.getAdapter().getItemCount() == 5);
        results.getChildAt(1).performClick();
        // Tapping a result starts the reader; `follow` builds it from that intent.
        MainActivity reader = (MainActivity) follow();
        // The search screen finishes after handing over to the reader, so going back does not
        // return to it.
        assertTrue(search.isFinishing());
        // The page index passed is one less than the chapter _id, as in the history test; verse 16
        // must end up scrolled into view.
        waitForVerseInView(reader, 998 - 1, 16);
        // The opened word is stored in the search log as a T_SEARCH row and is the first one
        // returned.
        List<Highlight> recent = TestSupport.valueOf(AppDatabase.getInstance(app).searchLogDao().getSearchLogsByType("T_SEARCH"));
        assertEquals("graça", recent.get(0).getLabel());
    }

    @Test
    public void aRecentSearchIsListedAndATapSearchesAgain() throws Exception {
        // A word search has no place in the text, so book, chapter and verse are all zero.
        save("graça", "T_SEARCH", 0, 0, 0);
        Activity search = fromPickerMenu(R.id.action_search);
        RecyclerView recent = search.findViewById(R.id.rvLastSearched);
        waitFor(() -> recent.getChildCount() == 1);
        // The recent list shows each saved word prefixed with " - ".
        assertEquals(" - graça", ((TextView) recent.getChildAt(0).findViewById(R.id.textListViewSLog)).getText().toString());
        // Tapping a recent word runs the search again: it gives the same five rows as typing
        // "graça", with the word in bold.
        recent.getChildAt(0).performClick();
        RecyclerView results = search.findViewById(R.id.rvResults);
        waitFor(() -> results.getAdapter().getItemCount() == 5);
        assertEquals("graça", bold(results.getChildAt(0)));
    }

    @Test
    public void historyListsVisitedVersesAndReopensTheReaderThere() throws Exception {
        // As VerseSelectionActivity writes it: book id, chapter _id, verse number.
        save("João 3:21", "B_SEARCH", 43, 1000, 21);
        // The picker's history item opens the history screen, which lists B_SEARCH rows.
        Activity history = fromPickerMenu(R.id.action_history);
        RecyclerView rows = history.findViewById(R.id.rvHistory);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("João 3:21", ((TextView) rows.getChildAt(0).findViewById(R.id.textListViewSLog)).getText().toString());
        rows.getChildAt(0).performClick();
        // Chapter _id 1000 is page 999 of the reader's pager, and verse 21 must be in view.
        waitForVerseInView((MainActivity) follow(), 1000 - 1, 21);
        assertTrue(history.isFinishing());
    }

    /** From the reader's book button to the book picker, then the picker's menu item. */
    private Activity fromPickerMenu(int item) throws Exception {
        // `setup()` runs create, start and resume. The book button is still polled for, because
        // the reader may add it after resuming.
        ActivityController<MainActivity> reader = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> reader.get().findViewById(R.id.buttonBook) != null);
        reader.get().findViewById(R.id.buttonBook).performClick();
        Activity books = follow();
        // The picker covers the reader, which stops as on a phone.
        reader.pause().stop();
        // `clickMenuItem` calls the picker's options-item handling directly; the screen it starts
        // is then taken by `follow`.
        shadowOf(books).clickMenuItem(item);
        return follow();
    }

    /**
     * Waits until an activity start has been recorded. `getNextStartedActivity` removes that
     * intent, so each call consumes exactly one start. The activity is then built and resumed with
     * the intent, so it sees its extras.
     */
    private static Activity follow() throws Exception {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    /**
     * Returns the results list straight away, before it is filled; callers poll its adapter count.
     */
    private static RecyclerView search(Activity search, String word) throws Exception {
        EditText field = search.findViewById(R.id.searchCustomToolbarEditText);
        // Touch mode was set in `startApp`, so focus is requested explicitly, as a tap would give
        // it.
        field.requestFocus();
        field.setText(word);
        search.findViewById(R.id.doSearchBtn).performClick();
        return search.findViewById(R.id.rvResults);
    }

    private static String reference(View row) {
        return ((TextView) row.findViewById(R.id.textViewVerseNumber)).getText().toString();
    }

    private static String bold(View row) {
        // The verse text must be a `Spanned`. A row with no `StyleSpan` fails on index 0, so this
        // is only used where a match is expected.
        Spanned text = (Spanned) ((TextView) row.findViewById(R.id.textViewVerse)).getText();
        StyleSpan span = text.getSpans(0, text.length(), StyleSpan.class)[0];
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
    }

    /**
     * Room rejects writes on the main thread, so the insert runs on its own thread. Joining it
     * guarantees the row exists before any screen that lists it is opened.
     */
    private void save(String label, String type, int bookId, int chapterId, int verseNumber) throws Exception {
        Highlight row = new Highlight();
        row.setLabel(label);
        row.setType(type);
        row.setBookId(bookId);
        row.setChapterId(chapterId);
        row.setVerseNumber(verseNumber);
        Thread insert = new Thread(() -> AppDatabase.getInstance(app).searchLogDao().insert(row));
        insert.start();
        insert.join();
    }

    /** Draws the reader's frames until it shows the page given, scrolled and still, with the verse in view. */
    private static void waitForVerseInView(MainActivity reader, int page, int verse) throws Exception {
        View decor = reader.getWindow().getDecorView();
        // The canvas matches the decor view's size, so drawing the decor runs a full frame each
        // poll.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        ViewPager pager = reader.findViewById(R.id.pager);
        // A one-element array lets the lambda keep the scroll offset from the previous poll.
        int[] lastScrollY = {0};
        waitFor(() -> {
            // Each poll moves the main looper's clock on by 50 ms, so posted work and animations
            // advance.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            decor.draw(canvas); // a frame moves the smooth scroll on
            View shown = null;
            // A page counts as shown only when its left edge equals the pager's scrollX. During a
            // page change no child matches, and `shown` stays null.
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).getLeft() == pager.getScrollX()) shown = pager.getChildAt(i);
            }
            if (pager.getCurrentItem() != page || shown == null) return false;
            View scroll = shown.findViewById(R.id.scrV);
            // Verse numbers start at 1 and adapter positions at 0. `findViewByPosition` gives null
            // while that row is not laid out.
            View row = ((RecyclerView) shown.findViewById(R.id.rvVerses)).getLayoutManager().findViewByPosition(verse - 1);
            int[] rowAt = new int[2];
            int[] scrollAt = new int[2];
            // The check passes only once the scroll has moved and then held still across two
            // polls. For example, readings 0, 640, 900, 900 return false three times and go on to
            // the bounds check on the fourth.
            if (row == null || scroll.getScrollY() == 0 || scroll.getScrollY() != lastScrollY[0]) {
                lastScrollY[0] = scroll.getScrollY();
                return false;
            }
            row.getLocationInWindow(rowAt);
            scroll.getLocationInWindow(scrollAt);
            // Window coordinates are compared, so the row must lie fully between the scroll view's
            // top and bottom edges.
            return rowAt[1] >= scrollAt[1] && rowAt[1] + row.getHeight() <= scrollAt[1] + scroll.getHeight();
        });
    }
}
