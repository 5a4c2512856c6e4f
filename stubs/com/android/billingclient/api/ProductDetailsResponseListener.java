// Stand-in for Play Billing's com.android.billingclient.api.ProductDetailsResponseListener (the
// 5.x/6.x shape: a result and the list of details).
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
