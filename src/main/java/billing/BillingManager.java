package billing;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.billing.BillingHostBase;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Owns the Play billing client for one purchase screen: connects on demand, runs the query and
 * purchase tasks once connected, and hands the owned purchases to the listener.
 */
public final class BillingManager extends BillingHostBase implements PurchasesUpdatedListener {

    /**
     * Receives the owned purchases, the end of a connection setup (onConnectionLost, after which the
     * screen loads its products) and a failed connection (onErrorResponse).
     */
    public interface BillingCallbacks {
        void recordPurchases(ArrayList purchases);

        void onConnectionLost();

        void onErrorResponse(int responseCode, String message);
    }

    /**
     * The key handed to the screen for its purchases.
     */
    public static final class BillingConfig {
        public final String key;

        public BillingConfig(String key) {
            this.key = key;
        }
    }

    public BillingClient billingClient;
    /**
     * 0 = not connected (the next task or resume connects again), 1 = connecting, 2 = connected.
     */
    public int connectionState;
    public BillingCallbacks listener;
    public final Context context;
    public final BillingConfig config;
    /** Product details by product id, filled by QueryProductDetailsTask. */
    public final HashMap<String, ProductDetails> detailsMap = new HashMap<>();
    /** Purchase token of each owned product, by product id, for a plan switch. */
    public final HashMap<String, String> replaceKeyMap = new HashMap<>();
    public boolean makingPurchase;
    public int serverErrorCounter;
    public Activity billingFlowActivity;
    /** Tasks waiting for the connection that is being set up. */
    public final ArrayList<Runnable> pendingTasks = new ArrayList<>();

    public BillingManager(FragmentActivity activity, BillingConfig config, BillingCallbacks listener) {
        this.host = activity;
        this.billingFlowActivity = activity;
        this.context = activity.getApplicationContext();
        this.config = config;
        this.listener = listener;
        this.connectionState = 0;
        this.billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
    }

    /**
     * Connects and runs the task once the connection is ready. A failed setup goes to the
     * listener's onErrorResponse.
     */
    public final void startServiceConnection(Runnable task) {
        if (task != null) {
            pendingTasks.add(task);
        }
        if (connectionState == 1 || billingClient == null) {
            return;
        }
        connectionState = 1;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                ArrayList<Runnable> tasks = new ArrayList<>(pendingTasks);
                pendingTasks.clear();
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    connectionState = 2;
                    for (Runnable pending : tasks) {
                        pending.run();
                    }
                } else {
                    connectionState = 0;
                    BillingCallbacks callbacks = listener;
                    if (callbacks != null) {
                        callbacks.onErrorResponse(billingResult.getResponseCode(), billingResult.getDebugMessage());
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                connectionState = 0;
            }
        });
    }

    /**
     * Runs the task now when connected, otherwise after connecting.
     */
    public final void executeTask(Runnable task) {
        if (connectionState == 2 && billingClient != null && billingClient.isReady()) {
            task.run();
        } else {
            startServiceConnection(task);
        }
    }

    public final boolean isClientReady() {
        return billingClient != null && billingClient.isReady() && billingFlowActivity != null;
    }

    /**
     * Switches the owned plan ownedSku to sku; mode is the proration mode of the switch.
     */
    @Override
    public final void onBillingEvent(int mode, String sku, String ownedSku) {
        executeTask(new ReplaceSkuFlowTask(this, sku, ownedSku, mode));
    }

    /**
     * Keeps the purchases that are paid for, remembers their tokens for a plan switch and hands
     * them to the listener.
     */
    public static void processPurchases(BillingManager repository, List purchases) {
        ArrayList owned = new ArrayList();
        for (Object item : purchases) {
            Purchase purchase = (Purchase) item;
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                owned.add(purchase);
                for (String productId : purchase.getProducts()) {
                    repository.replaceKeyMap.put(productId, purchase.getPurchaseToken());
                }
            }
        }
        BillingCallbacks callbacks = repository.listener;
        if (callbacks != null) {
            callbacks.recordPurchases(owned);
        }
    }

    /**
     * The end of a purchase flow. A completed purchase refreshes the owned purchases.
     */
    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        makingPurchase = false;
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            executeTask(new CheckSubscriptionsSupportTask(this));
        }
    }
}
