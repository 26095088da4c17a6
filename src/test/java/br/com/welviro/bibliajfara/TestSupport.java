package br.com.welviro.bibliajfara;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import org.robolectric.RuntimeEnvironment;

import app.fonts.Preferences;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Waits for the app's background work (Room queries, AsyncTasks) and clears the process-wide
 * singletons that Robolectric would otherwise carry from one test to the next.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten-second budget for the whole wait.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Running posted work before each check lets main-thread callbacks meet the condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The deadline is checked after the condition, so a condition already true never times
            // out.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Gives background threads time to make progress between checks.
            Thread.sleep(10);
        }
    }

    /**
     * The first non-null value the LiveData emits.
     */
    public static <T> T valueOf(LiveData<T> liveData) throws Exception {
        // A one-slot array lets the anonymous observer hand the value out.
        final Object[] holder = new Object[1];
        Observer<T> observer = new Observer<T>() {
            @Override
            public void onChanged(T value) {
                holder[0] = value;
            }
        };
        // observeForever needs no lifecycle owner, so it works outside an activity.
        liveData.observeForever(observer);
        try {
            // Null emissions are passed over by waiting for a value that is not null.
            waitFor(() -> holder[0] != null);
        } finally {
            // The observer is removed on timeout too.
            liveData.removeObserver(observer);
        }
        @SuppressWarnings("unchecked") T value = (T) holder[0];
        return value;
    }

    /**
     * The bytes of a file in src/test/resources, e.g. resource("/house_ad.png").
     */
    public static byte[] resource(String name) throws Exception {
        return java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(TestSupport.class.getResource(name).toURI()));
    }

    /**
     * A fresh start of the app: AnalyticsApplication.onCreate copies the seed database, and the
     * database opens once that is done.
     */
    public static Application startApp() throws Exception {
        resetStatics();
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> Preferences.getBoolean(app, "copied_database"));
        return app;
    }

    /**
     * Forgets the static instances of these classes, as a new process would.
     */
    public static void resetStatics() throws Exception {
        // Each entry is a class name and a static field. If one is renamed, getDeclaredField
        // throws and every test that resets fails.
        String[][] fields = {
                {"br.com.welviro.bibliajfara.room.AppDatabase", "instance"},
                {"app.database.BookDao", "instance"},
                {"app.database.ChapterDao", "instance"},
                {"app.database.VerseDao", "instance"},
                {"app.database.NoteDao", "instance"},
                {"com.dorrerex.analytics.AnalyticsTracker", "instance"},
                {"com.dorrerex.analytics.FacebookTracker", "instance"},
                {"com.dorrerex.ads.AdRequestManager", "instance"},
                {"com.google.android.gms.analytics.GoogleAnalytics", "instance"},
                {"com.bumptech.glide.Glide", "glide"},
                {"com.google.android.gms.ads.doubleclick.PublisherInterstitialAd", "shownAd"},
        };
        for (String[] f : fields) {
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            // Needed because these fields are private.
            field.setAccessible(true);
            // The target is null because the fields are static.
            field.set(null, null);
        }
    }
}
