package com.dorrerex.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Reacts to connectivity broadcasts by polling for a connection, then flushing stored offline
 * analytics.
 */
public class NetworkReceiver extends BroadcastReceiver {

    // The checks wait between tries, so they run one after another on a thread of their own and
    // never on the main thread.
    static final Executor checks = Executors.newSingleThreadExecutor();

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        cm.getActiveNetworkInfo();
        Log.d("SALEM_NET_MONITOR", "Receiver");
        scheduleConnectionCheck(context);
    }


    private void scheduleConnectionCheck(final Context context) {
        checks.execute(new Runnable() {
            @Override
            public void run() {
                // Check the connection up to 10 times, 500 ms apart
                int tries = 10;
                // The sleep comes before each check, so the last check happens about 5 s after
                // posting.
                do {
                    SystemClock.sleep(500);
                    if (NetworkUtil.isOnline(context)) {
                        /*
                        flush events offline
                         */
                        flushOfflineEvents(context);

                    /*
                    If this is the first time we're coming  online after offline
                     */
                        boolean wasOnline = FlagStore.getFlag(context, "salem.analytics.connection.status");
                        // The flag is false after any offline check and when never set, so the
                        // first online check ever also sends Offline_session.
                        if (!wasOnline) {

                            FacebookTracker.getInstance(context)
                                    .sendNamedEvent("Offline_session");
                            FlagStore.setFlag(context, "salem.analytics.connection.status", true);
                        }

                        break;
                    } else {
                        // Recording offline here is what makes the next online check send
                        // Offline_session.
                        FlagStore.setFlag(context, "salem.analytics.connection.status", false);
                    }
                } while ((--tries) > 0);
            }
        });
    }

    synchronized void flushOfflineEvents(Context context) {
        new AnalyticsTracker(context).sendOfflineEvents();
    }
}
