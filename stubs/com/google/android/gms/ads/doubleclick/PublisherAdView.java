package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/**
 * Stand-in for Google Mobile Ads' PublisherAdView: a banner view that never shows network
 * content. Each loadAd() is answered later on the main looper: "no fill" (error code 3) unless a
 * test called setTestLoadResult(true), in which case the listener hears loaded (d()).
 * The same switch decides PublisherInterstitialAd loads. As the real view, it takes its ad size
 * from the layout's app:adSize (BANNER or MEDIUM_RECTANGLE), measures to that size, and a tap on a
 * loaded ad opens it (e()).
 */
public class PublisherAdView extends FrameLayout {

    private static volatile boolean testLoadsSucceed = false;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdSize[] adSizes;
    private String adUnitId;
    private AdListener adListener;
    private int pendingLoads;
    private boolean loaded;

    public PublisherAdView(Context context) {
        super(context);
    }

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only adSize is read in this stub; the real view also takes adUnitId from the layout.
        String size = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "adSize");
        if ("BANNER".equals(size)) {
            setAdSizes(AdSize.BANNER);
        } else if ("MEDIUM_RECTANGLE".equals(size)) {
            setAdSizes(AdSize.MEDIUM_RECTANGLE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AdSize size = getAdSize();
        if (size == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(size.getWidth() * density), widthMeasureSpec),
                resolveSize(Math.round(size.getHeight() * density), heightMeasureSpec));
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (loaded && adListener != null) {
            adListener.onAdOpened();
        }
        return true;
    }

    /**
     * Test hook: true makes every later banner and interstitial load succeed, false (the
     * default) makes them answer "no fill".
     */
    public static void setTestLoadResult(boolean succeed) {
        testLoadsSucceed = succeed;
    }

    /** The value set by setTestLoadResult(boolean). */
    public static boolean getTestLoadResult() {
        return testLoadsSucceed;
    }

    /** Answers a load on the main looper: loaded, or failed with "no fill". */
    static void answerLoad(Handler handler, final Runnable onLoaded, final Runnable onNoFill) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (testLoadsSucceed) {
                    onLoaded.run();
                } else {
                    onNoFill.run();
                }
            }
        });
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes == null ? null : adSizes.clone();
    }

    /** The first size given to setAdSizes, or null when none was set. */
    public AdSize getAdSize() {
        return adSizes == null || adSizes.length == 0 ? null : adSizes[0];
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** The listener is read when the answer arrives, so one set after loadAd still hears it. */
    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    /** True from loadAd() until its answer has been delivered. */
    public boolean isLoading() {
        return pendingLoads > 0;
    }

    public void loadAd(PublisherAdRequest request) {
        pendingLoads++;
        // The request is ignored and nothing is fetched: the answer depends only on
        // setTestLoadResult, where the SDK asks the ad network.
        answerLoad(mainHandler, new Runnable() {
            @Override
            public void run() {
                pendingLoads--;
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                pendingLoads--;
                if (adListener != null) {
                    adListener.onAdFailedToLoad(PublisherAdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
