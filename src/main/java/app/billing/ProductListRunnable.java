package app.billing;

import java.util.List;

public final class ProductListRunnable
        implements Runnable {

    public final BillingFragment fragment;
    public final List products;


    public ProductListRunnable(BillingFragment2 fragment2, List products) {
        this.fragment = fragment2;
        this.products = products;
    }

    /**
     * The adapter takes the shared results list itself, not a copy, and then the adapter is notified.
     */
    @Override
    public final void run() {
        ProductAdapter adapter = fragment.productAdapter;
        adapter.items = products;
        adapter.notifyDataSetChanged();
    }

}
