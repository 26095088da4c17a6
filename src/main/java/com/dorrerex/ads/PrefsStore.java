package com.dorrerex.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * Reads and writes long values in the shared preferences file named "adsModule".
 */
public class PrefsStore {

    public static long getLong2(Context context, String key) {
        SharedPreferences preferences;

        preferences = context.getSharedPreferences(
                "adsModule", Context.MODE_MULTI_PROCESS);

        // A missing key returns 0, which callers treat as never set.
        return preferences.getLong(key, 0);
    }



    public static void putLong2(Context context, String key, Long _value) {
        SharedPreferences preferences;

        int MODE_MULTI_PROCESS = Context.MODE_MULTI_PROCESS;
        // A null value is dropped silently and nothing is written.
        if (_value != null) {
            preferences = context.getSharedPreferences(
                    "adsModule",
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? MODE_MULTI_PROCESS : 0);
            preferences.edit().putLong(key, _value).commit();
        }
    }

    public static boolean putLongCommit(Context context, String key, long value) {
        try {

            int MODE_MULTI_PROCESS = Context.MODE_MULTI_PROCESS;
            SharedPreferences pref = context.getSharedPreferences("adsModule",
                    MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = pref.edit();
            editor.putLong(key, value);
            // Returns commit's result, false if the write did not reach storage.
            return editor.commit();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }
}
