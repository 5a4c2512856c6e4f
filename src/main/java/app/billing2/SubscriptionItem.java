/*
 * Renders the three primary subscription products as radio items, tracking ownership through the
 * boolean flags "ak", "al" and "am" in default shared preferences. isPurchased turns a product id,
 * matched against string resources, into one of those flags, and purchase uses the same flags to
 * choose between the parent purchase flow and a billing event sent to the host. bind and
 * onBindExtras add a numbered info text and a built table to each item's view holder. isCancelMode
 * is the only override not declared final, and PrefFlagItem and PrefFlagAltItem replace it with a
 * single preference flag.
 */
package app.billing2;

import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;
import app.purchase.ui.ProductItem;
import app.purchase.ui.RadioItemRenderer;
import app.purchase.ui.SubscriptionViewHolder;
import billing.BillingManager;
import details.ItemDetails;
import resources.StringIds;
import util.ResourceStrings;
import tables.TableBuilder;

public class SubscriptionItem extends RadioItemRenderer {

    public SubscriptionItem(BillingManager host) {
        super(host);
        // Every item begins in the loading state inherited from RadioItemRenderer.
        this.isLoading = true;
    }

    @Override
    public final ItemDetails createHelper() {
        return new ItemDetails(host.context);
    }

    @Override
    public final String getProductType() {
        // Same product type string that Google Play Billing uses for subscriptions.
        return "subs";
    }

    // True when at least two of the three subscriptions are owned
    @Override
    public boolean isCancelMode() {
        // Evaluated as (am && al) || (ak && al) || (ak && am) because && binds tighter; e.g. ak
        // true, al true, am false satisfies the middle pair, and a lone flag never does.
        return PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("am", false)
                && PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("al", false)
                || PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("ak", false)
                && PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("al", false)
                || PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("ak", false)
                && PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("am", false);
    }

    @Override
    public final boolean isPurchased(String productId) {

        // Comparison runs on the resource string, so a null or unknown productId reaches the final
        // false.
        if (ResourceStrings.getString(host.context, StringIds.jrs_qon_3dqzhua).equals(productId)) {

            return PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("ak", false);
        } else if (ResourceStrings.getString(host.context, StringIds.jrs_qon_6dqzhua).equals(productId)) {
            return PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("al", false);
        } else if (ResourceStrings.getString(host.context, StringIds.jrs_qon_1pgmf).equals(productId)) {
            return PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("am", false);
        } else {
            // Ids outside the three known products never count as purchased.
            return false;
        }
    }

    @Override
    public final void bind(ProductItem item, SubscriptionViewHolder viewHolder) {
        // The text written below overrides any moreInfoView text the parent bind set.
        super.bind(item, viewHolder);

        final TextView moreInfoView = viewHolder.moreInfoView;
        moreInfoView.setVisibility(View.VISIBLE);

        StringBuilder moreInfoText = new StringBuilder();
        // Yields string 1, strings 2 to 4 prefixed 1. to 3. on their own lines, string 5, an empty
        // line and string 6, e.g. "A\n1. B\n2. C\n3. D\nE\n\nF".
        moreInfoText.append(ResourceStrings.getString(host.context, StringIds.te_hbm_mipSgpfkvzwrhpk1)).append("\n1. ");
        moreInfoText.append(ResourceStrings.getString(host.context, StringIds.te_hbm_mipSgpfkvzwrhpk2)).append("\n2. ");
        moreInfoText.append(ResourceStrings.getString(host.context, StringIds.te_hbm_mipSgpfkvzwrhpk3)).append("\n3. ");
        moreInfoText.append(ResourceStrings.getString(host.context, StringIds.te_hbm_mipSgpfkvzwrhpk4)).append("\n");
        moreInfoText.append(ResourceStrings.getString(host.context, StringIds.te_hbm_mipSgpfkvzwrhpk5)).append("\n\n");

        moreInfoView.setText(moreInfoText.append(ResourceStrings.getString(host.context, StringIds.te_hbm_mipSgpfkvzwrhpk6)).toString());
    }


    // An owned subscription is replaced by the other one instead of buying a new one
    @Override
    public final void purchase(ProductItem item) {
        // Branches key on selected.productId, not on item; if it matches none of the three
        // products, nothing is bought or replaced.
        if (ResourceStrings.getString(host.context, StringIds.jrs_qon_3dqzhua).equals(selected.productId)) {
            // With the ids ordered 3, 6, 1, code 1 is sent when the owned product lies after the
            // selected one and code 4 when it lies before; both candidates here lie after, so both
            // send 1.
            if (PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("al", false)) {
                ((BillingManager) host).onBillingEvent(1, selected.productId,
                        ResourceStrings.getString(host.context, StringIds.jrs_qon_6dqzhua));
            } else if (PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("am", false)) {
                ((BillingManager) host).onBillingEvent(1, selected.productId,
                        ResourceStrings.getString(host.context, StringIds.jrs_qon_1pgmf));
            } else {
                // Only reached when neither of the other two flags is set.
                super.purchase(item);
            }
        } else if (ResourceStrings.getString(host.context, StringIds.jrs_qon_6dqzhua).equals(selected.productId)) {
            // The earlier product sends 4 while the later one sends 1; if both ak and am are set,
            // ak is checked first and wins.
            if (PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("ak", false)) {
                host.onBillingEvent(4,
                        selected.productId,
                        ResourceStrings.getString(host.context, StringIds.jrs_qon_3dqzhua));
            } else if (PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("am", false)) {
                ((BillingManager) host).onBillingEvent(1, selected.productId,
                        ResourceStrings.getString(host.context, StringIds.jrs_qon_1pgmf));
            } else {
                super.purchase(item);
            }
        } else if (ResourceStrings.getString(host.context, StringIds.jrs_qon_1pgmf).equals(selected.productId)) {
            // Both other products lie earlier in the order, so either branch sends code 4, and ak
            // wins when ak and al are both set.
            if (PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("ak", false)) {
                host.onBillingEvent(4,
                        selected.productId,
                        ResourceStrings.getString(host.context, StringIds.jrs_qon_3dqzhua));
            } else if (PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("al", false)) {
                host.onBillingEvent(4,
                        selected.productId,
                        ResourceStrings.getString(host.context, StringIds.jrs_qon_6dqzhua));
            } else {
                // Nothing else is owned, so this falls back to a normal purchase.
                super.purchase(item);
            }
        }
    }

    @Override
    public final void onBindExtras(SubscriptionViewHolder viewHolder) {
        // Each call creates and adds another table, so repeated calls on the same holder add one
        // table per call.
        TableLayout resultTable = new TableLayout(host.context, (AttributeSet) null);
        TableBuilder tableBuilder = new TableBuilder(resultTable, host.context);
        tableBuilder.enabled = true;
        tableBuilder.build();
        viewHolder.buttonContainer.addView(resultTable);
        // 12 dp becomes pixels via the title view's display metrics, e.g. 36 px at density 3.0,
        // truncated to int.
        resultTable.setPadding(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, viewHolder.titleView.getContext().getResources().getDisplayMetrics()), 0, 0);
    }
}
