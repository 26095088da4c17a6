package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener: the callbacks an ad view or interstitial reports
 * to.
 */
public abstract class AdListener {

    /** The ad was closed (interstitial dismissed). */
    public void onAdClosed() {
    }

    /** The user left the application from the ad. */
    public void onAdLeftApplication() {
    }

    /** The ad was loaded. */
    public void onAdLoaded() {
    }

    /** The ad was opened (interstitial shown, overlay opened). */
    public void onAdOpened() {
    }

    /** The load failed; see PublisherAdRequest's ERROR_CODE_* values. */
    public void onAdFailedToLoad(int errorCode) {
    }
}
