/*
 * Subscription renderer that adds the six-part explanatory text to the base binding on each bind
 * and replaces the button area with a newly built table; cancel mode follows the "ah" flag. It
 * lays out the same content as the non-zero variant of SubsTableItem.
 */
package app.billing2;

import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TableLayout;

import billing.BillingManager;
import app.purchase.ui.ProductItem;
import app.purchase.ui.SubscriptionViewHolder;
import resources.StringIds;
import tables.TableBuilder;
import util.ResourceStrings;

public final class SubsTextItem extends SubsItemBase {
    public SubsTextItem(BillingManager host) {
        super(host);
    }

    @Override
    public final String getProductType() {
        return "subs";
    }

    @Override
    public final boolean isCancelMode() {
        // False until the "ah" flag has been stored as true.
        return PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("ah", false);
    }

    @Override
    public final void bind(ProductItem productItem, SubscriptionViewHolder holder) {
        super.bind(productItem, holder);
        holder.moreInfoView.setVisibility(View.VISIBLE);

        // Text layout: A, "1. B", "2. C", "3. D", E, a blank line, then F, taken from six resource
        // strings.
        StringBuilder builder = new StringBuilder();
        builder.append(ResourceStrings.getString(host.context, StringIds.te_hbm_mipSgpfkvzwrhpk1)).append("\n1. ");
        builder.append(ResourceStrings.getString(host.context, StringIds.te_hbm_mipSgpfkvzwrhpk2)).append("\n2. ");
        builder.append(ResourceStrings.getString(host.context, StringIds.te_hbm_mipSgpfkvzwrhpk3)).append("\n3. ");
        builder.append(ResourceStrings.getString(host.context, StringIds.te_hbm_mipSgpfkvzwrhpk4)).append("\n");
        builder.append(ResourceStrings.getString(host.context, StringIds.te_hbm_mipSgpfkvzwrhpk5)).append("\n\n");
        holder.moreInfoView.setText(
                builder.append(ResourceStrings.getString(host.context, StringIds.te_hbm_mipSgpfkvzwrhpk6))
                        .toString());

        TableLayout buttonLayout = new TableLayout(host.context, null);
        TableBuilder tableBuilder = new TableBuilder(buttonLayout, host.context);
        tableBuilder.enabled = true;
        tableBuilder.build();

        // Removing the old views first leaves exactly one table after repeated binds of the same
        // holder.
        holder.buttonContainer.removeAllViews();
        holder.buttonContainer.addView(buttonLayout);
        // Top padding is 12dp converted for the holder's screen and truncated to int; for example,
        // density 1.5 gives 18.
        buttonLayout.setPadding(
                0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, holder.titleView.getContext().getResources().getDisplayMetrics()),
                0,
                0);
    }
}
