package billing;

import android.text.TextUtils;

import com.android.billingclient.api.e_2;
import com.android.billingclient.api.i_2;

import java.util.ArrayList;

import k9.o_2;

public final class ReplaceSkuFlowTask implements Runnable {

    public final BillingRepository repository;
    public final String productId;
    public final String oldPurchaseKey;
    public final int replacementMode;

    public ReplaceSkuFlowTask(
        BillingRepository repository,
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

        i_2 details = (i_2) repository.detailsMap.get(productId);
        // Details for productId must already be cached, and only the first entry of details.i
        // supplies the token. A missing entry or an empty list throws.
        String offerToken = ((i_2.d_2) details.i.get(0)).b;
        e_2.b_2.a_2 product = new e_2.b_2.a_2();
        product.b((i_2) repository.detailsMap.get(productId));
        product.b = offerToken;
        e_2.b_2 productList = product.a();
        o_2 productLists = new o_2<>(productList);
        // The old purchase token is looked up by oldPurchaseKey. If it is missing or empty, the
        // check below throws IllegalArgumentException and no flow is launched.
        String purchaseToken = (String) repository.replaceKeyMap.get(oldPurchaseKey);
        boolean hasPurchase = !TextUtils.isEmpty(purchaseToken) || !TextUtils.isEmpty(null);
        if (hasPurchase) {
            if (!TextUtils.isEmpty(null)) {
                throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
            }
        } else if (TextUtils.isEmpty(null)) {
            throw new IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.");
        }

        e_2.c_2 oldPurchase = new e_2.c_2();
        oldPurchase.a = purchaseToken;
        oldPurchase.c = replacementMode;
        oldPurchase.d = 0;
        oldPurchase.b = null;

        e_2.a_2 flowParamsBuilder = new e_2.a_2();
        // Default subscription update parameters, replaced below
        e_2.c_2.a_2 defaultUpdateParams = new e_2.c_2.a_2();
        defaultUpdateParams.d = 0;
        defaultUpdateParams.e = 0;
        defaultUpdateParams.c = true;
        flowParamsBuilder.b = defaultUpdateParams;
        flowParamsBuilder.a = new ArrayList<>(productLists);

        // These parameters replace the defaults set above, so the flow carries the old token and
        // replacementMode. Only a, b, d and e are copied, and c keeps whatever the new builder
        // holds.
        e_2.c_2.a_2 updateParams = new e_2.c_2.a_2();
        updateParams.a = oldPurchase.a;
        updateParams.d = oldPurchase.c;
        updateParams.e = oldPurchase.d;
        updateParams.b = oldPurchase.b;
        flowParamsBuilder.b = updateParams;
        e_2 flowParams = flowParamsBuilder.a();
        repository.billingClient.p(repository.billingFlowActivity, flowParams);
    }
}
