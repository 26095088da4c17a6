/*
 * Robolectric tests of the ad layer. They cover the SalemAdsView banners, the fallback from a
 * failed network banner to a house campaign served by HouseAdsServer or to a bundled image, the
 * periodic refresh and its end when the screen closes, and the AdsActivity interstitial opened on
 * a return to the app. The tests check results mostly through the events FacebookTracker logs to
 * AppEventsLogger and read them back with statuses() and screenStatuses(). They also check the
 * Google Analytics hits and the demo TestActivity. Each test starts a fresh app and clears the
 * logged events, and @After turns ad loads off again and stops any house-ads server the test
 * started.
 */
package com.dorrerex.ads;

import static br.com.welviro.bibliajfara.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrerex.ads.server.HouseAdsServer;
import com.dorrerex.tools.ads.samples.TestActivity;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.fonts.Preferences;
import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.TestSupport;
import br.com.welviro.bibliajfara.activity.BookMarkActivity;
import br.com.welviro.bibliajfara.activity.FrasesActivity;
import br.com.welviro.bibliajfara.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private Application app;
    /**
     * Stays null unless a test starts a house-ads server, and is stopped after each test.
     */
    private HouseAdsServer server;

    @Before
    public void startApp() throws Exception {
        app = TestSupport.startApp();
        // Clearing here leaves only this test's events for statuses() to read.
        AppEventsLogger.clearLoggedEventsForTest();
    }

    @After
    public void stopAds() {
        PublisherAdView.setTestLoadResult(false);
        if (server != null) {
            server.stop();
        }
    }

    /** The statuses FacebookTracker logged for an event, oldest first. */
    private static List<String> statuses(String event) {
        List<String> statuses = new ArrayList<>();
        for (AppEventsLogger.LoggedEvent logged : AppEventsLogger.getLoggedEventsForTest()) {
            if (logged.name.equals(event)) {
                // Events are matched by name, and each match contributes its "Status" parameter,
                // null if absent.
                statuses.add(logged.parameters.getString("Status"));
            }
        }
        return statuses;
    }

    /** The statuses FacebookTracker logged for a screen's banner, of any event, oldest first. */
    private static List<String> screenStatuses(String screen) {
        List<String> statuses = new ArrayList<>();
        for (AppEventsLogger.LoggedEvent logged : AppEventsLogger.getLoggedEventsForTest()) {
            // Calling equals on the argument also tolerates events that carry no "Screen"
            // parameter.
            if (screen.equals(logged.parameters.getString("Screen"))) {
                statuses.add(logged.parameters.getString("Status"));
            }
        }
        return statuses;
    }

    private static ImageView localAd(BookMarkActivity screen) {
        // The tests find the local image at child 1 of the banner, with the network ad inside
        // child 0.
        return (ImageView) ((SalemAdsView) screen.findViewById(R.id.publisherAdView)).getChildAt(1);
    }

    @Test
    public void freeBannerShowsTheNewestActiveHouseCampaignAndRefreshes() throws Exception {
        // Of house_ads.json's 320x50 campaigns, "nova" is the newest one running.
        server = new HouseAdsServer(app, new String(TestSupport.resource("/house_ads.json"), "UTF-8"), TestSupport.resource("/house_ad.png"));
        ImageView house = localAd(Robolectric.buildActivity(BookMarkActivity.class).setup().get());
        waitFor(() -> house.getDrawable() != null);
        // The network banner fails first, which sends the view to the house campaigns.
        assertEquals(Arrays.asList("Requested", "Failed"), statuses("Ad Banner"));
        // The campaign list is fetched first and then the chosen campaign's image.
        assertEquals(Arrays.asList("/ads/US/android.json", "/ads/nova.png"), server.getRequestedPaths());
        assertEquals(Arrays.asList("Requested", "Impression"), statuses("Local Ad Banner"));

        // Tapping the house image opens the campaign's URL with ACTION_VIEW.
        house.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://exemplo.com.br/nova", opened.getDataString());

        // Thirty seconds on the looper clock take the banner through a refresh, whose network
        // request fails again and makes a third request to the server.
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        waitFor(() -> server.getRequestedPaths().size() == 3);
        assertEquals(Arrays.asList("Requested", "Failed", "Failed"), statuses("Ad Banner"));
    }

    @Test
    public void aClosedScreensBannerStopsRefreshing() throws Exception {
        server = new HouseAdsServer(app, new String(TestSupport.resource("/house_ads.json"), "UTF-8"), TestSupport.resource("/house_ad.png"));
        MainActivity reader = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The phrases screen is opened through the reader's menu, and the recorded intent is used
        // to build it.
        shadowOf(reader).clickMenuItem(R.id.action_phrases);
        ActivityController<FrasesActivity> phrases = Robolectric.buildActivity(FrasesActivity.class, shadowOf(reader).getNextStartedActivity()).setup();
        ImageView house = (ImageView) ((SalemAdsView) phrases.get().findViewById(R.id.publisherAdView)).getChildAt(1);
        waitFor(() -> house.getDrawable() != null);
        // Closed right after its refresh has asked the house-ads server, before the answer is delivered.
        while (Collections.frequency(screenStatuses("Phrases"), "Requested") < 3) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // finish() followed by pause, stop and destroy takes the activity through a real close.
        phrases.get().finish();
        phrases.pause().stop().destroy();
        List<String> before = screenStatuses("Phrases");

        // Past the next refresh, with a second for the late answer to arrive: the closed screen's banner asks nothing more.
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        // The looper clock does not move wall time, so a real second is waited for an answer
        // coming back outside the looper.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        // The list is unchanged, so nothing was logged for the screen after it was destroyed.
        assertEquals(before, screenStatuses("Phrases"));
    }

    @Test
    public void withoutAnAnswerEachSizeShowsItsBundledImage() throws Exception {
        // No house-ads server: "no fill", then a failed fetch.
        BookMarkActivity screen = Robolectric.buildActivity(BookMarkActivity.class).setup().get();
        ImageView banner = localAd(screen);
        waitFor(() -> banner.getDrawable() != null);
        // The fallback is the bundled 320x50 image, which has no click listener and so opens
        // nothing.
        assertEquals(320, banner.getDrawable().getIntrinsicWidth());
        assertEquals(50, banner.getDrawable().getIntrinsicHeight());
        assertFalse(banner.hasOnClickListeners());

        // Offline, a medium rectangle shows its own at once and asks nobody.
        NetworkInfo network = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // Marking the active network disconnected is what the view checks before asking for an ad.
        shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        // Clearing again leaves only the rectangle's events.
        AppEventsLogger.clearLoggedEventsForTest();
        // The attributes make a MEDIUM_RECTANGLE that may use local ads, built directly rather
        // than inflated.
        SalemAdsView rectangle = new SalemAdsView(screen, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adSize, "MEDIUM_RECTANGLE").addAttribute(R.attr.allowLocalAds, "true").build());
        ImageView image = (ImageView) rectangle.getChildAt(1);
        waitFor(() -> image.getDrawable() != null);
        assertEquals(300, image.getDrawable().getIntrinsicWidth());
        assertEquals(250, image.getLayoutParams().height);
        // An empty list means that offline not even a "Requested" was logged.
        assertEquals(Arrays.asList(), statuses("Ad Banner"));
    }

    @Test
    public void returnAfterThirtySecondsOpensAnInterstitialAtMostEveryFifteenSeconds() throws Exception {
        ActivityController<BookMarkActivity> screen = Robolectric.buildActivity(BookMarkActivity.class).setup();
        // The first return stores the time; the next, 25 s after it, is too soon; the last, 30 s after it, is not.
        for (long earlier : new long[]{0, 25000, 5000}) {
            screen.pause().stop();
            // Subtracting from the stored time makes the gap look longer without moving any clock.
            // The 25000 from the second pass stays in the stored value, so the third pass's 5000
            // brings it to 30 s.
            Preferences.putLong(app, "background_timer", Preferences.getLong(app, "background_timer") - earlier);
            screen.restart().resume();
        }
        List<String> events = new ArrayList<>();
        // Only hits of type "event" are kept, by their action "&ea".
        for (Map<String, String> hit : GoogleAnalytics.getInstance(app).getTrackers().get(0).getSentHits()) {
            if (hit.get("&t").equals("event")) {
                events.add(hit.get("&ea"));
            }
        }
        // Every return logs app_launch, and only the third, 30 s after the first, also opens the
        // interstitial.
        assertEquals(Arrays.asList("app_launch", "app_launch", "app_launch", "interstitial_app_launch"), events);
        Intent ads = shadowOf(app).getNextStartedActivity();
        assertEquals(AdsActivity.class.getName(), ads.getComponent().getClassName());
        // Exactly one AdsActivity start was recorded.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The host's clock starts at 0, which the interval check takes for "never shown".
        SystemClock.setCurrentTimeMillis(1700000000000L);
        AdsActivity noFill = Robolectric.buildActivity(AdsActivity.class, ads).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With ad loads failing, the interstitial screen closes itself.
        assertTrue(noFill.isFinishing());
        PublisherAdView.setTestLoadResult(true);
        Robolectric.buildActivity(AdsActivity.class, ads).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Straight after that try, even with loads succeeding, no interstitial is shown.
        assertNull(PublisherInterstitialAd.getShownAdForTest());
        // Fifteen seconds later on the looper clock, the next try shows one.
        shadowOf(Looper.getMainLooper()).idleFor(15, TimeUnit.SECONDS);
        Robolectric.buildActivity(AdsActivity.class, ads).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(PublisherInterstitialAd.getShownAdForTest());
    }

    @Test
    public void bannerRequestsImpressionsAndClicksReachFacebook() throws Exception {
        PublisherAdView.setTestLoadResult(true);
        BookMarkActivity screen = Robolectric.buildActivity(BookMarkActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SalemAdsView banner = screen.findViewById(R.id.publisherAdView);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(Arrays.asList("Requested", "Received", "Impression", "Clicked"), statuses("Ad Banner"));
        // Every logged event here is an "Ad Banner" one, so index 3 is the click.
        AppEventsLogger.LoggedEvent clicked = AppEventsLogger.getLoggedEventsForTest().get(3);
        assertEquals("Bookmarks 320x50", clicked.parameters.getString("Screen") + " " + clicked.parameters.getString("Type"));
    }

    @Test
    public void demoShowsTheStaticAdsAndTheListWithAds() throws Exception {
        TestActivity demo = Robolectric.buildActivity(TestActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = demo.findViewById(R.id.tabs);
        assertEquals("Static RecyclerView", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText());
        // The automatic ad view lays out 50 pixels tall.
        assertEquals(50, demo.findViewById(R.id.ad_view_automatic).getHeight());
        assertTrue(ShadowToast.showedToast("Requested") && ShadowToast.showedToast("Failed"));

        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = demo.findViewById(R.id.rv_items);
        // In the list, row 1 is an ad slot with no children and row 2 holds a view 250 pixels
        // tall.
        assertEquals(0, ((ViewGroup) list.getChildAt(1)).getChildCount());
        assertEquals(250, ((ViewGroup) list.getChildAt(2)).getChildAt(0).getHeight());
        // Both pages' automatic listeners report to FacebookTracker.
        assertEquals(Arrays.asList("Requested", "Requested", "Failed", "Failed"), statuses("Ad Banner"));
    }
}
