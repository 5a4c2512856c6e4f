/*
 * Shows a billing failure in the fragment's error view on the UI thread and picks the message by
 * the response code that ProductQueryListener passes in. Every message is decrypted from a fixed
 * string by the decryptor from ResourceStrings. For codes 2, 3 and the fallback case, the code and
 * the debug detail are added in parentheses. When the activity has no active transport, codes 2, 3
 * and 6 show a shared no-connection message instead.
 */
package app.billing;

import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;

import crypto.Base64Decryptor;
import network.NetworkUtils;
import util.ResourceStrings;

public final class ErrorDisplayRunnable
        implements Runnable {

    public final BillingFragment2 fragment;
    public final int errorCode;
    public final String errorDetail;


    public ErrorDisplayRunnable(BillingFragment2 fragment, int errorCode, String errorDetail) {
        this.fragment = fragment;
        this.errorCode = errorCode;
        this.errorDetail = errorDetail;
    }

    @Override
    public final void run() {
        // Hides the progress view and shows the error view; the list's visibility is left as it
        // was.
        fragment.progressView.setVisibility(View.GONE);
        fragment.errorView.setVisibility(View.VISIBLE);

        Base64Decryptor decryptor = ResourceStrings.getDecryptor("troedrianlejlugi");
        // -2 gets an HTML message with links, 0 gets a fixed message with no detail, and every
        // other code gets a text message.
        if (errorCode != -2) {
            if (errorCode != 0) {
                if (errorCode != 6) {
                    if (errorCode == 2) {
                        // Codes 2 and 3 check the network first; with a transport they add the
                        // detail, for example "(2: timeout)".
                        if (!NetworkUtils.hasActiveTransport(fragment.getActivity())) {
                            fragment.errorView.setText(decryptor.decrypt("PYNF41YP0RyqTQFGYPKU/DIAuMZl2nMxJHuJ2LlJ89l42BtJJSxlUMxtUShH/uve"));
                            return;
                        }
                        fragment.errorView.setText(decryptor.decrypt("M6qmdLVmG3chvYSP9OoCsb7bAMhSmM1wrG8ShkRfqDKyy/PalkDZdUhwrbUverE2") + "\n(2: "
                                + errorDetail + ")");
                        return;
                    }
                    if (errorCode == 3) {
                        if (!NetworkUtils.hasActiveTransport(fragment.getActivity())) {
                            fragment.errorView.setText(decryptor.decrypt("PYNF41YP0RyqTQFGYPKU/DIAuMZl2nMxJHuJ2LlJ89l42BtJJSxlUMxtUShH/uve"));
                            return;
                        }
                        fragment.errorView.setText(decryptor.decrypt("7hVzCXDIk11EkOiUvGsjrHJFqc8W4All/lyUlWDwoA381TeWYILULp23RlrhNBWj0SRz0c6v8/PYWH9RE4QeZmxM93yGqa7ZvocY05jIGUA=")
                                + "\n(3: " + errorDetail + ")");
                        return;
                    }
                } else if (!NetworkUtils.hasActiveTransport(fragment.getActivity())) {
                    fragment.errorView.setText(decryptor.decrypt("PYNF41YP0RyqTQFGYPKU/DIAuMZl2nMxJHuJ2LlJ89l42BtJJSxlUMxtUShH/uve"));
                    return;
                }
                // code 6 and any other code not handled above
                fragment.errorView.setText(decryptor.decrypt("7hVzCXDIk11EkOiUvGsjrL7bAMhSmM1wrG8ShkRfqDKyy/PalkDZdUhwrbUverE2") + "\n(6: "
                        + errorDetail + ")");
            } else {
                fragment.errorView.setText(decryptor.decrypt("q0eA0QkmElSGRiXtAohhVAUCcY8s3aXIHUDv2ChrPPpHyOi9C5xfLeBC6bCdk2+K"));
            }
        } else {
            // LinkMovementMethod makes the links in the HTML text respond to taps; it is set
            // before the text.
            fragment.errorView.setMovementMethod(LinkMovementMethod.getInstance());
            Spanned linkedHtml = Html.fromHtml(decryptor.decrypt("pCfbl0QzZQthn5MSIpKv9XAlepL9OgAp66DRUMYFt0hEL2zjipgVY+mdtzTtktas3UXDFVKtxWRH7j2Xyp0WEOvE7mg3RB65W9YBJcp4SxWq3BIXln7LgZZYpX/zOuRmDva9YZyEazDCOyzasNBizrtNn/B5lZ+Z/wBe3MiVFQgwo/SsjZMxuLps6Nz5TO5Sb0L89wlBF2CQm9DfE5Szc9vzvrscLK869RJyRDh2DXXmMvyguLLH8reWTBrQ8pZQnVLbTLaJzOjUJetRi2m7dg=="));
            fragment.errorView.setText(linkedHtml);
        }
    }
}
