/*
 * Integer constants for boolean resources; AnalyticsTracker reads enable_offline_tracking through
 * getBoolean to decide whether hits are stored while offline.
 */
package com.dorrerex.analytics;

public final class AnalyticsResourceIds {

    // Resource IDs
    public static final int abc_action_bar_embed_tabs = 2130968576;
    public static final int abc_allow_stacked_button_bar = 2130968577;
    public static final int abc_config_actionMenuItemAllCaps = 2130968578;
    public static final int bc_debug = 2130968579;
    public static final int enable_offline_tracking = 2130968580;
}
