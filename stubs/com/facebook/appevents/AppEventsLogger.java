package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Facebook's AppEventsLogger: sends nothing; every event logged by any logger is
 * kept, in order, in a list a test reads with getLoggedEventsForTest().
 */
public class AppEventsLogger {

    private static final List<LoggedEvent> loggedEvents = new ArrayList<>();

    private final Context context;

    private AppEventsLogger(Context context) {
        this.context = context;
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    public void logEvent(String eventName, double valueToSum) {
        logEvent(eventName, valueToSum, null);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        LoggedEvent event = new LoggedEvent(eventName, valueToSum,
                parameters == null ? null : new Bundle(parameters));
        synchronized (loggedEvents) {
            // Events stay in memory here until cleared, where Facebook's logger batches them and
            // sends them to Facebook.
            loggedEvents.add(event);
        }
    }

    /** Test hook: every event logged so far, oldest first. */
    public static List<LoggedEvent> getLoggedEventsForTest() {
        synchronized (loggedEvents) {
            return Collections.unmodifiableList(new ArrayList<>(loggedEvents));
        }
    }

    /** Test hook: forgets the logged events. */
    public static void clearLoggedEventsForTest() {
        synchronized (loggedEvents) {
            loggedEvents.clear();
        }
    }

    /** One logged event: its name, value and a copy of its parameters (null when none). */
    public static final class LoggedEvent {
        public final String name;
        public final double valueToSum;
        public final Bundle parameters;

        LoggedEvent(String name, double valueToSum, Bundle parameters) {
            this.name = name;
            this.valueToSum = valueToSum;
            this.parameters = parameters;
        }

        @Override
        public String toString() {
            return name + " " + valueToSum + " " + parameters;
        }
    }
}
