/*
 * Opens the Play purchase screen for one product whose ProductDetails a details query has already
 * cached in repository.detailsMap. It marks the repository as making a purchase and clears its
 * server error counter before the readiness check, so both change even when no flow launches. It
 * builds one ProductDetailsParams and adds the first offer's token only for subscriptions. It then
 * launches the flow on repository.billingFlowActivity.
 */
package billing;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LaunchBillingFlowTask implements Runnable {

    public final BillingManager repository;
    public final String productId;
    public final String productType;

    public LaunchBillingFlowTask(
            BillingManager repository,
            String productId,
            String productType
    ) {
        this.repository = repository;
        this.productId = productId;
        this.productType = productType;
    }

    @Override
    public final void run() {
        // Set before the readiness check below, so a client that is not ready still leaves
        // makingPurchase true.
        repository.makingPurchase = true;
        repository.serverErrorCounter = 0;

        if (!repository.isClientReady())
            return;

        // Details for productId must already be cached by a details query. For subscriptions, a
        // missing entry throws NullPointerException at getSubscriptionOfferDetails.
        ProductDetails details = (ProductDetails) repository.detailsMap.get(productId);
        List productList;
        // Only this branch adds an offer token; any other type, such as "inapp", takes the else
        // branch and sends details alone.
        if (productType == "subs") {
            // Subscriptions always use the first offer for the token. An empty list throws
            // IndexOutOfBoundsException.
            String offerToken = details.getSubscriptionOfferDetails().get(0).getOfferToken();
            // The same map entry is read again here instead of reusing details.
            BillingFlowParams.ProductDetailsParams product = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails((ProductDetails) repository.detailsMap.get(productId))
                    .setOfferToken(offerToken)
                    .build();
            productList = Collections.singletonList(product);
        } else {
            BillingFlowParams.ProductDetailsParams product = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails((ProductDetails) repository.detailsMap.get(productId))
                    .build();
            productList = Collections.singletonList(product);
        }
        // The flow always carries exactly one product, copied from the single-item list into a new
        // ArrayList.
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(new ArrayList<>(productList))
                .build();
        repository.billingClient.launchBillingFlow(repository.billingFlowActivity, flowParams);
    }
}
