package billing;

import com.android.billingclient.api.e_2;
import com.android.billingclient.api.i_2;

import java.util.ArrayList;

import k9.o_2;

public final class LaunchBillingFlowTask implements Runnable {

    public final BillingRepository repository;
    public final String productId;
    public final String productType;

    public LaunchBillingFlowTask(
            BillingRepository repository,
            String productId,
            String productType
    ) {
        this.repository = repository;
        this.productId = productId;
        this.productType = productType;
    }

    @Override
    public final void run() {
        // These flags are set before the readiness check, so they stay set even when the task
        // returns without launching.
        repository.makingPurchase = true;
        repository.serverErrorCounter = 0;

        if (!repository.isClientReady())
            return;

        // Details for productId must already be cached by a details query. For subscriptions, a
        // missing entry throws NullPointerException at details.i.
        i_2 details = (i_2) repository.detailsMap.get(productId);
        o_2 productList;
        if (productType == "subs") {
            // Subscriptions always use the first entry of details.i for the token. An empty list
            // throws IndexOutOfBoundsException.
            String offerToken = ((i_2.d_2) details.i.get(0)).b;
            e_2.b_2.a_2 productBuilder = new e_2.b_2.a_2();
            productBuilder.b((i_2) repository.detailsMap.get(productId));
            productBuilder.b = offerToken;
            e_2.b_2 product = productBuilder.a();
            productList = new o_2<>(product);
        } else {
            e_2.b_2.a_2 productBuilder = new e_2.b_2.a_2();
            productBuilder.b((i_2) repository.detailsMap.get(productId));
            e_2.b_2 product = productBuilder.a();
            productList = new o_2<>(product);
        }
        e_2.a_2 flowParamsBuilder = new e_2.a_2();
        // Default subscription update parameters
        e_2.c_2.a_2 updateParams = new e_2.c_2.a_2();
        updateParams.d = 0;
        updateParams.e = 0;
        updateParams.c = true;
        flowParamsBuilder.b = updateParams;
        flowParamsBuilder.a = new ArrayList<>(productList);
        e_2 flowParams = flowParamsBuilder.a();
        repository.billingClient.p(repository.billingFlowActivity, flowParams);
    }
}
