/*
 * Sends Google Analytics screen views and events, or, when the boolean resource
 * enable_offline_tracking is true and NetworkUtil reports no connection, writes them to
 * EventDatabase instead. trackEvent and trackScreen choose between sending now and storing, and
 * the private send methods build the hit on a lazily created Tracker. sendOfflineEvents later
 * reads the unsent rows, replays each through trackEvent or trackScreen with an offline_ prefix
 * and marks the row sent. getInstance keeps one shared tracker, but the public constructor lets
 * NetworkReceiver build a fresh one for each flush.
 */
package com.dorrerex.analytics;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dorrerex.analytics.model.EventInfo;
import com.dorrerex.analytics.model.InstallInfo;
import com.dorrerex.analytics.storage.EventDatabase;

import java.util.ArrayList;
import java.util.Map;

public class AnalyticsTracker {
    private static AnalyticsTracker instance;
    private Context context;
    private Tracker tracker;
    /**
     * Never assigned in this class, so createTracker always takes the app_tracker branch.
     */
    private int trackerId = 0;
    /**
     * Read once in the constructor; false sends every hit directly and never touches the database.
     */
    private boolean offlineEnabled = false;

    public AnalyticsTracker(Context context) {
        this.context = context;
        tracker = createTracker();
        offlineEnabled = context.getResources().getBoolean(AnalyticsResourceIds.enable_offline_tracking);
    }

    /**
     * One shared tracker per process, built with the application context.
     */
    public static synchronized AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsTracker(context.getApplicationContext());
        }
        return instance;
    }

    private void sendTrackerEvent(String category, String action, String label, long value, boolean sessionEnd) {
        Log.i("GAnalytics_ACTION", "Setting event: " + category + "-" + action + "-" + label);
        // A null tracker is rebuilt here before use, so callers need no setup order.
        if (tracker == null) {
            tracker = createTracker();
        }
        HitBuilders.EventBuilder evBuilder = new HitBuilders.EventBuilder();
        evBuilder.setCategory(category).setAction(action).setLabel(label).setValue(value);
        Map<String, String> params = evBuilder.build();
        // &sc=end is the Measurement Protocol session control parameter; it closes the current
        // session with this hit.
        if (sessionEnd) {
            params.put("&sc", "end");
        }
        tracker.send(params);
    }

    /**
     * Stores the new tracker in the field as well as returning it, so the constructor assignment
     * and the lazy null checks see the same object.
     */
    private Tracker createTracker() {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        if (trackerId > 0) {
            tracker = analytics.newTracker(trackerId);
        } else {
            tracker = analytics.newTracker(TrackerResourceIds.app_tracker);
        }
        return tracker;
    }

    private void sendScreenName(String screenName) {
        Log.i("GAnalytics_ACTION", "Setting screen name: " + screenName);
        if (tracker == null) {
            tracker = createTracker();
        }
        // The screen name stays set on the tracker, so later event hits carry it too until the
        // next screen is set.
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void sendOfflineEvents() {
        EventDatabase database = new EventDatabase(context);
        ArrayList<InstallInfo> events = database.getOfflineEvents(false);
        ArrayList<EventInfo> screenViews = database.getScreenViews(false);
        // Empty lists only log; the loops below then do nothing.
        if (events.size() <= 0) {
            Log.d("GAnalytics_ACTION", "No offline events");
        }
        if (screenViews.size() <= 0) {
            Log.d("GAnalytics_ACTION", "No offline Screen view");
        }

        for (InstallInfo event : events) {
            // The action gets an offline_ prefix, so a stored action start is sent as
            // offline_start, and the row is marked sent right after.
            trackEvent(event.getCategory(), "offline_" + event.getAction(), event.getLabel(), event.getValue());
            database.markEventSent(event.getId(), true);
        }

        for (EventInfo screenView : screenViews) {
            trackScreen("offline_" + screenView.getScreenName());
            database.markScreenViewSent(screenView.getId(), true);
        }
    }

    public void trackScreen(String screenName) {
        if (offlineEnabled) {
            if (NetworkUtil.isOnline(context)) {
                sendScreenName(screenName);
            } else {
                Log.d("GAnalytics_ACTION", "Insert - ScreenName: " + screenName);
                new EventDatabase(context).saveScreenView(new EventInfo(screenName, false));
            }
        } else {
            sendScreenName(screenName);
        }
    }

    public void trackEvent(String category, String action, String label, long value) {
        if (offlineEnabled) {
            if (NetworkUtil.isOnline(context)) {
                sendTrackerEvent(category, action, label, value, false);
            } else {
                String eventInfo = category + " - " + action + " - " + label + " - " + String.valueOf(value);
                Log.d("GAnalytics_ACTION", "Insert - Event: " + eventInfo);
                new EventDatabase(context).saveEvent(new InstallInfo(category, action, label, value, false));
            }
        } else {
            sendTrackerEvent(category, action, label, value, false);
        }
    }

    /**
     * An app event: its name is the category, the action and the label.
     */
    public void logEvent(String eventName) {
        // For example, logEvent("login") sends category, action and label login with value 0.
        trackEvent(eventName, eventName, eventName, 0);
    }
}
