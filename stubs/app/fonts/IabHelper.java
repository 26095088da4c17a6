package app.fonts;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the in-app billing helper (IabHelper): talks to no store. Setup succeeds; an
 * inventory query answers, on the main looper, with what is owned: nothing, unless a test called
 * setOwnedPurchaseForTest(sku). A purchase flow is recorded but never completes.
 */
public class IabHelper {

    private static final String TAG = "IabHelper";
    private static final Map<String, Purchase> ownedForTest = new LinkedHashMap<>();
    private static String lastLaunchedSku;

    private final Context context;
    private final String base64PublicKey;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean debugLogging;
    private boolean setupDone;
    private boolean queryInProgress;

    public IabHelper(Context context, String base64PublicKey) {
        this.context = context;
        this.base64PublicKey = base64PublicKey;
    }

    /** Test hook: from now on, inventory queries report this SKU as owned. */
    public static void setOwnedPurchaseForTest(String sku) {
        synchronized (ownedForTest) {
            ownedForTest.put(sku, new Purchase(sku, ""));
        }
    }

    /** Test hook: from now on, inventory queries report nothing owned. */
    public static void clearOwnedPurchasesForTest() {
        synchronized (ownedForTest) {
            ownedForTest.clear();
        }
    }

    /** Test hook: the SKU of the last purchase flow launched, or null. */
    public static synchronized String getLastLaunchedSkuForTest() {
        return lastLaunchedSku;
    }

    public void setDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    /** Answers on the main looper with a successful setup. */
    public void startSetup(final SetupFinishedListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                setupDone = true;
                log("Setup finished.");
                if (listener != null) {
                    listener.onSetupFinished(new ErrorInfo(ErrorInfo.RESPONSE_OK, "Setup successful."));
                }
            }
        });
    }

    /**
     * Answers on the main looper with the owned purchases (a failure if setup has not finished).
     * Throws while an earlier query is still waiting for its answer.
     */
    public void queryInventory(final QueryInventoryFinishedListener listener)
            throws AsyncInProgressException {
        if (queryInProgress) {
            throw new AsyncInProgressException(
                    "Can't query the inventory: an earlier query is still in progress.");
        }
        queryInProgress = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                queryInProgress = false;
                ErrorInfo result;
                Inventory inventory = null;
                if (!setupDone) {
                    result = new ErrorInfo(ErrorInfo.RESPONSE_ERROR, "Billing helper is not set up.");
                } else {
                    synchronized (ownedForTest) {
                        inventory = new Inventory(ownedForTest);
                    }
                    result = new ErrorInfo(ErrorInfo.RESPONSE_OK, "Inventory query successful.");
                }
                log("Query inventory finished: " + result);
                if (listener != null) {
                    listener.onQueryInventoryFinished(result, inventory);
                }
            }
        });
    }

    /** Records the request; no store is reached, so the listener is never called. */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   PurchaseFinishedListener listener, String payload) {
        synchronized (IabHelper.class) {
            lastLaunchedSku = sku;
        }
        log("Purchase flow for " + sku + " launched; no store here, it will not complete.");
    }

    private void log(String message) {
        if (debugLogging) {
            Log.d(TAG, message);
        }
    }

    public interface SetupFinishedListener {
        void onSetupFinished(ErrorInfo result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(ErrorInfo result, Inventory inventory);
    }

    public interface PurchaseFinishedListener {
        void onPurchaseFinished(ErrorInfo result, Purchase purchase);
    }

    /** Has no method: the app only creates an empty anonymous one. */
    public interface ConsumeFinishedListener {
    }

    /** Thrown when an operation starts while another one is still waiting for its answer. */
    public static class AsyncInProgressException extends Exception {
        public AsyncInProgressException(String message) {
            super(message);
        }
    }
}
