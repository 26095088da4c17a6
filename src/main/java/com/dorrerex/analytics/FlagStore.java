/*
 * Reads and writes boolean flags in the shared preference file salemAnalytics; NetworkReceiver
 * keeps its connection-status flag here between broadcasts.
 */
package com.dorrerex.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class FlagStore {
    public static boolean getFlag(Context context, String keyName) {
        String pref = "salemAnalytics";
        SharedPreferences sharedPreferences;
        // From API 11, MODE_MULTI_PROCESS is added so the file is reloaded when another process of
        // the app has changed it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            sharedPreferences = context.getSharedPreferences(pref, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        } else {
            sharedPreferences = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        }
        // A key that was never written reads as false.
        return sharedPreferences.getBoolean(keyName, false);
    }

    public static boolean setFlag(Context context, String keyName, boolean flag) {
        String pref = "salemAnalytics";
        SharedPreferences sharedPreferences;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                sharedPreferences = context.getSharedPreferences(pref, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            } else {
                sharedPreferences = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
            }
            SharedPreferences.Editor preferences = sharedPreferences.edit();
            preferences.putBoolean(keyName, flag);
            // commit writes synchronously and returns whether the write succeeded, which setFlag
            // passes on.
            return preferences.commit();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }
}
