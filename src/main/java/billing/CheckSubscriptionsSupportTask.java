/*
 * Gathers the user's owned purchases and hands them to BillingManager.processPurchases. In-app
 * purchases are queried first. In that callback the task checks whether the subscriptions feature
 * is supported. If it is, subscription purchases are queried through a MergingPurchaseListener
 * that carries the in-app list; otherwise only the in-app list is processed. A null billing client
 * at the start ends the task before any query, so processPurchases is not reached.
 */
package billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

/**
 * Queries in-app purchases and, if subscriptions are supported, subscription purchases too.
 */
public final class CheckSubscriptionsSupportTask implements Runnable {

    /**
     * Also reached by MergingPurchaseListener through its owner field, to pass purchases to
     * processPurchases.
     */
    public final BillingManager repository;

    public CheckSubscriptionsSupportTask(BillingManager repository) {
        super();
        this.repository = repository;
    }

    @Override
    public final void run() {
        BillingClient client = repository.billingClient;
        if (client == null)
            return;

        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), new PurchasesResponseListener() {
            @Override
            public final void onQueryPurchasesResponse(BillingResult billingResult, List pendingPurchases) {
                // Read again at callback time and used without a null check.
                BillingClient billingClient = repository.billingClient;

                // Check whether the subscriptions feature is supported
                BillingResult result = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);

                // A nonzero code is also recorded in the crash log.
                if (result.getResponseCode() != 0) {
                    String str = "areSubscriptionsSupported() got an error response: " + result.getResponseCode() + ", " + result.getDebugMessage();

                    // A logging failure is swallowed so the purchase handling below still runs.
                    try {
                        FirebaseCrashlytics.getInstance().log(str);
                    } catch (Exception e) {}
                }

                // Query subscription purchases only when subscriptions are supported
                if (result.getResponseCode() == 0) {
                    BillingClient subsClient = repository.billingClient;
                    // The in-app list travels with the listener so both lists reach
                    // processPurchases in a single call.
                    subsClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), new MergingPurchaseListener(CheckSubscriptionsSupportTask.this, pendingPurchases));
                } else {
                    // Only in-app purchases are processed here; the in-app query's own
                    // billingResult is not checked, so its list is passed as given.
                    BillingManager.processPurchases(repository, pendingPurchases);
                }
            }
        });
    }
}
