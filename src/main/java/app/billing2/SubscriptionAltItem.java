/*
 * Shows three alternate subscription products as radio items, with ownership kept as the boolean
 * flags "an", "ao" and "ap" in default shared preferences. isPurchased maps each product id,
 * looked up from a string resource, to one flag, and isCancelMode and purchase read the same three
 * flags. bind fills a numbered info text under each item, and onBindExtras appends a built table
 * to the button container. purchase either hands over to the parent flow or reports to the host a
 * billing event naming the selected product and an owned one.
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

public class SubscriptionAltItem extends RadioItemRenderer {

	public SubscriptionAltItem(BillingManager host) {
		super(host);
		// Items start in the inherited loading state.
		this.isLoading = true;
	}

	@Override
	public final ItemDetails createHelper() {
		return new ItemDetails(host.context);
	}

	@Override
	public final String getProductType() {
		// Matches the subscription product type string used by Google Play Billing.
		return "subs";
	}

	// True when at least two of the three subscriptions are owned
	@Override
	public boolean isCancelMode() {
		// && binds tighter than ||, so this reads (ap && ao) || (an && ao) || (an && ap); e.g. an
		// and ap true with ao false makes the last pair true, while any single flag alone gives
		// false.
		return PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("ap", false)
				&& PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("ao", false)
				|| PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("an", false)
				&& PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("ao", false)
				|| PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("an", false)
				&& PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("ap", false);
	}

	@Override
	public final boolean isPurchased(String productId) {

		// equals is called on the resource string, so a null productId matches no branch and ends
		// at false.
		if (ResourceStrings.getString(host.context, StringIds.jrs_qon3_3oabgpw).equals(productId)) {

			return PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("an", false);
		} else if (ResourceStrings.getString(host.context, StringIds.jrs_qon3_6oabgpw).equals(productId)) {
			return PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("ao", false);
		} else if (ResourceStrings.getString(host.context, StringIds.jrs_qon3_1aqoe).equals(productId)) {
			return PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("ap", false);
		} else {
			return false;
		}
	}

	@Override
	public final void bind(ProductItem item, SubscriptionViewHolder viewHolder) {
		// The parent bind runs first, so the text set below replaces any text it put in
		// moreInfoView.
		super.bind(item, viewHolder);

		final TextView moreInfoView = viewHolder.moreInfoView;
		moreInfoView.setVisibility(View.VISIBLE);

		StringBuilder moreInfoText = new StringBuilder();
		// Result is string 1, strings 2 to 4 as lines numbered 1. to 3., then string 5, a blank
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
		// Branches key on selected.productId, not on item; an id outside the three
		// alternate products does nothing.
		if (ResourceStrings.getString(host.context, StringIds.jrs_qon3_3oabgpw).equals(selected.productId)) {
			// Taking the ids in the order 3, 6, 1, the event code is 1 when the owned product
			// comes after the selected one and 4 when it comes before; if two flags are set, the
			// first checked wins.
			if (PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("ao", false)) {
				((BillingManager) host).onBillingEvent(1, selected.productId,
						ResourceStrings.getString(host.context, StringIds.jrs_qon3_6oabgpw));
			} else if (PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("ap", false)) {
				((BillingManager) host).onBillingEvent(1, selected.productId,
						ResourceStrings.getString(host.context, StringIds.jrs_qon3_1aqoe));
			} else {
				// No other subscription is owned, so the parent purchase flow runs.
				super.purchase(item);
			}
		} else if (ResourceStrings.getString(host.context, StringIds.jrs_qon3_6oabgpw).equals(selected.productId)) {
			if (PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("an", false)) {
				host.onBillingEvent(4,
						selected.productId,
						ResourceStrings.getString(host.context, StringIds.jrs_qon3_3oabgpw));
			} else if (PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("ap", false)) {
				((BillingManager) host).onBillingEvent(1, selected.productId,
						ResourceStrings.getString(host.context, StringIds.jrs_qon3_1aqoe));
			} else {
				super.purchase(item);
			}
		} else if (ResourceStrings.getString(host.context, StringIds.jrs_qon3_1aqoe).equals(selected.productId)) {
			// Both other products come earlier in the order, so either one sends code 4; with an
			// and ao both set, the an branch wins.
			if (PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("an", false)) {
				host.onBillingEvent(4,
						selected.productId,
						ResourceStrings.getString(host.context, StringIds.jrs_qon3_3oabgpw));
			} else if (PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("ao", false)) {
				host.onBillingEvent(4,
						selected.productId,
						ResourceStrings.getString(host.context, StringIds.jrs_qon3_6oabgpw));
			} else {
				super.purchase(item);
			}
		}
	}

	@Override
	public final void onBindExtras(SubscriptionViewHolder viewHolder) {
		// A new table is built and added to buttonContainer on every call.
		TableLayout resultTable = new TableLayout(host.context, (AttributeSet) null);
		TableBuilder tableBuilder = new TableBuilder(resultTable, host.context);
		tableBuilder.enabled = true;
		tableBuilder.build();
		viewHolder.buttonContainer.addView(resultTable);
		// Top padding of 12 dp in pixels from the title view's display metrics, e.g. 24 px at
		// density 2.0; the int cast truncates any fraction.
		resultTable.setPadding(0,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, viewHolder.titleView.getContext().getResources().getDisplayMetrics()),
				0, 0);
	}

}
