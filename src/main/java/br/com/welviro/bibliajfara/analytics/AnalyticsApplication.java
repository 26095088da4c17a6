/*
 * Tracks when the app comes back to the foreground and, when it returns through a
 * BillingBaseActivity, logs launch events and may show an ad screen once at least 30 seconds have
 * passed since a stored start time. ForegroundTracker counts started activities and calls
 * handleActivityStart when the count goes from 0 to 1 and recordActivityStoppedTime when it goes
 * from 1 to 0. The start time is kept through Preferences under background_timer. onCreate also
 * registers two notification channels and starts a database copy.
 */
package br.com.welviro.bibliajfara.analytics;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import br.com.welviro.bibliajfara.activity.BillingBaseActivity;
import br.com.welviro.bibliajfara.room.DatabaseCopier;

import app.fonts.Preferences;

import com.dorrerex.analytics.AnalyticsTracker;

import java.util.Calendar;

public class AnalyticsApplication extends Application {

    /**
     * True until the first foreground start of this process; that start only clears the stored
     * timer and shows nothing.
     */
    public boolean isFirstLaunch = true;

    /**
     * Held in memory only, so it starts again at 0 in each new process.
     */
    private int launchCount = 0;

    class ForegroundTracker implements ActivityLifecycleCallbacks {

        /**
         * Activities started and not yet stopped; Android starts the next activity before stopping
         * the previous one, so moving between screens keeps this above 0.
         */
        private int startedCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (0 == startedCount) {
                handleActivityStart(activity);
            }
            startedCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            // Reaching 0 means no activity is visible, so only the time of leaving is stored.
            if (0 == startedCount) {
                recordActivityStoppedTime(AnalyticsApplication.this);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

    }

    private void handleActivityStart(Activity activity) {
        if (isFirstLaunch) {
            isFirstLaunch = false;
            setBackgroundTimer(this, 0L);
        } else {
            if (activity instanceof BillingBaseActivity) {
                // Activities of any other type skip both the event and the timer logic.
                AnalyticsTracker.getInstance(this).logEvent("app_launch");

                // A stored 0 means no start time yet: this return records the current time and
                // shows nothing, which starts the 30-second wait.
                if (getBackgroundTimer(this) == 0L) {
                    recordBackgroundTime(this);
                } else {
                    // Elapsed milliseconds are cut to whole seconds: stored 1,000,000 and now
                    // 1,045,000 give 45, which passes; now 1,020,000 gives 20, which does nothing
                    // and keeps the stored time for the next check.
                    if (((Calendar.getInstance().getTime().getTime() - getBackgroundTimer(this)) / 1000L) >= 30L) {
                        AnalyticsTracker.getInstance(this).logEvent("interstitial_app_launch");

                        ((BillingBaseActivity) activity).showAdsActivity();

                        // Resetting to 0 means the next return only records a fresh time, so two
                        // more returns are needed before another ad.
                        setBackgroundTimer(this, 0L);
                    }
                }
            }
        }
    }

    private long getBackgroundTimer(Context context) {
        return Preferences.getLong(context, "background_timer");
    }

    private void setBackgroundTimer(Context context, long time) {
        Preferences.putLong(context, "background_timer", time);
    }

    private void recordActivityStoppedTime(Context context) {
        Preferences.putLong(context, "activity_stopped_time", Calendar.getInstance().getTime().getTime());
    }

    private void recordBackgroundTime(Context context) {
        Preferences.putLong(context, "background_timer", Calendar.getInstance().getTime().getTime());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new AnalyticsApplication.ForegroundTracker());

        createNotificationChannels();

        // Only exceptions thrown while building the copier or calling copyDatabaseAsync here are
        // caught; they are printed and startup continues.
        try {
            DatabaseCopier copier = new DatabaseCopier(AnalyticsApplication.this);

            copier.copyDatabaseAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createNotificationChannels() {
        // Both calls share one try, so an exception in the daily channel skips the remote one.
        try {
            createDailyNotificationChannel();
            createRemoteNotificationChannel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createDailyNotificationChannel() {
        // Notification channels exist only from API level O; older devices skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE);

            String CHANNEL_ID = "daily_notification_channel";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "Daily Notification Channel",
                    android.app.NotificationManager.IMPORTANCE_HIGH);

            channel.setDescription("Daily Notification Channel");

            channel.enableLights(true);
            channel.setLightColor(Color.RED);

            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{
                    100, 200, 300, 400, 500, 400, 300, 200, 400});

            // For an ID that already exists, Android keeps the user's settings and updates only
            // the name and description, so repeating this at every start does not reset user
            // changes.
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void createRemoteNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE);

            String CHANNEL_ID = "remote_notification_channel";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "Remote Notification Channel",
                    NotificationManager.IMPORTANCE_HIGH);

            channel.setDescription("Remote Notification Channel");

            channel.enableLights(true);
            channel.setLightColor(Color.RED);

            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{
                    100, 200, 300, 400, 500, 400, 300, 200, 400});

            notificationManager.createNotificationChannel(channel);
        }
    }


    /**
     * Returns the count after incrementing: 1 on the first call after creation or reset.
     */
    public int incrementLaunchCount() {
        launchCount++;
        return launchCount;
    }

    public void resetLaunchCount() {
        launchCount = 0;
    }
}
