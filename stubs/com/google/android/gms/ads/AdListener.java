package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener: the callbacks an ad view or interstitial reports
 * to, under the obfuscated letters the app's listeners override.
 * d() = loaded, a() = closed, c() = left application, e() = opened,
 * onAdFailedToLoad(int) = the load failed with an error code.
 */
public abstract class AdListener {

    /** The ad was closed (interstitial dismissed). */
    public void a() {
    }

    /** The user left the application from the ad. */
    public void c() {
    }

    /** The ad was loaded. */
    public void d() {
    }

    /** The ad was opened (interstitial shown, overlay opened). */
    public void e() {
    }

    /** The load failed; see PublisherAdRequest's ERROR_CODE_* values. */
    public void onAdFailedToLoad(int errorCode) {
    }
}
