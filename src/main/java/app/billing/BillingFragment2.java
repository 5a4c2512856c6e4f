/*
 * Connects billing callbacks from BillingManager to a subclass-supplied PurchaseRecorder and keeps
 * the fragment's screen in step with them. Subclasses supply two things: the listener, which
 * onCreate stores in billingListener, and the config, which onActivityCreated uses to build a
 * BillingManager with this fragment as its callbacks. Each callback returns early unless the
 * fragment is active. Purchases and errors go to the listener first, and UI work is then posted to
 * the activity's UI thread. A lost connection reloads the products instead.
 */
package app.billing;

import android.os.Bundle;

import app.billing2.PurchaseRecorder;
import reporting.ErrorReporter;

import billing.BillingManager;
import billing.QueryProductDetailsTask;

import java.util.ArrayList;
import java.util.List;

public abstract class BillingFragment2 extends BillingFragment implements BillingManager.BillingCallbacks {
    public BillingManager.BillingCallbacks billingListener;

    /**
     * Called once, from onCreate, and its result becomes billingListener.
     */
    public abstract PurchaseRecorder createPurchaseListener();
    
    /**
     * Called on each onActivityCreated, so every call there builds a new BillingManager.
     */
    public abstract BillingManager.BillingConfig createBillingConfig();

    @Override
    public final void recordPurchases(ArrayList purchases) {
        // Callbacks do nothing unless isFragmentActive() holds. billingListener is assigned only
        // in onCreate, so no callback may arrive before onCreate has run.
        if (!isFragmentActive()) {
            return;
        }
        billingListener.recordPurchases(purchases);
        // The adapter refresh is posted through runOnUiThread, and it is skipped while there is no view.
        if (getView() != null) {
            getActivity().runOnUiThread(new AdapterRefreshRunnable(this));
        }
    }

    @Override
    public final void onConnectionLost() {
        if (!isFragmentActive()) {
            return;
        }
        // A lost connection is not passed to billingListener. Products are loaded again instead.
        loadProducts();
    }

    @Override
    public final void onErrorResponse(int i, String message) {
        if (!isFragmentActive()) {
            return;
        }
        billingListener.onErrorResponse(i, message);
        // Checked again after the listener has run, so the error is shown only if the fragment is
        // still active at that point.
        if (isFragmentActive()) {
            getActivity().runOnUiThread(new ErrorDisplayRunnable(this, i, message));
        }
        // Reached whenever the first check passed, so the error is reported even when it was not
        // shown.
        ErrorReporter.getInstance().recordException(new Exception("onBillingConnectionFailed() - " + i + " - " + message));
    }

    @Override
    public final String[] getSkuTypes() {
        return new String[]{"subs", "inapp"};
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // addProductSection reads billingManager, so product queries need this to have run first.
        this.billingManager = new BillingManager(getActivity(), createBillingConfig(), this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.billingListener = createPurchaseListener();
    }

    @Override
    public final void addProductSection(List list, ArrayList arrayList, String type, SecondTypeRunnable secondTypeRunnable) {
        if (!isFragmentActive()) {
            return;
        }
        BillingManager billingClient = this.billingManager;
        ProductQueryListener listener = new ProductQueryListener(this, type, arrayList, list, secondTypeRunnable);
        // The task queries details for the ids in arrayList of the given type. Its results go to
        // the listener, together with the target list and the runnable.
        billingClient.executeTask(new QueryProductDetailsTask(billingClient, arrayList, type, listener));
    }
}
