/*
 * Pairs the product adapter with a kind-0 AppUpdateHelper wrapping the renderer map, from which
 * SubscribeClickListener picks each product's renderer.
 */
package app.purchase.ui;

import app.billing.ProductAdapter;

import java.util.LinkedHashMap;

public final
class ActionCallbackImpl
	implements SubscriptionViewHolder.ActionCallback
{
	public final ProductAdapterHost billing;
	public final AppUpdateHelper listHolder;

	public ActionCallbackImpl(ProductAdapter billing, LinkedHashMap renderers) {
		this.billing = billing;
		this.listHolder = new AppUpdateHelper(renderers, 0);
	}
}
