/*
 * Reads and writes long values in one preferences file, "adsModule", so a value written by either
 * put method can be read back through getLong. InterstitialManager stores its last-show time in
 * seconds here and treats the 0 default as none recorded.
 */
package com.dorrerex.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class PrefsStore {

    public static long getLong(Context context, String key) {
        SharedPreferences preferences;

        preferences = context.getSharedPreferences(
                "adsModule", Context.MODE_MULTI_PROCESS);

        // A missing key yields 0, so callers cannot tell a stored zero from no entry.
        return preferences.getLong(key, 0);
    }



    public static void putLong(Context context, String key, Long value) {
        SharedPreferences preferences;

        // A null value writes nothing and leaves any earlier value in place.
        if (value != null) {
            preferences = context.getSharedPreferences(
                    "adsModule",
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
            // commit writes synchronously; its success result is not returned, unlike in
            // putLongCommit.
            preferences.edit().putLong(key, value).commit();
        }
    }

    public static boolean putLongCommit(Context context, String key, long value) {
        try {
            SharedPreferences pref = context.getSharedPreferences("adsModule",
                    Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = pref.edit();
            editor.putLong(key, value);
            return editor.commit();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }
}
