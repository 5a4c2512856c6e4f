/*
 * Makes cancel mode depend on the "aw" flag alone instead of all five, while purchase checks stay
 * inherited.
 */
package app.billing2;

import android.preference.PreferenceManager;

import billing.BillingManager;

public final class InAppSlot3Item extends InAppItem {
    public InAppSlot3Item(BillingManager host) {
        super(host);
    }

    @Override
    public final boolean isCancelMode() {
        return PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("aw", false);
    }
}
