package app.billing;

import android.os.Bundle;

import app.billing2.PurchaseRecorder;
import reporting.ErrorReporter;

import billing.BillingClient;
import billing.QueryProductDetailsTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the purchase recorder and the billing config. This class routes billing
 * callbacks to the recorder and owns the billing client.
 */
public abstract class BillingFragment2 extends BillingFragment implements BillingClient.BillingCallbacks {
    public BillingClient.BillingCallbacks billingListener;

    public abstract PurchaseRecorder createPurchaseListener();
    
    public abstract BillingClient.BillingConfig createBillingConfig();

    @Override
    public final void recordPurchases(ArrayList purchases) {
        // Callbacks do nothing unless isFragmentActive() holds. billingListener is assigned only
        // in V, so no callback may arrive before V has run.
        if (!isFragmentActive()) {
            return;
        }
        billingListener.recordPurchases(purchases);
        // The adapter refresh is posted through runOnUiThread, and it is skipped while U is null.
        if (U != null) {
            H().runOnUiThread(new AdapterRefreshRunnable(this));
        }
    }

    @Override
    public final void onConnectionLost() {
        if (!isFragmentActive()) {
            return;
        }
        // A lost connection reloads the products rather than being forwarded to billingListener.
        loadProducts();
    }

    @Override
    public final void onErrorResponse(int i, String message) {
        if (!isFragmentActive()) {
            return;
        }
        billingListener.onErrorResponse(i, message);
        if (isFragmentActive()) {
            H().runOnUiThread(new ErrorDisplayRunnable(this, i, message));
        }
        // Every failure is reported, for example code 3 with message "x" gives
        // "onBillingConnectionFailed() - 3 - x".
        ErrorReporter.getInstance().report(new Exception("onBillingConnectionFailed() - " + i + " - " + message));
    }

    @Override
    public final String[] getSkuTypes() {
        // Both subscription and one-time product types are queried, in this order.
        return new String[]{"subs", "inapp"};
    }

    @Override
    public final void R(Bundle bundle) {
        // Marks the lifecycle callback as handled, as the superclass implementation does
        D = true;
        // The client is created with this fragment as its callback target, so all billing
        // callbacks come back through the methods above.
        this.billingManager = new BillingClient(H(), createBillingConfig(), this);
    }

    @Override
    public void V(Bundle bundle) {
        super.V(bundle);
        this.billingListener = createPurchaseListener();
    }

    @Override
    public final void addProductSection(List list, ArrayList arrayList, String type, SecondTypeRunnable secondTypeRunnable) {
        if (!isFragmentActive()) {
            return;
        }
        BillingClient billingClient = this.billingManager;
        ProductQueryListener listener = new ProductQueryListener(this, type, arrayList, list, secondTypeRunnable);
        billingClient.executeTask(new QueryProductDetailsTask(billingClient, arrayList, type, listener));
    }
}
