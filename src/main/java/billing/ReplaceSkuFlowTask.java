package billing;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ReplaceSkuFlowTask implements Runnable {

    public final BillingManager repository;
    public final String productId;
    public final String oldPurchaseKey;
    public final int replacementMode;

    public ReplaceSkuFlowTask(
        BillingManager repository,
        String productId,
        String oldPurchaseKey,
        int replacementMode
    ) {
        this.repository = repository;
        this.productId = productId;
        this.oldPurchaseKey = oldPurchaseKey;
        this.replacementMode = replacementMode;
    }

    @Override
    public final void run() {
        // These flags are set before the readiness check and stay set if the task returns early.
        repository.makingPurchase = true;
        repository.serverErrorCounter = 0;

        if (!repository.isClientReady())
            return;

        ProductDetails details = (ProductDetails) repository.detailsMap.get(productId);
        // Details for productId must already be cached, and only the first offer supplies the
        // token. A missing entry or an empty list throws.
        String offerToken = details.getSubscriptionOfferDetails().get(0).getOfferToken();
        BillingFlowParams.ProductDetailsParams productList = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails((ProductDetails) repository.detailsMap.get(productId))
                .setOfferToken(offerToken)
                .build();
        List productLists = Collections.singletonList(productList);
        // The old purchase token is looked up by oldPurchaseKey. If it is missing or empty, the
        // builder throws IllegalArgumentException and no flow is launched.
        String purchaseToken = (String) repository.replaceKeyMap.get(oldPurchaseKey);

        // The flow carries the old token and replacementMode.
        BillingFlowParams.SubscriptionUpdateParams updateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                .setOldPurchaseToken(purchaseToken)
                .setReplaceProrationMode(replacementMode)
                .build();
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(new ArrayList<>(productLists))
                .setSubscriptionUpdateParams(updateParams)
                .build();
        repository.billingClient.launchBillingFlow(repository.billingFlowActivity, flowParams);
    }
}
