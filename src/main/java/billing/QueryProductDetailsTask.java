package billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.billing.ProductQueryListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Task for querying product details of products from Google Play.
 */
public final class QueryProductDetailsTask implements Runnable {

    public final BillingManager repository;
    public final List productIds;
    public final String productType;
    public final ProductDetailsResponseListener listener;

    public QueryProductDetailsTask(
            BillingManager repository,
            ArrayList productIds,
            String productType,
            ProductQueryListener listener
    ) {
        this.repository = repository;
        this.productIds = productIds;
        this.productType = productType;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Builds one entry per id, in the order of productIds. The type sent is "subs" only when
        // productType equals "subs" exactly, and "inapp" for any other value.
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (int i = 0; i < productIds.size(); i++) {
            // A null productType throws NullPointerException here, before any request is built.
            // A null id in productIds stops the whole query with IllegalArgumentException, so no
            // entry is sent.
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId((String) productIds.get(i))
                    .setProductType(productType.equals("subs") ? "subs" : "inapp")
                    .build());
        }

        // An empty productIds is rejected here, so callers must pass at least one id. All entries
        // must share one type.
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList).build();

        BillingClient client = repository.billingClient;
        // Each returned entry is cached in repository.detailsMap, keyed by its product id. The flow
        // tasks read this map by product id, so those keys must match.
        ProductDetailsResponseListener callback = new ProductDetailsResponseListener() {
            @Override
            public final void onProductDetailsResponse(BillingResult result, List list) {
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    ProductDetails details = (ProductDetails) iterator.next();
                    repository.detailsMap.put(details.getProductId(), details);
                }
                // A short result is only recorded, not treated as failure, and the listener still
                // receives the partial list. For example, asking for 3 ids and getting 2 records
                // "Asked for 3 IAP products but got only: 2".
                if (productIds.size() != list.size()) {
                    FirebaseCrashlytics.getInstance()
                            .recordException(new Exception("Asked for " + productIds.size() + " IAP products but got only: " + list.size()));
                }
                listener.onProductDetailsResponse(result, list);
            }
        };

        // A client that is not connected still calls the callback, with an error result and an
        // empty list, so the listener hears back even when no request is sent.
        client.queryProductDetailsAsync(params, callback);
    }
}
