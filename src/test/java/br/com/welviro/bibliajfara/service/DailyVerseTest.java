/*
 * Robolectric tests of the verse-of-the-day features, end to end from the outside. A boot
 * broadcast makes the app schedule a repeating alarm at the stored hour and minute, 20:00 by
 * default, or no alarm at -1. Firing the alarm queues a NotifyService job, and the notification
 * that job posts opens MainActivity on that verse. A push through FirebaseMsgService with a verse
 * opens VerseOfDayActivity, and one without text opens SplashActivity. VerseOfDayActivity holds
 * its content behind an interstitial for free users, shares and reads the verse, and sends an
 * unknown verse to the reader. Each test gets a fresh app and the preferences in its @Before, and
 * the helpers at the end drive the broadcasts, services and activity starts.
 */
package br.com.welviro.bibliajfara.service;

import static br.com.welviro.bibliajfara.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import app.fonts.IabHelper;
import app.model.VerseLocation;
import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.TestSupport;
import br.com.welviro.bibliajfara.activity.BillingBaseActivity;
import br.com.welviro.bibliajfara.activity.MainActivity;
import br.com.welviro.bibliajfara.activity.SplashActivity;
import br.com.welviro.bibliajfara.activity.VerseOfDayActivity;
import br.com.welviro.bibliajfara.receiver.OnAlarmReceiver;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DailyVerseTest {

    private Application app;
    /**
     * The app's preference file, in which the tests set the notification time and read the
     * reader's scroll state.
     */
    private SharedPreferences prefs;

    @Before
    public void startApp() throws Exception {
        app = TestSupport.startApp();
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = app.getSharedPreferences("br.com.welviro.bibliajfara", 0);
    }

    /**
     * These hooks are static, so without this reset a test that makes ads load, leaves an
     * interstitial open or owns a purchase would carry that into the next test.
     */
    @After
    public void resetStandIns() {
        PublisherAdView.setTestLoadResult(false);
        PublisherInterstitialAd.closeShownAdForTest();
        IabHelper.clearOwnedPurchasesForTest();
    }

    @Test
    public void afterBootTheDailyAlarmPostsTheVerseOfTheDay() throws Exception {
        ScheduledAlarm alarm = boot();
        Calendar when = Calendar.getInstance();
        when.setTimeInMillis(alarm.triggerAtTime);
        // With no hour stored by this test, the alarm falls at 20:00.
        assertEquals(20, when.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, when.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        // The assertion must hold at any hour the test runs, so a 20:00 that has already passed
        // today has to be moved to a later trigger.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());

        // fireAlarm delivers the alarm's PendingIntent, and idling the main looper lets
        // OnAlarmReceiver run.
        shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver does not post the notification itself: it leaves a pending JobScheduler job
        // whose service is NotifyService.
        assertEquals(NotifyService.class.getName(), app.getSystemService(JobScheduler.class).getPendingJob(201).getService().getClassName());

        // The job is not run by Robolectric, so the helper calls onHandleWork directly.
        Notification notification = runNotifyService();
        assertEquals("Versículo do Dia", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("daily_notification_channel", notification.getChannelId());
        String label = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // The text has the form "reference - verse text", so the reference is everything before
        // the first " - ".
        String reference = label.substring(0, label.indexOf(" - "));
        boolean listed = false;
        for (VerseLocation v : NotifyService.getVerseList()) {
            // The reference is rebuilt as getBookName(), a space, getBookId(), a colon and
            // getChapterNumber(). For example, "João", 3 and 16 give "João 3:16". The |= keeps the
            // flag true once any listed verse matches.
            listed |= reference.equals(v.getBookName() + " " + v.getBookId() + ":" + v.getChapterNumber());
        }
        // the seed text of each verse names its reference
        assertTrue(label, listed && label.startsWith(reference + " - Texto de exemplo de " + reference + ","));
    }

    @Test
    public void theAlarmFollowsTheStoredTimeAndIsOffAtMinusOne() throws Exception {
        // commit() writes synchronously, so the next boot already reads -1.
        prefs.edit().putInt("versionNotificationHour", -1).putInt("versionNotificationMinute", 0).commit();
        // At hour -1, no alarm is scheduled at all.
        assertNull(boot());
        prefs.edit().putInt("versionNotificationHour", 7).putInt("versionNotificationMinute", 30).commit();
        Calendar when = Calendar.getInstance();
        when.setTimeInMillis(boot().triggerAtTime);
        assertEquals(7, when.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, when.get(Calendar.MINUTE));
        // A second boot replaces the alarm
        boot();
        // AlarmManager replaces an alarm set with an equal PendingIntent, so the count stays 1
        // only if every boot builds the same one.
        assertEquals(1, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
    }

    @Test
    public void tappingTheDailyNotificationOpensTheReaderAtThatVerse() throws Exception {
        Notification notification = runNotifyService();
        String label = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // Sending the content intent is recorded as a started activity, which follow() then
        // builds.
        notification.contentIntent.send();
        MainActivity reader = follow(MainActivity.class);
        VerseLocation verse = (VerseLocation) reader.getIntent().getSerializableExtra("notificationVerse");
        ViewPager pager = reader.findViewById(R.id.pager);
        // Pages count from 0 and positions from 1. For example, position 1 is page 0.
        assertEquals(verse.getPosition() - 1, pager.getCurrentItem());
        // The test takes -1 in "verseToScroll" as the sign that the reader has used its pending
        // scroll.
        waitFor(() -> prefs.getInt("verseToScroll", 0) == -1);
        // frames carry the smooth scroll to its end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // ViewPager keeps neighbouring pages as children too, so the page on screen is the one
            // whose left edge equals the pager's scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) page = pager.getChildAt(i);
        }
        NestedScrollView scroll = page.findViewById(R.id.scrV);
        // computeScroll applies any position the scroller still has pending before scrollY is
        // read.
        scroll.computeScroll();
        RecyclerView verses = page.findViewById(R.id.rvVerses);
        // getFlag() is used as a 1-based row index, so the verse's row is child getFlag() - 1.
        View row = verses.getChildAt(verse.getFlag() - 1);
        assertTrue(label.startsWith(((TextView) page.findViewById(R.id.bookNameText)).getText() + " "));
        assertTrue(label.endsWith(" - " + ((TextView) row.findViewById(R.id.textViewVerse)).getText()));
        // The row's top in the scroll content is the list's offset plus the row's offset in the
        // list. It is on screen when it lies within scrollY and scrollY plus the height.
        int top = (int) (verses.getY() + row.getY());
        assertTrue(top >= scroll.getScrollY() && top < scroll.getScrollY() + scroll.getHeight());
    }

    @Test
    public void aPushWithAVerseOpensTheVerseOfTheDayAndWithoutOneTheStart() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("book", "43");
        data.put("chapter", "3");
        data.put("verse", "16");
        data.put("text", "Porque Deus amou o mundo");
        // push() gives the message the body "Leia hoje" whenever a title is given.
        Notification notification = push(data, "Palavra");
        assertEquals("Palavra", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Leia hoje", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("remote_notification_channel", notification.getChannelId());
        notification.contentIntent.send();
        VerseOfDayActivity verseOfDay = follow(VerseOfDayActivity.class);
        waitFor(() -> verseOfDay.findViewById(R.id.nvs_content).getVisibility() == View.VISIBLE);
        // Book 43, chapter 3, verse 16 are shown as "João 3:16".
        assertEquals("João 3:16", ((TextView) verseOfDay.findViewById(R.id.tvBookAndChapter)).getText().toString());

        // the same data handed to the start, as the platform does for a push that came in the
        // background, opens the verse of the day too
        Intent start = new Intent(app, SplashActivity.class);
        // The extras are strings here, as in the push data, while openVerseOfDay passes ints.
        for (Map.Entry<String, String> e : data.entrySet()) start.putExtra(e.getKey(), e.getValue());
        Robolectric.buildActivity(SplashActivity.class, start).setup();
        // SplashActivity starts its next screen later, so the test waits until a start is
        // recorded.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        VerseOfDayActivity fromStart = follow(VerseOfDayActivity.class);
        waitFor(() -> fromStart.findViewById(R.id.nvs_content).getVisibility() == View.VISIBLE);

        // Without "text", the tap leads to SplashActivity instead of the verse of the day.
        data.remove("text");
        push(data, "Palavra").contentIntent.send();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // a message with data only shows nothing
        app.getSystemService(NotificationManager.class).cancelAll();
        // With a null title, push() also passes a null body, and no notification is posted.
        assertNull(push(data, null));
    }

    @Test
    public void aFreeUserSeesTheVerseAfterTheInterstitialThenSharesAndReadsIt() throws Exception {
        // Ad loads succeed, so the interstitial has something to show.
        PublisherAdView.setTestLoadResult(true);
        VerseOfDayActivity activity = openVerseOfDay(43, 3, 16);
        View content = activity.findViewById(R.id.nvs_content);
        waitFor(() -> PublisherInterstitialAd.getShownAdForTest() != null);
        // The content stays GONE while the interstitial is up and becomes VISIBLE when it is
        // closed.
        assertEquals(View.GONE, content.getVisibility());
        assertEquals("João 3:16", ((TextView) activity.findViewById(R.id.tvBookAndChapter)).getText().toString());
        assertEquals("Texto de exemplo de João 3:16, sobre o amor que se entrega pelo mundo.",
                ((TextView) activity.findViewById(R.id.tvVerse)).getText().toString());
        PublisherInterstitialAd.closeShownAdForTest();
        assertEquals(View.VISIBLE, content.getVisibility());

        activity.findViewById(R.id.btnShare).performClick();
        // The shared text starts with book and chapter, a newline, then the verse number in
        // parentheses before its text.
        String shared = "João 3\n(16) Texto de exemplo de João 3:16";
        assertTrue(app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString().startsWith(shared));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(shared));

        activity.findViewById(R.id.btnRead).performClick();
        // Reading finishes the verse screen and starts MainActivity, with verse 16 stored under
        // "verseNumber".
        assertTrue(activity.isFinishing());
        MainActivity reader = follow(MainActivity.class);
        assertEquals(999, ((ViewPager) reader.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(16, prefs.getInt("verseNumber", 0));
    }

    @Test
    public void anUnknownVerseLeadsToTheReaderAndAPremiumUserSeesTheVerseAtOnce() throws Exception {
        // Verse 99 of Gênesis 1 is not found, so the screen finishes and starts the reader
        // instead.
        VerseOfDayActivity missing = openVerseOfDay(1, 1, 99);
        waitFor(missing::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        IabHelper.setOwnedPurchaseForTest("remove_ads");
        // Building MainActivity runs the billing check, which records the owned "remove_ads"
        // purchase for hasPurchased to see.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> BillingBaseActivity.hasPurchased(app));
        PublisherAdView.setTestLoadResult(true);
        VerseOfDayActivity activity = openVerseOfDay(1, 1, 3);
        waitFor(() -> activity.findViewById(R.id.nvs_content).getVisibility() == View.VISIBLE);
        // Even with ad loads succeeding, no interstitial is shown to the premium user.
        assertNull(PublisherInterstitialAd.getShownAdForTest());
        assertEquals("Gênesis 1:3", ((TextView) activity.findViewById(R.id.tvBookAndChapter)).getText().toString());
    }

    /**
     * Sends BOOT_COMPLETED, lets the receivers run and returns the next scheduled alarm, or null
     * if there is none. When there is an alarm, it checks that the alarm targets OnAlarmReceiver.
     */
    private ScheduledAlarm boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // peek leaves the alarm in the shadow's list, so later counts still include it.
        ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        if (alarm != null) {
            assertEquals(OnAlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        return alarm;
    }

    private Notification runNotifyService() {
        NotifyService service = Robolectric.buildService(NotifyService.class).create().get();
        service.onHandleWork(new Intent(app, OnAlarmReceiver.class));
        // get(0) throws if nothing was posted, which fails the calling test.
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
    }

    private Notification push(Map<String, String> data, String title) {
        FirebaseMsgService service = Robolectric.buildService(FirebaseMsgService.class).create().get();
        // The body is "Leia hoje" when a title is given and null otherwise. getNotification(0)
        // gives the notification with id 0, or null.
        service.onMessageReceived(new RemoteMessage(data, title, title == null ? null : "Leia hoje"));
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
    }

    /**
     * Starts VerseOfDayActivity with int extras and empty text, run through create, start and
     * resume.
     */
    private VerseOfDayActivity openVerseOfDay(int book, int chapter, int verse) {
        Intent intent = new Intent(app, VerseOfDayActivity.class);
        intent.putExtra("book", book);
        intent.putExtra("chapter", chapter);
        intent.putExtra("verse", verse);
        intent.putExtra("text", "");
        return Robolectric.buildActivity(VerseOfDayActivity.class, intent).setup().get();
    }

    /**
     * Takes the next started intent off Robolectric's queue, checks its target class and builds
     * that activity with it. A second call sees the following start.
     */
    private <T extends android.app.Activity> T follow(Class<T> type) throws Exception {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
