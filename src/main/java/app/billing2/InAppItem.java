/*
 * Renders one-time ("inapp") products as radio items and answers ownership questions from five
 * boolean default preferences, "as", "at", "au", "aw" and "ax". Each flag is tied to one product
 * id read from string resources. isPurchased maps an id to its flag, and isCancelMode here needs
 * all five flags set; the slot subclasses narrow that to one flag.
 */
package app.billing2;

import android.preference.PreferenceManager;

import billing.BillingManager;
import details.ItemDetails;
import app.purchase.ui.RadioItemRenderer;
import resources.StringIds;
import util.ResourceStrings;

public class InAppItem extends RadioItemRenderer {
    public InAppItem(BillingManager host) {
        super(host);
    }

    @Override
    public final ItemDetails createHelper() {
        return new ItemDetails(host.context);
    }

    @Override
    public final String getProductType() {
        // Matches the product type string Google Play Billing uses for one-time products.
        return "inapp";
    }

    @Override
    public boolean isCancelMode() {
        // True only if all five flags are true; && stops at the first false one and skips the
        // later reads. Absent keys count as false.
        return PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("as", false)
                && PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("at", false)
                && PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("au", false)
                && PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("aw", false)
                && PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("ax", false);
    }

    @Override
    public final boolean isPurchased(String jrs_qon) {
        // Ids are compared in order and the first match decides. An id matching none of the five,
        // or null (String.equals(null) is false), falls through to false.
        if (ResourceStrings.getString(host.context, StringIds.jrs_elmquv1).equals(jrs_qon)) {
            return PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("as", false);
        } else if (ResourceStrings.getString(host.context, StringIds.jrs_elmquv2).equals(jrs_qon)) {
            return PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("at", false);
        } else if (ResourceStrings.getString(host.context, StringIds.jrs_elmquv3).equals(jrs_qon)) {
            return PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("au", false);
        } else if (ResourceStrings.getString(host.context, StringIds.jrs_elmquv4).equals(jrs_qon)) {
            return PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("aw", false);
        } else if (ResourceStrings.getString(host.context, StringIds.jrs_elmquv5).equals(jrs_qon)) {
            return PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("ax", false);
        }

        return false;
    }
}
