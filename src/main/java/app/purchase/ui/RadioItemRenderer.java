/*
 * Renders a product's sub-items as a radio group and keeps the checked sub-item in selected, so
 * purchase buys that option rather than the bound row. Purchased options are disabled and labeled.
 * Bind restores the previous choice or falls back to the first option not yet purchased.
 * Subclasses decide what counts as purchased and may add views through onBindExtras.
 */
package app.purchase.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import details.ItemDetails;
import app.res.AttrIds;
import resources.StringIds;
import util.ResourceStrings;
import billing.BillingManager;
import billing.LaunchBillingFlowTask;

import java.util.ArrayList;
import java.util.List;

public abstract
class RadioItemRenderer
	extends ItemRenderer
{
	/**
	 * Rebuilt on each bind, index-aligned with the bound item's subItems.
	 */
	public AppCompatRadioButton[] radioButtons;
	public boolean isLoading = false;

	/**
	 * Null until the first bind, which sets it to the bound item; checking a radio button then
	 * replaces it with that sub-item.
	 */
	public ProductItem selected;
	/**
	 * Sub-item list captured on the first bind; the check listener searches this list, not the
	 * list of later binds.
	 */
	public List<ProductItem> items;

	public RadioItemRenderer(BillingManager billing) {
		super(billing);
	}

	public abstract boolean isPurchased(String productId);

	@Override public void bind(final ProductItem item,
		final SubscriptionViewHolder holder) {
		super.bind(item, holder);
		final ViewGroup container = holder.buttonContainer;
		// Clearing first keeps a rebind from stacking a second radio group and header.
		container.removeAllViews();

		final ProductItem selected = this.selected;
		ArrayList<ProductItem> subItems = item.subItems;
		String itemType = item.type;

		if (selected == null) {
			this.items = subItems;
			this.selected = item;
		}

		RadioGroup radioGroup = new RadioGroup(host.host);
		radioButtons = new AppCompatRadioButton[subItems.size()];

		for (int i = 0; i<subItems.size(); i++) {
			final ProductItem subItem = subItems.get(i);
			radioButtons[i] = new AppCompatRadioButton(host.host, null);

			// Radio button logic
			radioButtons[i].setClickable(true); // Set as Clickable

			// Text color from the theme's primary color
			TypedValue colorOutValue = new TypedValue();
			host.host.getTheme().resolveAttribute(AttrIds.colorPrimary, colorOutValue, true);
			radioButtons[i].setTextColor(colorOutValue.data);

			radioButtons[i].setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			// 48dp minimum height, converted to pixels for the current display density.
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				48, host.host.getResources().getDisplayMetrics());
			radioButtons[i].setMinHeight(padding);
			radioButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			radioButtons[i].setTypeface(radioButtons[i].getTypeface(), Typeface.BOLD);

			// add to list support ripple
			TypedValue rippleOutValue = new TypedValue();
			host.host.getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
				rippleOutValue, true);

			radioButtons[i].setBackgroundResource(rippleOutValue.resourceId);

			// Purchased options show their price and a lowercase status and are disabled. Others
			// show the price, with the discount appended during an active trial, e.g. "$4 (-20%)".
			if (isPurchased(subItem.productId)) {
				if ("subs".equals(itemType) || "2".equals(itemType)) {
					radioButtons[i].setText(getPriceLabel(subItem) +
						" (" +
						ResourceStrings.getString((Context) ((ItemDetails) getHelper()).context,
							StringIds.te_hbm_ivsuofvjiu).toLowerCase() + ")");
				} else {
					radioButtons[i].setText(getPriceLabel(subItem) + " (" +
						ResourceStrings.getString((Context) ((ItemDetails) getHelper()).context,
							StringIds.te_hbm_ivgrafgmh).toLowerCase() +
						")");
				}

				radioButtons[i].setEnabled(false);
			} else {
				String price = getPriceLabel(subItem);
				TrialState trialState = new TrialState(subItem, host.host);
				if (trialState.isTrialActive()) {
					price += " (" + trialState.getDiscountText() + ")";
				}
				radioButtons[i].setText(price);
			}

			// The tag carries the product id so the listener can map the button back to its
			// sub-item.
			radioButtons[i].setTag(subItem.productId);

			radioButtons[i]
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(
							CompoundButton buttonView, boolean isChecked) {
							// Only the newly checked button acts; the price view gets that
							// sub-item's raw price, not the period label.
							if (isChecked) {
								String buttonPid = (String) buttonView.getTag();
								for (int j = 0; j<RadioItemRenderer.this.items.size(); j++) {
									if (RadioItemRenderer.this.items.get(j).productId.equals(
										buttonPid)) {
										RadioItemRenderer.this.selected =
											RadioItemRenderer.this.items.get(j);
										holder.priceView.setText(
											RadioItemRenderer.this.items.get(j).price);
										return;
									}
								}
							}
						}
					});

			radioGroup.addView(radioButtons[i], i, new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
		}
		// Look which button is in the
		// selected or purchased state
		boolean selectedFounded = false;
		// If several options are purchased, the last one's id is used for the cancel link.
		String purchasedSku = "";
		boolean isPurchasedFounded = false;
		// Purchased options are never checked here; checking a button fires its listener, which
		// updates selected.
		for (int i = 0; i<subItems.size(); i++) {
			ProductItem itm = subItems.get(i);
			if (isPurchased(itm.productId)) {
				purchasedSku = itm.productId;
				isPurchasedFounded = true;
			} else if (this.selected.productId.equals(itm.productId)) {
				radioButtons[i].setChecked(true);
				selectedFounded = true;
			}
		}

		// Fallback when no unpurchased option matches selected. On the first bind, selected is the
		// row item itself, which normally matches no option, so the first unpurchased option gets
		// checked. If all options are purchased, none is checked and selected is unchanged.
		if (!selectedFounded) {
			for (int i = 0; i<subItems.size(); i++) {
				ProductItem itm = subItems.get(i);
				if (!isPurchased(itm.productId)) {
					radioButtons[i].setChecked(true);
					break;
				}
			}
		}

		onBindExtras(holder);

		// The header is added only when its string is non-empty and the type is "inapp", "0" or
		// "1"; adding it before the radio group puts it above.
		if (!TextUtils.isEmpty(
				ResourceStrings.getString((Context) ((ItemDetails) getHelper()).context, StringIds.te_hbm_fbpAeMhklAzYnvWzdu)) &&
				("inapp".equals(itemType) || "0".equals(itemType) || "1".equals(itemType))) {
			// HEADER INFO
			TextView header = new TextView(host.host);
			header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			header.setText(ResourceStrings.getString((Context) ((ItemDetails) getHelper()).context,
				StringIds.te_hbm_fbpAeMhklAzYnvWzdu));
			int paddingH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				16, host.host.getResources().getDisplayMetrics());

			header.setPadding(0, paddingH, 0, 0);
			container.addView(header);
		}

		// Cancel button
		boolean isSubscription = "subs".equals(itemType) || "2".equals(itemType);
		Button cancelButton = holder.cancelButton;
		// The cancel button shows only when some option is purchased, and it links to that
		// option's Play Store subscription page.
		if (isSubscription) {
			cancelButton.setText(ResourceStrings.getString((Context) ((ItemDetails) getHelper()).context,
					StringIds.te_hbm_sbeeqzScfjjphqqheo));
			cancelButton.setVisibility(isPurchasedFounded ? View.VISIBLE : View.GONE);
			final String purchasedSkuFinal = purchasedSku;
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
							"https://play.google" +
								".com/store/account/subscriptions?sku=" +
								purchasedSkuFinal + "&package=" +
								host.host
										.getPackageName()));
					holder.cancelButton.getContext().startActivity(intent);
				}
			});
		} else {
			cancelButton.setVisibility(View.GONE);
		}

		// Init/Reset subscribe button
		String buttonText;
		// While isLoading is false, every type gets one generic label. Otherwise subscriptions
		// pick a label by whether any option is purchased, and other types use a fixed one.
		if (isLoading) {
			if ("subs".equals(itemType) || "2".equals(itemType)) {
				if (isPurchasedFounded) {
					buttonText = ResourceStrings.getString((Context) ((ItemDetails) getHelper()).context,
						StringIds.te_hbm_sirpssScfjjphqqheo);
				} else {
					buttonText = ResourceStrings.getString((Context) ((ItemDetails) getHelper()).context,
						StringIds.te_hbm_ivsuofvji);
				}
			} else {
				buttonText = ResourceStrings.getString((Context) ((ItemDetails) getHelper()).context, StringIds.te_hbm_rvp);
			}
		} else {
			buttonText = ResourceStrings.getString((Context) ((ItemDetails) getHelper()).context, StringIds.te_hbm_ivgrafg);
		}

		// Add radio group to layout
		container.addView(radioGroup);
		holder.subscribeButton.setText(buttonText);
		// INVISIBLE hides the price but keeps its layout space.
		holder.priceView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Hook run after the radio states are set and before the header and radio group are added.
	 */
	public void onBindExtras(SubscriptionViewHolder holder) {}

	@Override public void purchase(ProductItem item) {
		// Buys the checked option and ignores the passed row; selected must have been set by a
		// bind.
		ProductItem radioSelected = this.selected;
		((BillingManager) host).executeTask(new LaunchBillingFlowTask(
			((BillingManager) host),
			radioSelected.productId, radioSelected.type));
	}
}
