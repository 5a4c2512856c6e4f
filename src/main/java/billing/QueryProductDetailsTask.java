package billing;

import com.android.billingclient.api.h0;
import com.android.billingclient.api.j_2;
import com.android.billingclient.api.n_2;
import com.android.billingclient.api.r_2;
import com.android.billingclient.api.y_2;
import com.android.billingclient.api.z_2;
import com.google.android.gms.internal.play_billing.zzaf;
import com.google.android.gms.internal.play_billing.zzb;

import app.billing.ProductQueryListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Task for querying product details of products from Google Play.
 */
public final class QueryProductDetailsTask implements Runnable {

    public final BillingRepository repository;
    public final List productIds;
    public final String productType;
    public final j_2 listener;

    public QueryProductDetailsTask(
            BillingRepository repository,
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
        List<n_2.b_2> productList = new ArrayList<>();
        for (int i = 0; i < productIds.size(); i++) {
            n_2.b_2.a_2 productBuilder = new n_2.b_2.a_2();
            productBuilder.a = (String) productIds.get(i);
            // A null productType throws NullPointerException here, before any request is built.
            productBuilder.b = productType.equals("subs") ? "subs" : "inapp";
            if ("first_party".equals(productBuilder.b)) {
                throw new IllegalArgumentException("Serialized doc id must be provided for first party products.");
            }
            // A null id in productIds stops the whole query with IllegalArgumentException, so no
            // entry is sent.
            if (productBuilder.a == null) {
                throw new IllegalArgumentException("Product id must be provided.");
            }
            if (productBuilder.b == null) {
                throw new IllegalArgumentException("Product type must be provided.");
            }
            productList.add(new n_2.b_2(productBuilder));
        }

        // Copy the products into an immutable list, rejecting null elements
        k9.i_2 products;
        if ((Object) productList instanceof k9.f_2) {
            products = ((k9.f_2) (Object) productList).a();
            if (products.f()) {
                products = k9.i_2.i(products.toArray(k9.f_2.c));
            }
        } else {
            Object[] elements = productList.toArray();
            for (int i = 0; i < elements.length; i++) {
                if (elements[i] == null) {
                    throw new NullPointerException("at index " + i);
                }
            }
            products = k9.i_2.i(elements);
        }

        n_2.a_2 paramsBuilder = new n_2.a_2();
        // An empty productIds reaches this point as an empty list and is rejected, so callers must
        // pass at least one id.
        if (products == null || products.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
        // All entries must share one type. Entries typed "play_pass_subs" are left out of this
        // comparison.
        HashSet productTypes = new HashSet<>();
        for (n_2.b_2 product : (k9.i_2<n_2.b_2>) products) {
            if (!"play_pass_subs".equals(product.b)) {
                productTypes.add(product.b);
            }
        }
        if (productTypes.size() > 1) {
            throw new IllegalArgumentException("All products should be of the same product type.");
        }
        paramsBuilder.a = zzaf.zzj(products);
        n_2 params = new n_2(paramsBuilder);

        com.android.billingclient.api.c_2 client = repository.billingClient;
        // Each returned entry is cached in repository.detailsMap, keyed by its c field. The flow
        // tasks read this map by product id, so those keys must match.
        j_2 callback = new j_2() {
            @Override
            public final void a(com.android.billingclient.api.f_2 result, ArrayList list) {
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    com.android.billingclient.api.i_2 details = (com.android.billingclient.api.i_2) iterator.next();
                    repository.detailsMap.put(details.c, details);
                }
                // A short result is only recorded, not treated as failure, and the listener still
                // receives the partial list. For example, asking for 3 ids and getting 2 records
                // "Asked for 3 IAP products but got only: 2".
                if (productIds.size() != list.size()) {
                    v9.e_2.a()
                            .b(new Exception("Asked for " + productIds.size() + " IAP products but got only: " + list.size()));
                }
                listener.a(result, list);
            }
        };

        // Each failure branch below still calls the callback with an empty list, so the listener
        // hears back even when no request is sent. With at least one id asked for, that empty list
        // also records a count mismatch.
        if (!client.o()) {
            z_2 logger = client.f;
            com.android.billingclient.api.f_2 result = y_2.j;
            logger.a(com.google.android.play.core.appupdate.d_2.D(2, 7, result));
            callback.a(result, new ArrayList<>());
        } else if (!client.p) {
            zzb.zzk("BillingClient", "Querying product details is not supported.");
            z_2 logger = client.f;
            com.android.billingclient.api.f_2 result = y_2.o;
            logger.a(com.google.android.play.core.appupdate.d_2.D(20, 7, result));
            callback.a(result, new ArrayList<>());
        } else if (client.w(new r_2(client, params, callback, 1), 30000L, new h0(1, client, callback), client.r()) == null) {
            com.android.billingclient.api.f_2 result = client.u();
            client.f.a(com.google.android.play.core.appupdate.d_2.D(25, 7, result));
            callback.a(result, new ArrayList<>());
        }
    }
}
