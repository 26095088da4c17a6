package app.fonts;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values of the app's own state (launch counts, purchase, backup reminder, database copy) kept in
 * one preferences file. set* and put* write the same way.
 */
public class Preferences {

    /**
     * This is a different file from the one the dialogs write, so these keys are not seen there
     * and the reverse holds too.
     */
    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences("bibliajfara.preferences", Context.MODE_PRIVATE);
    }

    // A key that was never written reads as false or 0.
    public static boolean getBoolean(Context context, String key) {
        return get(context).getBoolean(key, false);
    }

    public static int getInt(Context context, String key) {
        return get(context).getInt(key, 0);
    }

    public static long getLong(Context context, String key) {
        return get(context).getLong(key, 0);
    }

    // commit writes synchronously, so a value is in place before the caller goes on.
    public static void putBoolean(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).commit();
    }

    public static void putInt(Context context, String key, int value) {
        get(context).edit().putInt(key, value).commit();
    }

    public static void putLong(Context context, String key, long value) {
        get(context).edit().putLong(key, value).commit();
    }

    /**
     * set* only delegate to put*, so they also commit synchronously.
     */
    public static void setBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static void setInt(Context context, String key, int value) {
        putInt(context, key, value);
    }
}
