/*
 * Base for per-product-type renderers that fill a SubscriptionViewHolder row with the description,
 * a period-aware price and localized subscribe and cancel labels. While TrialState reports an
 * active trial, the row also shows a remembered old price with a discount. Purchases go to the
 * host BillingManager as a LaunchBillingFlowTask. Subclasses supply the product type and the
 * ItemDetails whose context resolves every localized string.
 */
package app.purchase.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import details.ItemDetails;
import resources.StringIds;
import util.ResourceStrings;
import billing.BillingManager;
import billing.LaunchBillingFlowTask;

public abstract
class ItemRenderer {
	@Deprecated public ItemDetails helper;
	public final BillingManager host;

	public ItemRenderer(BillingManager billing) {
		this.host = billing;
	}

	public abstract ItemDetails createHelper();

	/**
	 * Caches the first createHelper result; later calls reuse it while helper stays non-null.
	 */
	public final ItemDetails getHelper() {
		if (helper == null) {
			helper = createHelper();
		}
		return helper;
	}

	public abstract String getProductType();

	public boolean isCancelMode() {
		return false;
	}

	public void bind(final ProductItem item, final SubscriptionViewHolder holder) {
		boolean isSubscription = this instanceof RadioItemRenderer;
		// A "cx:" prefix is stripped before display, and the view is hidden when the rest is empty
		// or whitespace; e.g. "cx:  " hides it.
		if (item.info.startsWith("cx:")) {
			holder.descriptionView.setText(item.info.substring(3));

			if (TextUtils.isEmpty(item.info.substring(3))) {
				holder.descriptionView.setVisibility(View.GONE);
			} else {
				if (TextUtils.isEmpty(item.info.substring(3).trim())) {
					holder.descriptionView.setVisibility(View.GONE);
				} else {
					holder.descriptionView.setVisibility(View.VISIBLE);
				}
			}
		} else {
			holder.descriptionView.setText(item.info);

			// Unprefixed text is hidden when it is empty or one character long, e.g. "x"; longer
			// whitespace-only text stays visible.
			if (TextUtils.isEmpty(item.info) || item.info.length() == 1) {
				holder.descriptionView.setVisibility(View.GONE);
			} else {
				holder.descriptionView.setVisibility(View.VISIBLE);
			}
		}

		String subscribeButtonText;
		// Cancel mode hides all price views. Otherwise the price label is shown, plus the stored
		// old price and the discount card only during an active trial.
		if (isCancelMode()) {
			holder.priceView.setVisibility(View.GONE);
			holder.oldPriceView.setVisibility(View.GONE);
			holder.cardView.setVisibility(View.GONE);
		} else {
			holder.priceView.setVisibility(View.VISIBLE);
			holder.priceView.setText(getPriceLabel(item));

			TrialState trialState = new TrialState(item, host.host);
			if (trialState.isTrialActive()) {
				holder.oldPriceView.setVisibility(View.VISIBLE);
				// Stored baseline price text, falling back to the current price if none is saved.
				holder.oldPriceView.setText(trialState.preferences.getString(trialState.getDataKey(), item.price));
				holder.cardView.setVisibility(View.VISIBLE);
				holder.discountView.setText(trialState.getDiscountText());
			} else {
				holder.oldPriceView.setVisibility(View.GONE);
				holder.cardView.setVisibility(View.GONE);
			}
		}

		// Re-enabled on every bind so a recycled row does not keep a disabled state from cancel
		// mode.
		holder.subscribeButton.setEnabled(true);
		Button cancelButton = holder.cancelButton;
		// Types "subs" and "2" count as subscriptions. For them, the cancel button appears only in
		// cancel mode and opens the Play Store subscription page for this product and the app
		// package.
		if ("subs".equals(item.type) || "2".equals(item.type)) {
			if (isCancelMode()) {
				subscribeButtonText = ResourceStrings.getString((Context) ((ItemDetails) getHelper()).context,
					StringIds.te_hbm_ivsuofvjiu);
			} else {
				subscribeButtonText = ResourceStrings.getString((Context) ((ItemDetails) getHelper()).context,
					StringIds.te_hbm_ivsuofvji);
			}

			cancelButton.setText(ResourceStrings.getString((Context) ((ItemDetails) getHelper()).context,
					StringIds.te_hbm_sbeeqzScfjjphqqheo));
			cancelButton.setVisibility(isCancelMode() ? View.VISIBLE : View.GONE);
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
							"https://play.google" +
								".com/store/account/subscriptions?sku=" +
								item.productId + "&package=" +
								host.host
									.getPackageName()));
					holder.cancelButton.getContext().startActivity(intent);
				}
			});
		} else {
			// Other types get their own labels and never show the cancel button.
			if (isCancelMode()) {
				subscribeButtonText = ResourceStrings.getString((Context) ((ItemDetails) getHelper()).context,
					StringIds.te_hbm_exe);
			} else {
				subscribeButtonText = ResourceStrings.getString((Context) ((ItemDetails) getHelper()).context, StringIds.te_hbm_rvp);
			}
			cancelButton.setVisibility(View.GONE);
		}
		holder.subscribeButton.setText(subscribeButtonText);

		if (isCancelMode()) {
			holder.subscribeButton.setEnabled(false);
		}
	}

	/**
	 * Buys the bound item itself, using its id and type.
	 */
	public void purchase(ProductItem item) {
		((BillingManager) host).executeTask(new LaunchBillingFlowTask(
			((BillingManager) host),
			item.productId, item.type));
	}

	public final String getPriceLabel(ProductItem productItem) {
		// Only subscriptions get a period suffix: P3M, P6M and P1Y (case-insensitive) append "/"
		// and a localized unit, e.g. "$5" with "p3m" becomes "$5/" plus that unit.
		// Non-subscriptions and periods matching none of the checks return the bare price.
		if ("subs".equals(productItem.type) || "2".equals(productItem.type)) {
			if ("P1M".equalsIgnoreCase(productItem.period)) {
				String productPrice = productItem.price;
				getHelper().getClass();
				return productPrice + "/null";
			} else if ("P3M".equalsIgnoreCase(productItem.period)) {
				String productPrice = productItem.price;
				return productPrice + "/" + ResourceStrings.getString((Context) ((ItemDetails) getHelper()).context,
					StringIds.te_hbm_f3d);
			} else if ("P6M".equalsIgnoreCase(productItem.period)) {
				String productPrice = productItem.price;
				return productPrice + "/" + ResourceStrings.getString((Context) ((ItemDetails) getHelper()).context,
					StringIds.te_hbm_f6d);
			} else if ("P1Y".equalsIgnoreCase(productItem.period)) {
				String productPrice = productItem.price;
				return productPrice + "/" + ResourceStrings.getString((Context) ((ItemDetails) getHelper()).context,
					StringIds.te_hbm_f1p);
			}
		}
		return productItem.price;
	}
}
