/*
 * Builds a NoteFragment from a Note of two verses passed as a serialized argument, hosts it in a
 * bare FragmentActivity, and checks the title, the note text and one ViewPager page per verse,
 * each showing the verse's address before its text. It then saves the activity's state and writes
 * it to a Parcel, which fails if any saved value cannot be written.
 */
package app.fragments;

import static br.com.welviro.bibliajfara.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.fonts.Preferences;
import app.model2.Note;
import app.model2.Verse;
import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NoteFragmentTest {

    /**
     * The address shown is derived from the chapter id: in the assertions below, 1 yields Gênesis
     * 1 and 1189 yields Apocalipse 22.
     */
    private static Verse verse(int chapterId, int number, String text) {
        Verse verse = new Verse();
        verse.setChapterId(chapterId);
        verse.setVerseNumber(number);
        verse.setText(text);
        return verse;
    }

    /**
     * Joins a page's address and verse TextViews with a space, for example "Gênesis 1:3 Haja
     * luz.".
     */
    private static String page(ViewPager pager, int index) {
        android.view.View page = pager.getChildAt(index);
        return ((TextView) page.findViewById(R.id.notesVerseFragmentTextViewAddress)).getText() + " "
                + ((TextView) page.findViewById(R.id.notesVerseFragmentTextViewVerse)).getText();
    }

    @Test
    public void showsTitleTextAndAPagePerVerse() throws Exception {
        TestSupport.resetStatics();
        Application app = RuntimeEnvironment.getApplication();
        // Waits for the seed database copy to finish before the fragment is built.
        waitFor(() -> Preferences.getBoolean(app, "copied_database"));
        Bundle args = new Bundle();
        Verse marked = verse(1, 3, "Haja luz.");
        Verse.BookInfo mark = new Verse.BookInfo();
        mark.setId(1);
        mark.setColorName("bk_verde");
        // The bookmark gives this verse a nested Verse.BookInfo, which the saved state must also
        // carry.
        marked.setBookmark(mark);
        args.putSerializable("note", new Note("Luz", "Sobre a luz", new ArrayList<>(Arrays.asList(
                marked, verse(1189, 5, "Não haverá noite.")))));
        NoteFragment fragment = new NoteFragment();
        fragment.setArguments(args);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        // commitNow attaches the fragment synchronously, so its views exist for the assertions
        // that follow.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertEquals("Luz", ((TextView) activity.findViewById(R.id.notesFragmentTextViewTitle)).getText().toString());
        assertEquals("Sobre a luz", ((TextView) activity.findViewById(R.id.notesFragmentTextViewNote)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.notesFragmentViewPager);
        // Both pages are made at once: the one shown and the next.
        waitFor(() -> pager.getChildCount() == 2);
        assertEquals("Gênesis 1:3 Haja luz.", page(pager, 0));
        assertEquals("Apocalipse 22:5 Não haverá noite.", page(pager, 1));

        // The pages' verses, a bookmarked one too, are kept when the screen saves its state.
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        // Writing to a Parcel forces every saved value through marshalling; a value that cannot be
        // written throws here.
        state.writeToParcel(Parcel.obtain(), 0);
    }
}
