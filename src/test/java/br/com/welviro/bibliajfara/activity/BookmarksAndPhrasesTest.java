/*
 * Drives the bookmarks and phrases screens through the reader's options menu, on a freshly started
 * app with no active network. Bookmarks are inserted straight into the Room database on a
 * background thread. The lists are read back by measuring and laying out each RecyclerView at a
 * fixed size so its rows exist, then joining chosen TextViews per row. The tests cover the colour
 * and category filters, the copy, share, Facebook and remove buttons, and whether the banner shows
 * to free users and to buyers.
 */
package br.com.welviro.bibliajfara.activity;

import static br.com.welviro.bibliajfara.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.fonts.IabHelper;
import app.model2.BibleVersion;
import app.model2.Commentary;
import app.model2.Reference;
import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.TestSupport;
import br.com.welviro.bibliajfara.room.AppDatabase;

import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class BookmarksAndPhrasesTest {

    /**
     * Set before each test to the application returned by TestSupport.startApp.
     */
    private Context context;

    @Before
    public void startApp() throws Exception {
        context = TestSupport.startApp();
        // Offline, the banner shows its bundled image and asks no ad server.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @After
    public void clearPurchases() {
        // Clears any owned purchase, so the buyer state set in bannerShowsToAFreeUserOnly does not
        // reach later tests.
        IabHelper.clearOwnedPurchasesForTest();
    }

    /** Opens a screen through the reader's options menu. */
    private static Activity open(Activity reader, int menuItem) throws Exception {
        // The menu click only records the started intent; the screen is then built from that
        // intent so its extras arrive.
        shadowOf(reader).clickMenuItem(menuItem);
        Intent next = shadowOf(reader).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    private static Activity reader() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Every bookmark lands in João 3 (book 43, chapter 3); only the colour, verse and text vary.
     */
    private void bookmark(String color, int verse, String text) throws Exception {
        BibleVersion b = new BibleVersion();
        b.setColor(color);
        b.setBookId(43);
        b.setChapterId(3);
        b.setVerseId(verse);
        b.setBookName("João");
        b.setChapter("3");
        b.setVerseNumber(String.valueOf(verse));
        b.setText(text);
        // The insert runs off the main thread, and get() blocks until it is done and rethrows any
        // failure, so the rows exist before a screen opens.
        Executors.newSingleThreadExecutor().submit(() -> AppDatabase.getInstance(context).bookmarkDao().insertBookmarks(Collections.singletonList(b))).get();
    }

    /** The laid-out rows of a list. */
    private static RecyclerView list(Activity activity, int id) {
        RecyclerView rv = activity.findViewById(id);
        // An explicit measure and layout at 480 by 4000 pixels makes the RecyclerView bind its
        // rows, and the height leaves room for the row counts checked here, at most eight.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    /** Each row's texts, joined by spaces. */
    private static List<String> rows(Activity activity, int list, int... ids) {
        // The list is laid out again on each call, so the rows reflect the adapter's latest data.
        RecyclerView rv = list(activity, list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                // Texts are joined with single spaces, so a bookmark row reads "João 3 16 Deus
                // amou o mundo".
                row.append(row.length() > 0 ? " " : "").append(((TextView) rv.getChildAt(i).findViewById(id)).getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }

    private static List<String> bookmarks(Activity activity) {
        // Reads the book, chapter, verse number and verse text of each bookmark row.
        return rows(activity, R.id.rvBookmarks, R.id.bkBook, R.id.bkChapter, R.id.bkVerseNumber, R.id.bkVerse);
    }

    private static void click(Activity activity, int button) {
        // Acts on the first row only; the tests that use it keep a single bookmark in the list.
        list(activity, R.id.rvBookmarks).getChildAt(0).findViewById(button).performClick();
    }

    @Test
    public void bookmarksAreListedWithTheirColourAndFilteredByColour() throws Exception {
        bookmark("bk_verde", 16, "Deus amou o mundo");
        bookmark("bk_azul", 17, "Deus enviou o Filho");
        bookmark("bk_verde", 21, "Quem pratica a verdade vem para a luz");
        Activity screen = open(reader(), R.id.action_bookmarks);
        waitFor(() -> bookmarks(screen).size() == 3);
        assertEquals("João 3 16 Deus amou o mundo", bookmarks(screen).get(0));
        // Row 1 is the verse 17 bookmark, so its marker's background must be the bk_azul colour.
        View marker = list(screen, R.id.rvBookmarks).getChildAt(1).findViewById(R.id.bkMarkerColor);
        assertEquals(context.getColor(R.color.bk_azul), ((ColorDrawable) marker.getBackground()).getColor());

        Spinner colours = screen.findViewById(R.id.spinColors);
        assertEquals(8, colours.getCount());
        assertEquals("Todos", ((Reference) colours.getItemAtPosition(0)).getLink());
        assertEquals("Roxo", ((Reference) colours.getItemAtPosition(7)).getLink());
        // Position 4 keeps only the bk_azul rows, one here; position 3 below keeps bk_verde, two
        // here.
        colours.setSelection(4);
        waitFor(() -> bookmarks(screen).size() == 1);
        assertEquals("João 3 17 Deus enviou o Filho", bookmarks(screen).get(0));
        colours.setSelection(3);
        waitFor(() -> bookmarks(screen).size() == 2);
        assertEquals("João 3 21 Quem pratica a verdade vem para a luz", bookmarks(screen).get(1));

        // A change to the table keeps the filter: the lists of earlier filters do not come back.
        bookmark("bk_azul", 18, "Quem crê não é condenado");
        bookmark("bk_verde", 19, "A luz veio ao mundo");
        // The new verse 19 comes last, after 16 and 21, and the blue verse 18 stays hidden.
        waitFor(() -> bookmarks(screen).size() == 3);
        assertEquals("João 3 19 A luz veio ao mundo", bookmarks(screen).get(2));
    }

    @Test
    public void bookmarkIsCopiedSharedPostedAndRemoved() throws Exception {
        bookmark("bk_ouro", 16, "Deus amou o mundo");
        Activity screen = open(reader(), R.id.action_bookmarks);
        waitFor(() -> bookmarks(screen).size() == 1);

        click(screen, R.id.bkCopy);
        // The copied text is the address, a blank line, the verse and another blank line, then the
        // Bíblia footer; share must send exactly this text.
        String text = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(text.startsWith("João 3:16\n\nDeus amou o mundo\n\nBíblia"));
        assertEquals(context.getString(R.string.text_to_clipboard), ShadowToast.getTextOfLatestToast());

        click(screen, R.id.bkShare);
        // Share wraps an ACTION_SEND intent in a chooser and carries the copied text unchanged.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));

        // The stand-in dialog hands the app's link to a chooser and answers "cancelled" through
        // the screen's CallbackManager; the screen stays.
        click(screen, R.id.bkFacebbok);
        String link = context.getString(R.string.app_share_link);
        assertEquals(link, ShareDialog.getLastShownContentForTest().getContentUrl().toString());
        send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(screen.isFinishing());

        click(screen, R.id.bkRemove);
        // Removal empties both the list and the table, and the table is checked through the DAO's
        // LiveData.
        waitFor(() -> bookmarks(screen).isEmpty());
        assertEquals(0, TestSupport.valueOf(AppDatabase.getInstance(context).bookmarkDao().getAllBookmarks()).size());
    }

    @Test
    public void phrasesAreListedWithAuthorAndFilteredByCategory() throws Exception {
        Activity screen = open(reader(), R.id.action_phrases);
        // With no category chosen the list holds eight phrases; each row joins the phrase and its
        // author.
        waitFor(() -> rows(screen, R.id.rvFrases, R.id.frase).size() == 8);
        assertEquals("A fé é o passo dado antes de ver o chão inteiro. Autor Exemplo",
                rows(screen, R.id.rvFrases, R.id.frase, R.id.autor).get(3));

        Spinner categories = screen.findViewById(R.id.spinCategoria);
        assertEquals("Todas", ((Commentary) categories.getItemAtPosition(0)).getText());
        // The category is found by its title key "amor" instead of a fixed position, while getText
        // gives the label shown, "Amor".
        int love = 0;
        while (!"amor".equals(((Commentary) categories.getItemAtPosition(love)).getTitle())) {
            love++;
        }
        assertEquals("Amor", ((Commentary) categories.getItemAtPosition(love)).getText());
        categories.setSelection(love);
        // Choosing that category narrows the list to three phrases.
        waitFor(() -> rows(screen, R.id.rvFrases, R.id.frase).size() == 3);
        assertEquals("Amar é escolher ficar quando seria mais fácil partir. Anônimo",
                rows(screen, R.id.rvFrases, R.id.frase, R.id.autor).get(2));
    }

    @Test
    public void bannerShowsToAFreeUserOnly() throws Exception {
        Activity reader = reader();
        // Offline and with no purchase, both screens keep their banner view visible.
        assertEquals(View.VISIBLE, open(reader, R.id.action_bookmarks).findViewById(R.id.publisherAdView).getVisibility());
        assertEquals(View.VISIBLE, open(reader, R.id.action_phrases).findViewById(R.id.publisherAdView).getVisibility());

        // The store owns "remove ads": the reader's inventory query marks the user as a buyer.
        IabHelper.setOwnedPurchaseForTest("remove_ads");
        // This reader is built after the purchase is set; once hasPurchased holds, the screens
        // opened from it hide the banner with GONE.
        Activity buyer = reader();
        waitFor(() -> BillingBaseActivity.hasPurchased(context));
        assertEquals(View.GONE, open(buyer, R.id.action_bookmarks).findViewById(R.id.publisherAdView).getVisibility());
        assertEquals(View.GONE, open(buyer, R.id.action_phrases).findViewById(R.id.publisherAdView).getVisibility());
    }
}
