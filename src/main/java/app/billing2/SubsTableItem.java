/*
 * Subscription renderer whose layout is picked by variant, which is fixed at construction. Variant
 * 0 shows the base binding plus a built button table, while any other value also shows the
 * six-part explanatory text that SubsTextItem uses. Both paths clear buttonContainer before
 * adding, so after bind it holds only the new table. Cancel mode reads the "ah" flag for every
 * variant.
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

public final class SubsTableItem extends SubsItemBase {
    /**
     * Only 0 is special-cased; every other value, negatives included, takes the default path.
     */
    public final int variant;

    public SubsTableItem(BillingManager host, int variant) {
        super(host);
        this.variant = variant;
    }

    @Override
    public final String getProductType() {
        return "subs";
    }

    @Override
    public final boolean isCancelMode() {
        // Both branches read "ah", so variant does not change the result.
        switch (variant) {
            case 0:
                return PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("ah", false);
            default:
                return PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("ah", false);
        }
    }

    @Override
    public final void bind(ProductItem productItem, SubscriptionViewHolder holder) {
        switch (variant) {
            case 0:
                super.bind(productItem, holder);
                TableLayout buttonLayout = new TableLayout(host.context, null);
                TableBuilder tableBuilder = new TableBuilder(buttonLayout, host.context);
                tableBuilder.enabled = true;
                tableBuilder.build();

                // Clearing before adding keeps exactly one table in the container across repeated
                // binds.
                holder.buttonContainer.removeAllViews();
                holder.buttonContainer.addView(buttonLayout);
                // This is 12dp in pixels for the holder's display, truncated; for example, density
                // 3 gives exactly 36.
                buttonLayout.setPadding(
                        0,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, holder.titleView.getContext().getResources().getDisplayMetrics()),
                        0,
                        0);
                break;
            default:
                super.bind(productItem, holder);
                holder.moreInfoView.setVisibility(View.VISIBLE);
                // Same layout as SubsBundleItem: A, "1. B", "2. C", "3. D", E, a blank line, F.
                // The text is rebuilt on each bind.
                StringBuilder builder = new StringBuilder();
                builder.append(ResourceStrings.getString(host.context, StringIds.te_hbm_mipSgpfkvzwrhpk1)).append("\n1. ");
                builder.append(ResourceStrings.getString(host.context, StringIds.te_hbm_mipSgpfkvzwrhpk2)).append("\n2. ");
                builder.append(ResourceStrings.getString(host.context, StringIds.te_hbm_mipSgpfkvzwrhpk3)).append("\n3. ");
                builder.append(ResourceStrings.getString(host.context, StringIds.te_hbm_mipSgpfkvzwrhpk4)).append("\n");
                builder.append(ResourceStrings.getString(host.context, StringIds.te_hbm_mipSgpfkvzwrhpk5)).append("\n\n");
                holder.moreInfoView.setText(
                        builder.append(ResourceStrings.getString(host.context, StringIds.te_hbm_mipSgpfkvzwrhpk6))
                                .toString());

                // buttonLayout and tableBuilder are declared in case 0 and share the switch scope.
                // Case 0's assignments do not run on this path, so both must be assigned here
                // before use.
                buttonLayout = new TableLayout(host.context, null);
                tableBuilder = new TableBuilder(buttonLayout, host.context);
                tableBuilder.enabled = true;
                tableBuilder.build();

                holder.buttonContainer.removeAllViews();
                holder.buttonContainer.addView(buttonLayout);
                buttonLayout.setPadding(
                        0,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, holder.titleView.getContext().getResources().getDisplayMetrics()),
                        0,
                        0);
                break;
        }
    }
}
