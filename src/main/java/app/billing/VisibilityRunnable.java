/*
 * Switches the fragment's views on the UI thread: true shows the progress view and hides the list,
 * and false does the reverse; the error view is hidden either way.
 */
package app.billing;

import android.view.View;

public final class VisibilityRunnable
        implements Runnable {

    public final BillingFragment fragment;
    public final boolean showList;


    public VisibilityRunnable(BillingFragment fragment, boolean showList) {
        this.fragment = fragment;
        this.showList = showList;
    }

    @Override
    public final void run() {
        fragment.errorView.setVisibility(View.GONE);
        fragment.recyclerView.setVisibility(showList ? View.GONE : View.VISIBLE);
        fragment.progressView.setVisibility(showList ? View.VISIBLE : View.GONE);
    }
}
