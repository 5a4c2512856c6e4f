// Stand-in for Play Billing's com.android.billingclient.api.Purchase. Only BillingStandIn, through a
// test's own call, creates one.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase {
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    private final String productId;
    private final String productType;
    private final String purchaseToken;
    private final int purchaseState;

    Purchase(String productId, String productType, String purchaseToken, int purchaseState) {
        this.productId = productId;
        this.productType = productType;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    /**
     * This getter exists only in the stub, not in the library's Purchase;
     * BillingStandIn.findPurchases uses it to pick purchases by product type.
     */
    String getProductType() {
        return productType;
    }

    @Override
    public String toString() {
        return "Purchase{" + productId + ", " + productType + ", state=" + purchaseState + "}";
    }
}
