package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' HitBuilders: builders that turn a hit into the parameter map a
 * Tracker sends, using Measurement Protocol keys ("&t" hit type, "&ec"/"&ea"/"&el"/"&ev" for
 * events).
 */
public class HitBuilders {

    /** An event hit: category, action, label and value. */
    public static class EventBuilder {
        private final Map<String, String> params = new HashMap<>();

        public EventBuilder() {
            params.put("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            params.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            params.put("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            params.put("&el", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            params.put("&ev", Long.toString(value));
            return this;
        }

        /** A new, modifiable map of the hit's parameters. */
        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }

    /** A screen view hit; the screen name comes from the Tracker. */
    public static class ScreenViewBuilder {
        private final Map<String, String> params = new HashMap<>();

        public ScreenViewBuilder() {
            params.put("&t", "screenview");
        }

        /** A new, modifiable map of the hit's parameters. */
        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }
}
