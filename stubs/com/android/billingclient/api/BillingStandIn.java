// Part of the Play Billing stand-in (no Play Billing library or store is reachable here): what the
// stand-in BillingClient "sells" and what it reports as owned. It holds nothing until a test calls
// it: products a test registers, purchases a test records with its own call, and the purchase flows
// the app launched.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public final class BillingStandIn {
    private static final LinkedHashMap<String, ProductDetails> products = new LinkedHashMap<>();
    private static final ArrayList<Purchase> purchases = new ArrayList<>();
    /** Every flow BillingClient.launchBillingFlow was asked to start, in order. */
    public static final ArrayList<BillingFlowParams> launchedFlows = new ArrayList<>();

    private BillingStandIn() {
    }

    /** Registers a one-time product with its price. */
    public static synchronized ProductDetails registerInAppProduct(String productId, String title, String name,
            String formattedPrice, long priceAmountMicros) {
        ProductDetails details = new ProductDetails(productId, BillingClient.ProductType.INAPP, title, name,
                new ProductDetails.OneTimePurchaseOfferDetails(formattedPrice, priceAmountMicros), null);
        products.put(productId, details);
        return details;
    }

    /** Registers a subscription with one base plan of one pricing phase ("P1M", "P3M", "P6M", "P1Y"...). */
    public static synchronized ProductDetails registerSubscription(String productId, String title, String name,
            String formattedPrice, long priceAmountMicros, String billingPeriod) {
        ProductDetails.PricingPhase phase = new ProductDetails.PricingPhase(formattedPrice, priceAmountMicros, billingPeriod);
        ProductDetails.SubscriptionOfferDetails offer = new ProductDetails.SubscriptionOfferDetails(null, productId + ":base",
                new ProductDetails.PricingPhases(Collections.singletonList(phase)));
        ProductDetails details = new ProductDetails(productId, BillingClient.ProductType.SUBS, title, name, null,
                Collections.singletonList(offer));
        products.put(productId, details);
        return details;
    }

    /** Records a completed purchase; only a test calls this. */
    public static synchronized Purchase recordPurchase(String productId, String productType) {
        Purchase purchase = new Purchase(productId, productType, "token-" + productId + "-" + (purchases.size() + 1),
                Purchase.PurchaseState.PURCHASED);
        purchases.add(purchase);
        return purchase;
    }

    public static synchronized void reset() {
        products.clear();
        purchases.clear();
        launchedFlows.clear();
    }

    static synchronized ProductDetails findProduct(String productId, String productType) {
        ProductDetails details = products.get(productId);
        return details != null && details.getProductType().equals(productType) ? details : null;
    }

    static synchronized List<Purchase> findPurchases(String productType) {
        ArrayList<Purchase> found = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (purchase.getProductType().equals(productType)) {
                found.add(purchase);
            }
        }
        return found;
    }
}
