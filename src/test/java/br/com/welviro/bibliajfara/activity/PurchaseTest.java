/*
 * Tests cover the ad-removal purchase through IabHelper's test hooks. Each launch goes from
 * SplashActivity to the reader it starts. The support prompt counts as shown only while a fragment
 * tagged "remove_ads" exists. The owned purchase is static test state, so it is cleared before and
 * after each test to keep tests apart.
 */
package br.com.welviro.bibliajfara.activity;

import static br.com.welviro.bibliajfara.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.fonts.IabHelper;
import app.fonts.Preferences;
import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startApp() throws Exception {
        TestSupport.startApp();
        IabHelper.clearOwnedPurchasesForTest();
    }

    @After
    public void forgetPurchase() {
        IabHelper.clearOwnedPurchasesForTest();
    }

    /** Starts the app at SplashActivity and returns the reader it opens, with a chapter page shown. */
    private MainActivity launch() throws Exception {
        // The reader is built from the splash's own intent, so the extras it sets reach the
        // reader.
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The ad view appears along with the chapter page.
        waitFor(() -> main.findViewById(R.id.publisherAdView) != null);
        return main;
    }

    private static AlertDialog supportDialog(FragmentActivity activity) {
        // Runs queued fragment commits, so a dialog just added or removed is seen by the tag
        // lookup.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentByTag("remove_ads") == null
                ? null : (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void freeUntilTheUpdatedPurchaseIsFoundThenNoAdsNorPrompt() throws Exception {
        // The second launch; the third would ask for support.
        Preferences.setInt(app, "biblia.jfara.launch_times", 1);
        // The launch counter was set to 1 above, so this is the second launch.
        MainActivity main = launch();
        assertEquals(View.VISIBLE, main.findViewById(R.id.publisherAdView).getVisibility());

        IabHelper.setOwnedPurchaseForTest("remove_ads");
        // Owning the purchase isn't enough. The app learns of it only from the update broadcast
        // below.
        assertFalse(BillingBaseActivity.hasPurchased(app));
        app.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        waitFor(() -> BillingBaseActivity.hasPurchased(app));

        // The next launch hides the ad and shows no prompt.
        main = launch();
        assertEquals(View.GONE, main.findViewById(R.id.publisherAdView).getVisibility());
        assertNull(supportDialog(main));
    }

    @Test
    public void firstAndThirdFreeLaunchesAskConfirmLaunchesThePurchaseCancelCloses() throws Exception {
        MainActivity first = launch();
        // Confirming starts the purchase flow for remove_ads but buys nothing by itself.
        supportDialog(first).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> supportDialog(first) == null);
        assertEquals("remove_ads", IabHelper.getLastLaunchedSkuForTest());
        assertFalse(BillingBaseActivity.hasPurchased(app));

        // The second launch gets no prompt.
        assertNull(supportDialog(launch()));

        MainActivity third = launch();
        Dialog dialog = supportDialog(third);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> supportDialog(third) == null);
        assertFalse(dialog.isShowing());
        // After cancel on the third launch, the fourth launch gets no prompt either.
        assertNull(supportDialog(launch()));
    }
}
