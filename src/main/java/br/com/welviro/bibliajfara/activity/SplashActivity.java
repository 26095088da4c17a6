/*
 * Shows the launch screen and decides what follows it. A notification launch or a completed
 * purchase goes straight on; otherwise an interstitial ad is requested, and the app moves on when
 * the ad fails to load or is closed. proceedToMain opens the verse-of-the-day screen when the
 * launch extras carry a complete verse, and the main screen otherwise. For the main screen it
 * passes a support-prompt flag driven by a stored launch counter.
 */
package br.com.welviro.bibliajfara.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import br.com.welviro.bibliajfara.R;

import app.fonts.Preferences;

import com.dorrerex.ads.InterstitialManager;

import com.crashlytics.android.Crashlytics;
import com.dorrerex.analytics.AnalyticsTracker;
import io.fabric.sdk.android.Fabric;

public class SplashActivity
    extends AppCompatActivity {

    private AnalyticsTracker analyticsTracker;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.activity_splash);

        analyticsTracker = AnalyticsTracker.getInstance(this);

        // Missing extras mean a normal launch rather than a notification launch.
        boolean loadFromNotification =
            (getIntent().getExtras() != null) &&
            (getIntent().getExtras().getBoolean("biblia.jfara.extra.load_from_push_enabled", false));

        if (loadFromNotification || BillingBaseActivity.hasPurchased(this)) {
            proceedToMain();
            return;
        }

        final InterstitialManager interstitial = new InterstitialManager(SplashActivity.this, getString(R.string.interstitial_ad_unit_id));
        // Every outcome except open and leaving the app leads on to the main screen, so a failed
        // ad never blocks startup. A loaded ad is shown by the manager itself.
        interstitial.setCallback(new InterstitialManager.InterstitialCallback() {
            @Override public void onAdFailedToLoad(int errorCode) { proceedToMain(); }

            @Override public void onAdLoaded() {}

            @Override public void onAdClosed() { proceedToMain(); }

            @Override public void onAdOpened() {}

            @Override public void onAdLeftApplication() {}
        });
        interstitial.requestAndShow();
    }

    @Override protected void onResume() {
        super.onResume();
        analyticsTracker.trackScreen("Splash");
    }

    private void proceedToMain() {
        // Any extras at all go through openFromExtras, which itself falls back to the main screen
        // when the verse data is incomplete.
        if (getIntent().getExtras() != null) {
            openFromExtras(getIntent().getExtras());
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("biblia.jfara.extra.display_support_enabled", shouldShowSupportPrompt());
        intent.putExtra("show_popup", true);
        startActivity(intent);
        finish();
    }

    /**
     * For non-buyers each call reads the counter and increments it, returning true only for stored
     * values 0 and 2: the first call returns true, the second false, the third true, and later
     * calls false.
     */
    private boolean shouldShowSupportPrompt() {
        if (BillingBaseActivity.hasPurchased(this))
            return false;

        final int launchTimes = Preferences.getInt(this, "biblia.jfara.launch_times");
        final boolean currentCycle = (launchTimes == 0) || (launchTimes == 2);
        Preferences.setInt(this, "biblia.jfara.launch_times", launchTimes + 1);
        return currentCycle;
    }

    /**
     * Book, chapter and verse arrive as strings and are parsed to ints; a missing key keeps -1.
     */
    private void openFromExtras(Bundle bundle) {
        boolean showPopup = true;
        boolean showInterstitial = false;
        int book = -1, chapter = -1, verse = -1;
        String text = null;
        if(bundle.size() > 0) {
            if(bundle.containsKey("book"))
                book = Integer.parseInt(bundle.getString("book"));
            if(bundle.containsKey("chapter"))
                chapter = Integer.parseInt(bundle.getString("chapter"));
            if(bundle.containsKey("verse"))
                verse = Integer.parseInt(bundle.getString("verse"));
            if(bundle.containsKey("text"))
                text = bundle.getString("text");
        }

        Intent intent;
        // The verse screen needs all four values; if any one is missing, the user is sent to the
        // main screen instead.
        if (book != -1 && chapter != -1 && verse != -1 && text != null) {
            intent = new Intent(this, VerseOfDayActivity.class);
            intent.putExtra("book", book);
            intent.putExtra("chapter", chapter);
            intent.putExtra("verse", verse);
            intent.putExtra("text", text);
            intent.putExtra("show_interstitial", showInterstitial);
        } else {
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("biblia.jfara.extra.display_support_enabled", shouldShowSupportPrompt());
            intent.putExtra("show_popup", showPopup);
        }

        startActivity(intent);
        finish();
    }
}
