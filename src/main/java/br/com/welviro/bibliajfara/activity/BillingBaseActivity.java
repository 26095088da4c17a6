/*
 * Sets the theme from stored preferences, runs an in-app billing helper and records whether the
 * remove_ads product is owned. onCreate starts the helper's setup. When setup succeeds, it
 * registers fontReceiver for purchase-update broadcasts and queries the inventory, and each later
 * broadcast reaches onFontChanged, which queries again. The inventory listener and the purchase
 * listener both write the same two boolean preferences through markPurchased and
 * markAfterPurchase. Those methods only ever store true, so this class never clears a stored
 * purchase. Other screens read the flag through the static hasPurchased to decide whether to show
 * ads.
 */
package br.com.welviro.bibliajfara.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import br.com.welviro.bibliajfara.R;

import app.fonts.ErrorInfo;
import app.fonts.FontChangeReceiver;
import app.fonts.IabHelper;
import app.fonts.Inventory;
import app.fonts.Preferences;
import app.fonts.Purchase;

import com.dorrerex.ads.AdsActivity;

public class BillingBaseActivity extends AppCompatActivity implements FontChangeReceiver.FontChangeListener {

    /**
     * Created in onCreate before setup starts; both listeners and the setup callback check it for
     * null before acting on a result.
     */
    protected IabHelper billingHelper;

    /**
     * Receiver for purchase-update broadcasts, created once setup succeeds or on restart and
     * unregistered in onStop; it calls back onFontChanged.
     */
    protected FontChangeReceiver fontReceiver;

    /**
     * Preferences file opened at the start of onCreate, before anything reads it; subclasses also
     * read it for theme and reading position.
     */
    SharedPreferences prefs;

    /**
     * Set only when the SDK check passes and the preferences already hold isDarkTheme; otherwise
     * it stays false.
     */
    boolean darkTheme;

