/*
 * Shows a given message in the error view on the UI thread after hiding the progress view; the
 * list's visibility is left unchanged.
 */
package app.billing;

import android.view.View;

public final class ErrorMessageRunnable
        implements Runnable {

    public final BillingFragment fragment;
    public final String message;


    public ErrorMessageRunnable(BillingFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public final void run() {
        fragment.progressView.setVisibility(View.GONE);
        fragment.errorView.setVisibility(View.VISIBLE);
        fragment.errorView.setText(message);
    }
}
