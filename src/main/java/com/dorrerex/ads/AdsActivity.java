/*
 * Shows an interstitial for the ad unit id passed in the "interstitial.ad.unit.extra" intent
 * extra, and finishes at once when that extra is null or empty. The callback is installed before
 * showOrFinish is called. Every callback event sets backAllowed back to true. Both a failed load
 * and a successful load finish the activity, and a successful load also records the display time.
 */
package com.dorrerex.ads;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class AdsActivity extends AppCompatActivity {
    private InterstitialManager interstitialAd;
    /**
     * Gates onBackPressed: while false, the back key is ignored. It starts true.
     */
    private boolean backAllowed = true;

    @Override
    public void onBackPressed() {
        if (backAllowed) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.ads_activity);

        String adUnitId = getIntent().getStringExtra("interstitial.ad.unit.extra");

        if (adUnitId != null && !adUnitId.isEmpty()) {
            interstitialAd = new InterstitialManager(this, adUnitId);
            interstitialAd.setCallback(new InterstitialManager.InterstitialCallback() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    backAllowed = true;
                    finish();
                }

                @Override
                public void onAdClosed() {
                    backAllowed = true;
                }

                @Override
                public void onAdLoaded() {
                    backAllowed = true;
                    finish();

                    // finish() only schedules the close, so this still runs with the activity as
                    // its context.
                    InterstitialManager.saveDisplayTime(AdsActivity.this);
                }

                @Override
                public void onAdOpened() {
                    backAllowed = true;
                }

                @Override
                public void onAdLeftApplication() {
                    backAllowed = true;
                }
            });

            interstitialAd.showOrFinish(this);
        } else {
            finish();
        }
    }
}