    /**
     * A failed query is only logged. A successful one looks up remove_ads, and stores the flags
     * only when that purchase is present and passes verifyPurchase. When the product is missing
     * nothing is written, so an earlier true flag stays.
     */
    IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(ErrorInfo result, Inventory inventory) {
            Log.d("INAPP_BIBLIA", "Query inventory finished.");
            if (BillingBaseActivity.this.billingHelper != null) {
                if (result.isFailure()) {
                    Log.e("INAPP_BIBLIA", "Failed to query inventory: " + result);
                } else {
                    Log.d("INAPP_BIBLIA", "Query inventory was successful.");
                    Purchase removeAdPurchase = inventory.getPurchase("remove_ads");
                    if (removeAdPurchase == null || !BillingBaseActivity.this.verifyPurchase(removeAdPurchase)) {
                        Log.d("INAPP_BIBLIA", "You are on free version with ads");
                        Log.d("INAPP_BIBLIA", "Initial inventory query finished; enabling main UI.");
                    } else {
                        Log.d("INAPP_BIBLIA", "Revoved ads");
                        try {
                            // Every query finds the purchase again; only the first one marks it as new.
                            BillingBaseActivity.this.markAfterPurchase(!hasPurchased(BillingBaseActivity.this));
                            BillingBaseActivity.this.markPurchased(true);
                        } catch (Exception ignore) {
                            Log.e("INAPP_BIBLIA", "Error consuming remove_ads. Another async operation in progress.");
                        }
                    }
                }
            }
        }
    };

    /**
     * Only a successful purchase that passes verifyPurchase and has the remove_ads SKU stores both
     * flags and restarts through the splash screen. A purchase of any other SKU is logged and then
     * ignored.
     */
    protected IabHelper.PurchaseFinishedListener purchaseListener = new IabHelper.PurchaseFinishedListener() {
        @Override
        public void onPurchaseFinished(ErrorInfo result, Purchase purchase) {
            Log.d("INAPP_BIBLIA", "Purchase finished: " + result + ", purchase: " + purchase);
            if (BillingBaseActivity.this.billingHelper != null) {
                if (result.isFailure()) {
                    Log.e("INAPP_BIBLIA", "Error purchasing: " + result);
                } else if (BillingBaseActivity.this.verifyPurchase(purchase)) {
                    Log.d("INAPP_BIBLIA", "Purchase successful.");
                    if (purchase.getSku().equals("remove_ads")) {
                        Log.d("INAPP_BIBLIA", "Purchase is ads removal. Starting UI updating.");
                        try {
                            // Both flags are written before restartSplash finishes this activity
                            // and starts the splash screen.
                            BillingBaseActivity.this.markPurchased(true);
                            BillingBaseActivity.this.markAfterPurchase(true);
                            BillingBaseActivity.this.restartSplash();
                        } catch (Exception ignore) {
                            Log.e("INAPP_BIBLIA", "Error consuming remove_ads. Another async operation in progress.");
                        }
                    }
                } else {
                    Log.e("INAPP_BIBLIA", "Error purchasing. Authenticity verification failed.");
                }
            }
        }
    };

    public BillingBaseActivity() {
        new IabHelper.ConsumeFinishedListener() {};
    }

    /**
     * Writes only for true; calling it with false leaves any stored value unchanged.
     */
    private void markAfterPurchase(boolean purchased) {
        if (purchased) {
            Preferences.putBoolean(this, "salem_backup.after_purchase", purchased);
        }
    }

    /**
     * Reads the flag that markPurchased writes. It is static, so screens that do not extend this
     * class, such as VerseOfDayActivity, can check it with any Context.
     */
    public static boolean hasPurchased(Context context) {
        return Preferences.getBoolean(context, "has_purchased.bibliajfara");
    }

    private void markPurchased(boolean purchased) {
        if (purchased) {
            Preferences.putBoolean(this, "has_purchased.bibliajfara", purchased);
        }
    }

    /**
     * Finishes this activity before starting SplashActivity, so this instance does not stay in the
     * back stack.
     */
    private void restartSplash() {
        finish();
        startActivity(new Intent(this, SplashActivity.class));
    }

    boolean verifyPurchase(Purchase purchase) {
        purchase.getPayload();
        // The payload is not validated; every purchase is accepted.
        return true;
    }

    @Override
    public void onFontChanged() {
        Log.d("INAPP_BIBLIA", "Received broadcast notification. Querying inventory.");
        try {
            billingHelper.queryInventory(inventoryListener);
        } catch (IabHelper.AsyncInProgressException e) {
            Log.e("INAPP_BIBLIA", "Error querying inventory. Another async operation in progress.");
        }
    }

    /**
     * The theme is set before super.onCreate so that it applies to this activity's views. On SDK
     * above 10 a stored choice applies only when isDarkTheme exists, and with none the default
     * theme stays. On older SDKs the dark theme is always used.
     */
    protected void onCreate(Bundle savedInstanceState) {
        this.prefs = getSharedPreferences("br.com.welviro.bibliajfara", 0);
        String base64EncodedPublicKey = getString(R.string.public_key);
        if (Build.VERSION.SDK_INT > 10) {
            if (this.prefs.contains("isDarkTheme")) {
                this.darkTheme = this.prefs.getBoolean("isDarkTheme", false);
                if (!this.darkTheme) {
                    setTheme(R.style.AppThemeLight);
                } else {
                    setTheme(R.style.AppThemeDark);
                }
            }
        } else {
            setTheme(R.style.AppThemeDark);
        }
        super.onCreate(savedInstanceState);
        Log.d("INAPP_BIBLIA", "Creating IAB helper.");
        this.billingHelper = new IabHelper(this, base64EncodedPublicKey);
        this.billingHelper.setDebugLogging(false);
        Log.d("INAPP_BIBLIA", "Starting setup.");
        // Setup finishes asynchronously, so the receiver and the first inventory query wait for
        // its success callback; a failed setup is only logged.
        this.billingHelper.startSetup(new IabHelper.SetupFinishedListener() {
            @Override
            public void onSetupFinished(ErrorInfo result) {
                Log.d("INAPP_BIBLIA", "Setup finished.");
                if (!result.isSuccess()) {
                    Log.e("INAPP_BIBLIA", "Problem setting up in-app billing: " + result);
                } else if (BillingBaseActivity.this.billingHelper != null) {
                    BillingBaseActivity.this.fontReceiver = new FontChangeReceiver(BillingBaseActivity.this);
                    IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    // Registered on the activity context, which is the context onStop unregisters
                    // from.
                    BillingBaseActivity.this.registerReceiver(BillingBaseActivity.this.fontReceiver, intentFilter);
                    Log.d("INAPP_BIBLIA", "Setup successful. Querying inventory.");
                    try {
                        BillingBaseActivity.this.billingHelper.queryInventory(BillingBaseActivity.this.inventoryListener);
                    } catch (IabHelper.AsyncInProgressException e) {
                        Log.e("INAPP_BIBLIA", "Error querying inventory. Another async operation in progress.");
                    }
                }
            }
        });
    }

    /**
     * On return from the stopped state, the receiver is registered again through its own register
     * method with the application and the same action filter. Any exception here is swallowed.
     */
    protected void onRestart() {
        super.onRestart();
        try {
            if (this.fontReceiver == null) {
                this.fontReceiver = new FontChangeReceiver(this);
            }
            IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            this.fontReceiver.register(getApplication(), intentFilter);
        } catch (Exception e) {
        }
    }

    protected void onStart() {
        super.onStart();
    }

    /**
     * Unregistering a receiver that this context has not registered throws, and the catch swallows
     * that, so onStop always completes.
     */
    protected void onStop() {
        super.onStop();
        if (this.fontReceiver != null) {
            try {
                unregisterReceiver(this.fontReceiver);
            } catch (Exception ignore) {

            }
        }
    }

    /**
     * Opens the ad screen with the interstitial unit id as an extra, and only while the purchased
     * flag is false.
     */
    public void showAdsActivity() {
        if (!BillingBaseActivity.hasPurchased(this)) {
            Intent intent = new Intent(this, AdsActivity.class);
            intent.putExtra("interstitial.ad.unit.extra", getString(R.string.interstitial_ad_unit_id));
            startActivity(intent);
        }
    }
}
