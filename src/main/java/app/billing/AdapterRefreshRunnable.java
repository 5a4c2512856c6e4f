package app.billing;

/**
 * Runnable that calls notifyDataSetChanged() on the fragment's productAdapter when run.
 */
public final class AdapterRefreshRunnable
        implements Runnable {

    public final BillingFragment fragment;


    public AdapterRefreshRunnable(BillingFragment2 fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void run() {
        fragment.productAdapter.notifyDataSetChanged();

    }

}
