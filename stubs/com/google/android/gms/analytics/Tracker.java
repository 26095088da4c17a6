package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Analytics' Tracker: keeps, in order, the screen names it was given and
 * the hits it was sent (each a copy of the map, with the current screen name under "&cd").
 */
public class Tracker {

    private final int configResId;
    private final List<String> screenNames = new ArrayList<>();
    private final List<Map<String, String>> sentHits = new ArrayList<>();
    private String screenName;

    Tracker(int configResId) {
        this.configResId = configResId;
    }

    public int getConfigResId() {
        return configResId;
    }

    public synchronized void setScreenName(String screenName) {
        this.screenName = screenName;
        screenNames.add(screenName);
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> copy = new HashMap<>(hit);
        if (screenName != null && !copy.containsKey("&cd")) {
            copy.put("&cd", screenName);
        }
        // Only kept here; the real Tracker dispatches the hit to Google Analytics.
        sentHits.add(Collections.unmodifiableMap(copy));
    }

    public synchronized String getScreenName() {
        return screenName;
    }

    /** Every screen name set, oldest first. */
    public synchronized List<String> getScreenNames() {
        return Collections.unmodifiableList(new ArrayList<>(screenNames));
    }

    /** Every hit sent, oldest first. */
    public synchronized List<Map<String, String>> getSentHits() {
        return Collections.unmodifiableList(new ArrayList<>(sentHits));
    }
}
