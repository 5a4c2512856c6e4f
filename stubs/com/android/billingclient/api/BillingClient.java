// Stand-in for Play Billing's com.android.billingclient.api.BillingClient (Play Billing is not served
// here). It talks to no store: it connects at once, lists only the products a test registered in
// BillingStandIn, returns only the purchases a test recorded there, and answers every purchase flow
// unpaid (USER_CANCELED, no purchase). Results arrive on the main thread, as the library delivers them.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";

        private FeatureType() {
        }
    }

    private static final int DISCONNECTED = 0;
    private static final int CONNECTED = 2;
    private static final int CLOSED = 3;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int state = DISCONNECTED;

    /**
     * The builder's context is only checked for null and then dropped; the library keeps it to
     * bind to the Play Store service.
     */
    BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            this.pendingPurchasesEnabled = true;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchasesEnabled) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            }
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return state == CONNECTED;
    }

    public void startConnection(final BillingClientStateListener listener) {
        final BillingResult result;
        if (state == CLOSED) {
            result = new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "Client is already closed and cannot be reused.");
        } else {
            state = CONNECTED;
            result = new BillingResult(BillingResponseCode.OK, "");
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(result);
            }
        });
    }

    /**
     * Only marks the client closed, with no service to unbind and no listener told.
     */
    public void endConnection() {
        state = CLOSED;
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!isReady()) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected.");
        }
        // Only subscriptions are ever reported as supported, while the library asks the connected
        // store about each feature type.
        if (FeatureType.SUBSCRIPTIONS.equals(feature)) {
            return new BillingResult(BillingResponseCode.OK, "");
        }
        return new BillingResult(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Feature not supported: " + feature);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        final BillingResult result;
        final List<ProductDetails> found = new ArrayList<>();
        if (!isReady()) {
            result = new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected.");
        } else {
            result = new BillingResult(BillingResponseCode.OK, "");
            for (QueryProductDetailsParams.Product product : params.getProductList()) {
                ProductDetails details = BillingStandIn.findProduct(product.getProductId(), product.getProductType());
                if (details != null) {
                    found.add(details);
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(result, found);
            }
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        final BillingResult result;
        final List<Purchase> found;
        if (!isReady()) {
            result = new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected.");
            found = new ArrayList<>();
        } else {
            result = new BillingResult(BillingResponseCode.OK, "");
            found = BillingStandIn.findPurchases(params.getProductType());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(result, found);
            }
        });
    }

    /**
     * Records the flow for a test to inspect and answers it unpaid: no purchase is made.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected.");
        }
        // The activity argument is ignored: no purchase screen is shown, whereas the library
        // launches its purchase screen from that activity.
        BillingStandIn.launchedFlows.add(params);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(
                        new BillingResult(BillingResponseCode.USER_CANCELED, "No store here: nothing was paid."), null);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }
}
