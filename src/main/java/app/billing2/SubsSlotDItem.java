/*
 * Makes cancel mode of the SubscriptionAltItem parent follow one preference whose key is a
 * resource string looked up on each call; an unset key reads false.
 */
package app.billing2;

import android.preference.PreferenceManager;

import billing.BillingManager;
import resources.StringIds;
import util.ResourceStrings;

public final class SubsSlotDItem extends SubscriptionAltItem {
    public SubsSlotDItem(BillingManager host) {
        super(host);
    }

    @Override
    public final boolean isCancelMode() {
        return PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean(ResourceStrings.getString(host.context, StringIds.toglf_juz_IePew3_3MnoqgiVvtewbv), false);
    }
}
