/*
 * Integer constants for tracker configuration resources; AnalyticsTracker builds its tracker from
 * app_tracker.
 */
package com.dorrerex.analytics;

public final class TrackerResourceIds {

    // Resource IDs
    public static final int app_tracker = 2131820544;
    public static final int global_tracker = 2131820547;
}
