/*
 * Drives the app from SplashActivity, building the target of each started intent until a
 * MainActivity is reached, then waits for the reader to fill its verse and book views. It then
 * walks the decor view depth first, printing visible texts and image descriptions, followed by the
 * titles of the options menu. The HouseAdsServer is built from test resources before launch and
 * stopped at the end.
 */
package br.com.welviro.bibliajfara;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dorrerex.ads.server.HouseAdsServer;

import br.com.welviro.bibliajfara.activity.MainActivity;
import br.com.welviro.bibliajfara.activity.SplashActivity;

/**
 * The start command's host: launches the app at SplashActivity, follows the activities it starts
 * until the reader shows, and prints what the screen shows. Not part of the test run (see the pom).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The house-ads server answers the banners' local campaigns (the ad network answers "no fill").
        HouseAdsServer houseAds = new HouseAdsServer(RuntimeEnvironment.getApplication(), new String(TestSupport.resource("/house_ads.json"), "UTF-8"), TestSupport.resource("/house_ad.png"));
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("== " + activity.getClass().getSimpleName());
        // Each hop waits until some activity has been started, takes its intent and builds the
        // named class with that intent, so its extras reach it.
        while (!(activity instanceof MainActivity)) {
            final Activity from = activity;
            // waitFor drives the main looper, which lets a delayed start from the previous screen
            // happen.
            TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("== " + activity.getClass().getSimpleName() + " (from " + from.getClass().getSimpleName() + ")");
        }
        final Activity reader = activity;
        // The reader counts as ready once a verse view exists and the book button shows a name.
        TestSupport.waitFor(() -> reader.findViewById(R.id.textViewVerse) != null
                && ((TextView) reader.findViewById(R.id.buttonBook)).getText().length() > 0);
        print(reader.getWindow().getDecorView());
        // The options menu the activity created is read from its shadow, so its items can be
        // listed without opening it.
        Menu menu = shadowOf(reader).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("(menu) " + menu.getItem(i).getTitle());
        }
        houseAds.stop();
    }

    private static void print(View view) {
        // A hidden view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            System.out.println("[" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // A row of texts only, such as a verse's number and text, prints as one line.
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // Once any child is not a TextView, row becomes null and stays null, so the group
                // is printed child by child instead.
                if (!(child instanceof TextView) || row == null) {
                    row = null;
                } else if (child.getVisibility() == View.VISIBLE && ((TextView) child).getText().length() > 0) {
                    row.append(row.length() > 0 ? " " : "").append(((TextView) child).getText());
                }
            }
            // A group with a single child is printed by recursion, not as a row.
            if (row != null && row.length() > 0 && group.getChildCount() > 1) {
                System.out.println(row);
                return;
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                // Of the pager's pages, only the one on screen.
                if (!(group instanceof ViewPager) || group.getChildAt(i).getLeft() == group.getScrollX()) {
                    print(group.getChildAt(i));
                }
            }
        }
    }
}
