package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

/**
 * Stand-in for Google Mobile Ads' PublisherInterstitialAd: loadAd() is answered later on the
 * main looper, "no fill" unless PublisherAdView.setTestLoadResult(true) was called, in which case
 * the listener hears loaded (d()). show() of a loaded ad reports opened (e()); a test closes the
 * shown ad with closeShownAdForTest(), which reports closed (a()).
 */
public class PublisherInterstitialAd {

    private static PublisherInterstitialAd shownAd;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public PublisherInterstitialAd(Context context) {
        this.context = context;
    }

    /**
     * Test hook: closes the interstitial currently on screen and reports closed (a()) to its
     * listener. Returns false when no interstitial is shown.
     */
    public static boolean closeShownAdForTest() {
        PublisherInterstitialAd ad;
        synchronized (PublisherInterstitialAd.class) {
            ad = shownAd;
            shownAd = null;
        }
        if (ad == null) {
            return false;
        }
        if (ad.adListener != null) {
            ad.adListener.onAdClosed();
        }
        return true;
    }

    /** Test hook: the interstitial on screen, or null. */
    public static synchronized PublisherInterstitialAd getShownAdForTest() {
        return shownAd;
    }

    public Context getContext() {
        return context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * The request is ignored here too: the outcome comes only from
     * PublisherAdView.setTestLoadResult, where the SDK asks the ad network.
     */
    public void loadAd(PublisherAdRequest request) {
        loaded = false;
        PublisherAdView.answerLoad(mainHandler, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(PublisherAdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** Shows a loaded ad once; opened (e()) is reported on the main looper. */
    public void show() {
        if (!loaded) {
            Log.w("PublisherInterstitialAd", "show() called before the ad was loaded");
            return;
        }
        loaded = false;
        synchronized (PublisherInterstitialAd.class) {
            shownAd = this;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdOpened();
                }
            }
        });
    }
}
