/*
 * Turns a subscribe-button click into a purchase: the row position picks the product from the
 * adapter's items, and the renderer registered under its product id performs the purchase.
 */
package app.purchase.ui;

import android.view.View;

import app.billing.ProductAdapter;

import java.util.List;
import java.util.Map;

public final
class SubscribeClickListener implements
	View.OnClickListener
{
	public final SubscriptionViewHolder holder;
	public final SubscriptionViewHolder.ActionCallback handler;

	public SubscribeClickListener(SubscriptionViewHolder holder,
			ActionCallbackImpl handler) {
		this.holder = holder;
		this.handler = handler;
	}

	@Override public void onClick(View view) {
		int position = holder.getBindingAdapterPosition();
		ActionCallbackImpl callback = (ActionCallbackImpl) handler;
		List<ProductItem> products = ((ProductAdapter) callback.billing).items;
		ProductItem item;
		// A null item list makes the click do nothing; otherwise the renderer map must hold an
		// entry for the product id.
		if (products == null) {
			item = null;
		} else {
			item = products.get(position);
		}

		if (item != null) {
			((ItemRenderer) ((Map) callback.listHolder.holder).get(item.productId)).purchase(item);
		}
	}
}
