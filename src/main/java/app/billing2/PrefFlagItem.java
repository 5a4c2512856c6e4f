/*
 * Same as SubscriptionItem except isCancelMode, which reads a single default-preferences boolean
 * keyed by the pref_flag_key string resource, false if never written.
 */
package app.billing2;

import android.preference.PreferenceManager;
import billing.BillingManager;
import resources.StringIds;
import util.ResourceStrings;

public final class PrefFlagItem extends SubscriptionItem {

    public PrefFlagItem(BillingManager host) {
        super(host);
    }

    @Override
    public final boolean isCancelMode() {
        return PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean(ResourceStrings.getString(host.context, StringIds.pref_flag_key), false );
    }
}
