/*
 * A Robolectric test of the analytics layer. Screen views and events reach the Google Analytics
 * trackers while the device is online, and are held while it is offline. NetworkReceiver sends the
 * held hits, prefixed "offline_", when connectivity comes back, and logs one "Offline_session"
 * event to AppEventsLogger. Network changes are made through the connectivity shadow and a
 * broadcast. checksDone() waits for the receiver's work on its executor before anything is
 * asserted.
 */
package com.dorrerex.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import br.com.welviro.bibliajfara.TestSupport;
import br.com.welviro.bibliajfara.activity.BookMarkActivity;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private Application app;

    @Before
    public void startApp() throws Exception {
        app = TestSupport.startApp();
        AppEventsLogger.clearLoggedEventsForTest();
    }

    /** What a tracker was sent, oldest first: the screen names and the events' actions. */
    private List<String> sent(int tracker) {
        List<String> sent = new ArrayList<>();
        for (Map<String, String> hit : GoogleAnalytics.getInstance(app).getTrackers().get(tracker).getSentHits()) {
            // Event hits are listed by their action "&ea" and all other hits by their screen name
            // "&cd".
            sent.add(hit.get("&t").equals("event") ? hit.get("&ea") : hit.get("&cd"));
        }
        return sent;
    }

    private void networkChanges(boolean online) {
        NetworkInfo network = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        shadowOf(network).setConnectionStatus(online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // The broadcast reaches the registered receivers once the main looper is idled.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the receiver's connection checks, which run off the main thread. */
    private static void checksDone() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // The latch counts down when the executor reaches this task. await gives up after 10 s
        // without throwing, so a stuck check shows up only as a failed assertion.
        NetworkReceiver.checks.execute(done::countDown);
        done.await(10, TimeUnit.SECONDS);
    }

    @Test
    public void screensAndEventsAreSentOrQueuedOfflineUntilTheNetworkIsBack() throws Exception {
        ActivityController<BookMarkActivity> screen = Robolectric.buildActivity(BookMarkActivity.class).setup();
        screen.pause().stop();
        screen.restart().resume();
        // Each resume sends the screen, and the return in between adds app_launch.
        assertEquals(Arrays.asList("Bookmarks", "app_launch", "Bookmarks"), sent(0));

        // Offline, the return's event and screen are kept, and sent once the network is back. The
        // receiver keeps the main thread free while it waits for the connection.
        networkChanges(false);
        new NetworkReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // An idle looper right after onReceive shows the receiver posted no work on the main
        // thread.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        checksDone();
        screen.pause().stop();
        screen.restart().resume();
        // The count stays at 3, so nothing from the offline return reached tracker 0.
        assertEquals(3, sent(0).size());
        networkChanges(true);
        checksDone();
        // The held hits go out on tracker 1, each prefixed "offline_".
        assertEquals(Arrays.asList("offline_app_launch", "offline_Bookmarks"), sent(1));

        // What was sent is not sent again; the return to online is logged once.
        networkChanges(true);
        checksDone();
        // A second online broadcast sends nothing new.
        assertEquals(Arrays.asList(), sent(2));
        int sessions = 0;
        for (AppEventsLogger.LoggedEvent logged : AppEventsLogger.getLoggedEventsForTest()) {
            sessions += logged.name.equals("Offline_session") ? 1 : 0;
        }
        assertEquals(1, sessions);
    }
}
