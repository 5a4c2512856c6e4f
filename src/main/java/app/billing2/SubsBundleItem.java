/*
 * Renders one three-plan subscription group as radio items. Ownership comes from the flags "ay",
 * "az" and "ba" that PurchaseRecorder writes, one for each resource-loaded plan id. bind adds a
 * fixed six-part explanatory text, and onBindExtras adds a built table under the buttons. When
 * another plan of the group is already held, purchase turns the buy action into a billing event
 * that names the owned plan. SubsSlotAItem and SubsSlotBItem reuse all of this but replace
 * isCancelMode.
 */
package app.billing2;

import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TableLayout;

import billing.BillingManager;
import details.ItemDetails;
import app.purchase.ui.ProductItem;
import app.purchase.ui.RadioItemRenderer;
import app.purchase.ui.SubscriptionViewHolder;
import resources.StringIds;
import tables.TableBuilder;
import util.ResourceStrings;

public class SubsBundleItem extends RadioItemRenderer {
    public SubsBundleItem(BillingManager host) {
        super(host);
        // Unlike InAppItem, each instance starts with the inherited isLoading field set to true.
        isLoading = true;
    }

    @Override
    public final ItemDetails createHelper() {
        return new ItemDetails(host.context);
    }

    @Override
    public final String getProductType() {
        // Matches Google Play Billing's product type string for subscriptions.
        return "subs";
    }

    @Override
    public boolean isCancelMode() {
        // && binds tighter than ||, so this is true when at least two of the three flags are set.
        // Example: "ay" true, "az" false, "ba" true makes the first two pairs fail and the third
        // pass.
        return PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("ba", false) && PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("az", false) || PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("ay", false) && PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("az", false) || PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("ay", false) && PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("ba", false);
    }

    @Override
    public final boolean isPurchased(String jrs_qon) {
        // An id outside the group, or null, yields false. The flag keys match those
        // PurchaseRecorder sets for the same three ids.
        if (ResourceStrings.getString(host.context, StringIds.jrs_qon2_3oabgpw).equals(jrs_qon)) {
            return PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("ay", false);
        } else if (ResourceStrings.getString(host.context, StringIds.jrs_qon2_6oabgpw).equals(jrs_qon)) {
            return PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("az", false);
        } else if (ResourceStrings.getString(host.context, StringIds.jrs_qon2_1aqoe).equals(jrs_qon)) {
            return PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("ba", false);
        }

        return false;
    }

    @Override
    public final void bind(ProductItem productItem, SubscriptionViewHolder holder) {
        super.bind(productItem, holder);
        holder.moreInfoView.setVisibility(View.VISIBLE);

        // With resource strings A to F, the text reads A, then the lines "1. B", "2. C" and "3.
        // D", then E, a blank line and F. The numbering lives in the separators, so adding an item
        // means editing them.
        StringBuilder builder = new StringBuilder();
        builder.append(ResourceStrings.getString(host.context, StringIds.te_hbm_mipSgpfkvzwrhpk1)).append("\n1. ");
        builder.append(ResourceStrings.getString(host.context, StringIds.te_hbm_mipSgpfkvzwrhpk2)).append("\n2. ");
        builder.append(ResourceStrings.getString(host.context, StringIds.te_hbm_mipSgpfkvzwrhpk3)).append("\n3. ");
        builder.append(ResourceStrings.getString(host.context, StringIds.te_hbm_mipSgpfkvzwrhpk4)).append("\n");
        builder.append(ResourceStrings.getString(host.context, StringIds.te_hbm_mipSgpfkvzwrhpk5)).append("\n\n");
        holder.moreInfoView.setText(
                builder.append(ResourceStrings.getString(host.context, StringIds.te_hbm_mipSgpfkvzwrhpk6))
                        .toString());
    }

    @Override
    public final void onBindExtras(SubscriptionViewHolder holder) {
        // A new table is built on every call and appended after any views that buttonContainer
        // already holds.
        TableLayout buttonLayout = new TableLayout(host.context, null);
        TableBuilder tableBuilder = new TableBuilder(buttonLayout, host.context);
        tableBuilder.enabled = true;
        tableBuilder.build();

        holder.buttonContainer.addView(buttonLayout);
        // Top padding is 12dp converted to pixels for the holder's display and truncated by the
        // int cast: at density 2.625, 31.5 becomes 31.
        buttonLayout.setPadding(
                0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, holder.titleView.getContext().getResources().getDisplayMetrics()),
                0,
                0);
    }

    // When another plan of this group is already owned, switch from it instead of buying anew.
    @Override
    public final void purchase(ProductItem item) {
        // The choice depends on the selected plan, not on item, which is only passed on to
        // super.purchase. If the selected id is none of the three, nothing happens. The event is
        // sent with the selected id first and the owned id second.
        if (ResourceStrings.getString(host.context, StringIds.jrs_qon2_3oabgpw).equals(selected.productId)) {
            // selected must be set before this runs, because its productId is read first. Flags
            // are checked in the order written, so when both other plans are held, the first one
            // listed is named. The selected plan's own flag is not consulted. From this plan the
            // event code is 1 whichever other plan is owned.
            if (PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("az", false)) {
                ((BillingManager) host).onBillingEvent(1, selected.productId, ResourceStrings.getString(host.context, StringIds.jrs_qon2_6oabgpw));
            } else if (PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("ba", false)) {
                ((BillingManager) host).onBillingEvent(1, selected.productId, ResourceStrings.getString(host.context, StringIds.jrs_qon2_1aqoe));
            } else {
                super.purchase(item);
            }
        } else if (ResourceStrings.getString(host.context, StringIds.jrs_qon2_6oabgpw).equals(selected.productId)) {
            // Here the code depends on the owned plan: 4 when "ay" is set, and 1 when only "ba"
            // is.
            if (PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("ay", false)) {
                ((BillingManager) host).onBillingEvent(4, selected.productId, ResourceStrings.getString(host.context, StringIds.jrs_qon2_3oabgpw));
            } else if (PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("ba", false)) {
                ((BillingManager) host).onBillingEvent(1, selected.productId, ResourceStrings.getString(host.context, StringIds.jrs_qon2_1aqoe));
            } else {
                super.purchase(item);
            }
        } else if (ResourceStrings.getString(host.context, StringIds.jrs_qon2_1aqoe).equals(selected.productId)) {
            // Both switch cases send code 4. For example, with "ay" and "az" both set, the event
            // carries the jrs_qon2_3oabgpw id.
            if (PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("ay", false)) {
                ((BillingManager) host).onBillingEvent(4, selected.productId, ResourceStrings.getString(host.context, StringIds.jrs_qon2_3oabgpw));
            } else if (PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("az", false)) {
                ((BillingManager) host).onBillingEvent(4, selected.productId, ResourceStrings.getString(host.context, StringIds.jrs_qon2_6oabgpw));
            } else {
                super.purchase(item);
            }
        }
    }
}
