/*
 * Queries the fragment's second sku type after the first one's query finishes and appends to the
 * same products list. No follow-up runnable is passed, so the chain stops there, and nothing
 * happens when the second type has no keys.
 */
package app.billing;

import app.purchase.ui.ActionCallbackImpl;

import java.util.ArrayList;
import java.util.List;

public final class SecondTypeRunnable
        implements Runnable {

    public final BillingFragment fragment;
    public final ActionCallbackImpl helper;
    public final List products;


    public SecondTypeRunnable(BillingFragment fragment, ActionCallbackImpl helper, ArrayList products) {
        this.fragment = fragment;
        this.helper = helper;
        this.products = products;
    }

    @Override
    public final void run() {
        final ArrayList keys2 = helper.listHolder.getKeysByType(fragment.getSkuTypes()[1]);
        if (keys2.size() > 0) {
                fragment.addProductSection(products, keys2, fragment.getSkuTypes()[1], null);
        }
    }
}
