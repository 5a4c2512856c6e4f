/*
 * Combines subscription purchases with the in-app purchases from CheckSubscriptionsSupportTask
 * into one processPurchases call for each response.
 */
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

/**
 * Merges subscription purchases with previously queried in-app purchases.
 */
public final class MergingPurchaseListener implements PurchasesResponseListener {

    public final CheckSubscriptionsSupportTask owner;
    public final List pendingPurchases;

    public MergingPurchaseListener(CheckSubscriptionsSupportTask owner, List pendingPurchases) {
        super();
        this.owner = owner;
        this.pendingPurchases = pendingPurchases;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        // With both lists non-empty, subscriptions are added to the in-app list. With only one
        // non-empty, that list goes as is. With subscriptions empty, the in-app list goes even if
        // empty.
        if (!list.isEmpty()) {
            if (!this.pendingPurchases.isEmpty()) {
                // For example, 2 in-app purchases plus 1 subscription leaves this list holding 3,
                // which is then processed.
                this.pendingPurchases.addAll(list);
                BillingManager.processPurchases(owner.repository, this.pendingPurchases);
            } else {
                BillingManager.processPurchases(owner.repository, list);
            }
        } else {
            BillingManager.processPurchases(owner.repository, this.pendingPurchases);
        }
    }
}
