package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Analytics' GoogleAnalytics: the process-wide instance that makes
 * Trackers. It sends nothing anywhere; it keeps every tracker it made so a test can read what
 * they were sent.
 */
public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Context context;
    private final List<Tracker> trackers = new ArrayList<>();

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new GoogleAnalytics(app != null ? app : context);
        }
        return instance;
    }

    /** Test hook: forgets the instance and its trackers. */
    public static synchronized void resetForTest() {
        instance = null;
    }

    /** A new tracker configured by the given XML resource. */
    public synchronized Tracker newTracker(int configResId) {
        // The resource is never read; the real library configures the tracker from it.
        Tracker tracker = new Tracker(configResId);
        trackers.add(tracker);
        return tracker;
    }

    /** Every tracker made so far, oldest first. */
    public synchronized List<Tracker> getTrackers() {
        return Collections.unmodifiableList(new ArrayList<>(trackers));
    }

    public Context getContext() {
        return context;
    }
}
