/*
 * Base for objects that keep a FragmentActivity host and receive billing events; isHostActive is
 * true only while that host is set and still alive.
 */
package app.billing;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

public abstract class BillingHostBase {

    public FragmentActivity host;

    public final boolean isHostActive() {
        Activity host = this.host;
        return host != null && !host.isFinishing() && !this.host.isDestroyed();
    }

    public abstract void onBillingEvent(final int type, final String sku, final String packageName);
}
