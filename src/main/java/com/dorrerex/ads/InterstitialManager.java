package com.dorrerex.ads;

import android.app.Activity;
import android.content.Context;
import android.text.format.Time;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

/**
 * Loads one interstitial per request and enforces a minimum gap between shown ads; ad events are
 * forwarded to an optional InterstitialCallback.
 */
public class InterstitialManager {

    private PublisherInterstitialAd interstitial;
    private String adUnitId;
    private InterstitialCallback callback;
    private Context context;

    public InterstitialManager(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    /**
     * Updates the ad display interval timer
     *
     * @param context - Activity Context
     */
    public static void saveDisplayTime(Context context) {
        // In seconds, under the key isIntervalElapsed reads, so the interval counts from this
        // display.
        PrefsStore.putLong(context, "ads_module_Interstitial_last_show", System.currentTimeMillis() / 1000);
    }

    /**
     * Request for ad to be displayed if the interval between two ads has elapsed
     * @param hostingActivity Call finish on this activity if condition not satisfied
     */
    public void showOrFinish(Activity hostingActivity) {
        // The interval check also records the current time when it passes, so calling it counts as
        // a display even if the ad later fails to load.
        if (isIntervalElapsed()) {
            requestAndShow();
        } else {
            hostingActivity.finish();
        }
    }

    /**
     * Set callback for listening to ad events
     *
     * @param adCallback - InterstitialCallback
     */
    public void setCallback(InterstitialCallback adCallback) {
        // A null argument is ignored, so an existing callback cannot be cleared this way.
        if (adCallback != null) {
            callback = adCallback;
        }
    }

    /**
     * Used for controlling the interval between two ads
     *
     * @return boolean value which indicates interval ok or not
     */
    public boolean isIntervalElapsed() {
        Time now = new Time();
        now.setToNow();
        // Seconds since the epoch; the stored last-show value uses the same unit.
        long nowTime = now.toMillis(false) / 1000;

        // Zero means no ad has been recorded yet, because getLong defaults to 0.
        long before = PrefsStore.getLong(context, "ads_module_Interstitial_last_show");
        // Passes on first use, or when at least 15 seconds have elapsed; a stored time in the
        // future (clock moved back) blocks ads. Example: before 1000, now 1014 fails, now 1015
        // passes.
        boolean isIntervalOk = (before == 0 || (before < nowTime && (nowTime - before) >= 15));
        if (isIntervalOk) {
            // Committed synchronously so a second check right after sees the new time.
            PrefsStore.putLongCommit(context, "ads_module_Interstitial_last_show", nowTime);
        }

        return isIntervalOk;
    }

    // Request an interstitial ad.
    public void requestAndShow() {
        // Create the interstitial.
        interstitial = new PublisherInterstitialAd(context);
        // A new ad object is built on every request, replacing any previous one.
        interstitial.setAdUnitId(adUnitId);
        interstitial.setAdListener(new InterstitialListener());

        // Create ad request.
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();

        // Set on the builder before build(), since the request cannot change once built.
        builder.addTestDevice("8CFACB22D7EFED7517AB21C831BEC662");

        // Begin loading your interstitial.

        PublisherAdRequest adRequest = builder.build();

        // Any exception from loadAd is reported to the callback with the code 999, which is
        // outside the 0 to 3 range errorMessage names.
        try {
            interstitial.loadAd(adRequest);
        } catch (Exception e) {
            if (callback != null) {
                callback.onAdFailedToLoad(999);
            }
        }
    }

    /**
     * Listener for listening to interstitial ad events
     */
    private class InterstitialListener extends AdListener {

        @Override
        public void onAdClosed() {
            if (callback != null) {
                callback.onAdClosed();
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // Logs even when no callback is set, so failures stay visible.
            Log.e("INTERSTITIAL_ADS", errorMessage(errorCode));
            if (callback != null) {
                callback.onAdFailedToLoad(errorCode);
            }
        }

        @Override
        public void onAdLeftApplication() {
            if (callback != null) {
                callback.onAdLeftApplication();
            }
        }

        /**
         * Shows the loaded ad and forwards the loaded event.
         */
        @Override
        public void onAdLoaded() {
            // Checked because the listener may fire while the interstitial field is null.
            if (interstitial != null) {
                interstitial.show();
            }

            if (callback != null) {
                callback.onAdLoaded();
            }
        }

        @Override
        public void onAdOpened() {
            if (callback != null) {
                callback.onAdOpened();
            }
        }

        /**
         * Maps the ad error codes 0 to 3 to readable text; any other code, including 999, gives
         * "Unknown error".
         */
        private String errorMessage(int errorCode) {
            switch (errorCode) {
                case PublisherAdRequest.ERROR_CODE_INTERNAL_ERROR:
                    return "Internal error";
                case PublisherAdRequest.ERROR_CODE_INVALID_REQUEST:
                    return "Invalid request";
                case PublisherAdRequest.ERROR_CODE_NETWORK_ERROR:
                    return "Network Error";
                case PublisherAdRequest.ERROR_CODE_NO_FILL:
                    return "No fill";
                default:
                    return "Unknown error";
            }
        }
    }


    /**
     * All methods run only when a callback has been set with setCallback.
     */
    public interface InterstitialCallback {
        void onAdLoaded();

        void onAdFailedToLoad(int errorCode);

        void onAdOpened();

        void onAdClosed();

        void onAdLeftApplication();
    }
}
