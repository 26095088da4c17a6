/*
 * Robolectric tests cover the splash screen and the reader. The splash decides on the interstitial
 * ad and on the support prompt extra. The reader opens the chapter stored in shared preferences,
 * moves between chapters, marks bookmarks on selected verses, shares text and scrolls to a stored
 * verse. Each page is found through the fragment whose chapterId argument matches the pager, and
 * verse rows are tapped by their child index.
 */
package br.com.welviro.bibliajfara.activity;

import static br.com.welviro.bibliajfara.TestSupport.valueOf;
import static br.com.welviro.bibliajfara.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.fonts.Preferences;
import app.model2.BibleVersion;
import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.TestSupport;
import br.com.welviro.bibliajfara.room.AppDatabase;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void startApp() throws Exception {
        app = TestSupport.startApp();
        prefs = app.getSharedPreferences("br.com.welviro.bibliajfara", Context.MODE_PRIVATE);
    }

    @After
    public void freeAds() {
        // The ad load result is static, so it is reset to keep a loaded ad from leaking into the
        // next test.
        PublisherAdView.setTestLoadResult(false);
    }

    @Test
    public void splashOpensTheReaderAfterTheAdAndPromptsOnTheFirstAndThirdFreeLaunch() throws Exception {
        boolean[] prompts = new boolean[4];
        // Each pass is one more launch, so the prompt flag follows the launch count.
        for (int launch = 0; launch < 4; launch++) {
            prompts[launch] = launchSplash(new Intent()).getBooleanExtra("biblia.jfara.extra.display_support_enabled", false);
        }
        assertTrue(prompts[0] && !prompts[1] && prompts[2] && !prompts[3]);

        // A loaded interstitial is shown; the reader opens once it is closed.
        PublisherAdView.setTestLoadResult(true);
        // With the ad loading, the splash shows it and holds the reader back.
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> PublisherInterstitialAd.getShownAdForTest() != null);
        // Nothing is started while the ad is on screen.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        PublisherInterstitialAd.closeShownAdForTest();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A premium user and a launch from a push skip the ad.
        Intent push = new Intent().putExtra("biblia.jfara.extra.load_from_push_enabled", true);
        // startedAtOnce only creates the splash. The reader intent must exist right after
        // creation, with no ad step.
        assertEquals(MainActivity.class.getName(), startedAtOnce(push).getComponent().getClassName());
        Preferences.putBoolean(app, "has_purchased.bibliajfara", true);
        Intent premium = startedAtOnce(new Intent());
        // The default is true, so this passes only if the extra is present and false.
        assertFalse(premium.getBooleanExtra("biblia.jfara.extra.display_support_enabled", true));
    }

    @Test
    public void readerOpensAtTheStoredChapterWithItsHeaderAndEveryVerse() throws Exception {
        View page = currentPage(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals("Gênesis", text(page, R.id.bookNameText));
        assertEquals("CAPÍTULO 1", text(page, R.id.chapterNumberText));
        RecyclerView verses = page.findViewById(R.id.rvVerses);
        assertEquals(31, verses.getAdapter().getItemCount());

        // In whole-Bible numbering, chapter id 1000 is João 3.
        prefs.edit().putInt("chapterId", 1000).commit();
        View john3 = currentPage(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals("João", text(john3, R.id.bookNameText));
        assertEquals("CAPÍTULO 3", text(john3, R.id.chapterNumberText));
    }

    @Test
    public void nextPreviousAndBottomButtonsMoveAcrossABooksEnd() throws Exception {
        // Chapter 50 is Gênesis' last chapter, so "next" crosses into Êxodo.
        prefs.edit().putInt("chapterId", 50).commit();
        MainActivity reader = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("CAPÍTULO 50", text(currentPage(reader), R.id.chapterNumberText));

        reader.findViewById(R.id.toNextChapter).performClick();
        assertEquals("Êxodo", text(currentPage(reader), R.id.bookNameText));
        // Crossing the book's end also stores the new book id, 2.
        assertEquals(2, prefs.getInt("bookId", 0));

        reader.findViewById(R.id.toPreviousChapter).performClick();
        assertEquals("Gênesis", text(currentPage(reader), R.id.bookNameText));

        currentPage(reader).findViewById(R.id.btnNextChapterBottom).performClick();
        // The bottom button's move arrives later, so the stored id is polled. 51 is Êxodo 1.
        waitFor(() -> prefs.getInt("chapterId", 0) == 51);
        assertEquals("CAPÍTULO 1", text(currentPage(reader), R.id.chapterNumberText));
    }

    @Test
    public void selectedVersesGetTheShareToolbarAndTheChosenBookmarkColour() throws Exception {
        MainActivity reader = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = currentPage(reader);
        tapVerse(page, 2);
        // With one verse selected, both the bookmark bar and the image button show. A second
        // selection hides the image button.
        assertEquals(View.VISIBLE, page.findViewById(R.id.bkBar).getVisibility());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.addToImgBtn).getVisibility());
        tapVerse(page, 3);
        assertEquals(View.GONE, reader.findViewById(R.id.addToImgBtn).getVisibility());

        page.findViewById(R.id.bkMakr3).performClick();
        // The colour is applied to both selected rows, 2 and 3.
        waitFor(() -> verseBackground(page, 3) == app.getColor(R.color.bk_verde));
        assertEquals(app.getColor(R.color.bk_verde), verseBackground(page, 2));
        assertEquals(View.VISIBLE, reader.findViewById(R.id.toNextChapter).getVisibility());

        // Marking a marked verse recolours its bookmark instead of adding one.
        tapVerse(page, 2);
        // Row 2 is already bookmarked, so the purple marker recolours it.
        page.findViewById(R.id.bkMakr7).performClick();
        waitFor(() -> verseBackground(page, 2) == app.getColor(R.color.bk_roxo));
        List<BibleVersion> bookmarks = valueOf(AppDatabase.getInstance(app).bookmarkDao().getAllBookmarks());
        // There are still only two bookmarks. The first is verse "3", row 2, now bk_roxo. Verse
        // numbers are stored as strings.
        assertEquals(2, bookmarks.size());
        assertEquals("bk_roxo", bookmarks.get(0).getColor());
        assertEquals("3", bookmarks.get(0).getVerseNumber());

        // Unselected, a verse's row is plain again, also where the list reuses it for another verse.
        tapVerse(page, 29);
        // The second tap unselects row 29. Underline marks a selected verse, so no laid-out row
        // should keep the flag.
        tapVerse(page, 29);
        RecyclerView rows = page.findViewById(R.id.rvVerses);
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertEquals(0, ((TextView) rows.getChildAt(i).findViewById(R.id.textViewVerse)).getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    @Test
    public void aBookmarkSavedWhileTheReaderClosesIsKept() throws Exception {
        ActivityController<MainActivity> reader = Robolectric.buildActivity(MainActivity.class).setup();
        View page = currentPage(reader.get());
        tapVerse(page, 0);
        page.findViewById(R.id.bkMakr1).performClick();
        // The reader closes once the bookmark is written, before the save's end reaches the main thread.
        ExecutorService db = Executors.newSingleThreadExecutor();
        // Room refuses queries on the main thread by default, so reads go through the
        // single-thread executor. Id 1 is the first bookmark.
        Callable<BibleVersion> saved = () -> AppDatabase.getInstance(app).bookmarkDao().getBookmarkById(1);
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to ten seconds until the row is written.
        while (db.submit(saved).get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        Thread.sleep(200);
        reader.pause().stop().destroy();
        // Runs whatever the save posted back to the main thread after the reader is gone.
        shadowOf(Looper.getMainLooper()).idle();
        // bkMakr1 writes the colour bk_amarelo.
        assertEquals("bk_amarelo", db.submit(saved).get().getColor());
    }

    @Test
    public void sharesSelectedVersesAndTheChapterReference() throws Exception {
        MainActivity reader = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = currentPage(reader);
        tapVerse(page, 0);
        tapVerse(page, 2);
        // The text has a "Gênesis 1" header, then one "(n) text" line per selected verse.
        reader.findViewById(R.id.shareVersesTxt).performClick();

        String shared = sharedText();
        assertTrue(shared.startsWith("Gênesis 1\n(1) Texto de exemplo de Gênesis 1:1"));
        assertTrue(shared.contains("\n(3) Texto de exemplo de Gênesis 1:3"));
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        // Sharing also copies the same text to the clipboard.
        assertEquals(shared, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        page.findViewById(R.id.shareThisChapter).performClick();
        // Sharing the chapter sends only the header line.
        assertEquals("Gênesis 1\n", sharedText());
    }

    @Test
    public void aStoredVerseIsScrolledIntoViewOnce() throws Exception {
        prefs.edit().putInt("chapterId", 1).putInt("verseToScroll", 25).commit();
        MainActivity reader = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = currentPage(reader);
        // Two seconds of main-thread time let the delayed scroll run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(-1, prefs.getInt("verseToScroll", 0));
        NestedScrollView scroll = page.findViewById(R.id.scrV);
        RecyclerView verses = page.findViewById(R.id.rvVerses);
        // The scroll position equals rvVerses' offset plus row 25's offset.
        assertEquals((int) (verses.getY() + verses.getChildAt(25).getY()), scroll.getScrollY());
    }

    private Intent launchSplash(Intent intent) throws Exception {
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        // Waits because the splash may start the reader later, for example after an ad.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent startedAtOnce(Intent intent) {
        Robolectric.buildActivity(SplashActivity.class, intent).create();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * The page the pager shows, once its verses are in.
     */
    private static View currentPage(MainActivity reader) throws Exception {
        // Pager items are zero-based, and the chapterId argument is one-based.
        ViewPager pager = reader.findViewById(R.id.pager);
        final View[] page = new View[1];
        waitFor(() -> {
            for (Fragment fragment : reader.getSupportFragmentManager().getFragments()) {
                // A fragment counts only once it has a view with verses bound and laid out.
                if (fragment.getArguments().getInt("chapterId") == pager.getCurrentItem() + 1 && fragment.getView() != null) {
                    page[0] = fragment.getView();
                    RecyclerView verses = page[0].findViewById(R.id.rvVerses);
                    return verses.getAdapter().getItemCount() > 0 && verses.getChildCount() > 0;
                }
            }
            return false;
        });
        return page[0];
    }

    private static void tapVerse(View page, int row) {
        RecyclerView verses = page.findViewById(R.id.rvVerses);
        verses.getChildAt(row).performClick();
        // Lets the list lay out again, as it does before a person's next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static int verseBackground(View page, int row) {
        RecyclerView verses = page.findViewById(R.id.rvVerses);
        View text = verses.getChildAt(row).findViewById(R.id.textViewVerse);
        // The background must be a ColorDrawable, or the cast throws.
        return ((ColorDrawable) text.getBackground()).getColor();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private String sharedText() {
        // The next started intent is the chooser, which carries the send intent inside it.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }
}
