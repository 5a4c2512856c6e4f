/*
 * Turns a product-details response for one sku type into adapter items and then runs an optional
 * follow-up callback. A failed response is logged, reported and shown through
 * ErrorDisplayRunnable. A successful one adds a section header and the qualifying products to the
 * shared results list, which ProductListRunnable hands to the adapter. Products are grouped by the
 * fragment's getSkuGroups map, and only items whose keys are in getProductGroups are shown, in
 * that map's order.
 */
package app.billing;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.purchase.ui.ProductItem;
import details.ItemDetails;
import reporting.ErrorReporter;
import resources.StringIds;
import util.ResourceStrings;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ProductQueryListener
        implements ProductDetailsResponseListener {

    public final BillingFragment2 fragment;

    /**
     * Shared with the fragment and the adapter; each response appends to it, so the second sku
     * type's section follows the first.
     */
    public final List results;
    public final String skuType;
    /**
     * May be null, which ends the chain of queries.
     */
    public final Runnable callback;
    /**
     * Used only to list the queried skus in the failure log.
     */
    public final List skus;


    public ProductQueryListener(BillingFragment2 fragment2, String skuType, ArrayList skus, List results, SecondTypeRunnable callback) {
        this.fragment = fragment2;
        this.skuType = skuType;
        this.skus = skus;
        this.results = results;
        this.callback = callback;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult result, final List products) {

        // Returning here also skips the callback, so nothing more is queried for a fragment that
        // is being torn down.
        if (!fragment.isFragmentActive()) {
            return;
        }

        // A nonzero response code means failure. Example message: "Unsuccessful query for type: subs.
        // Skus: a, b. Error code: <2>detail".
        if (result.getResponseCode() != 0) {
            StringBuilder builder = new StringBuilder().append("Unsuccessful query for type: ").append(skuType).append(". Skus: ");
            // Joins the skus with ", "; a null or empty list adds nothing, giving "Skus: . Error
            // code: ...".
            if (skus != null && !skus.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < skus.size(); i++) {
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    sb.append(skus.get(i));
                }
                builder.append(sb.toString());
            } else {
                builder.append("");
            }
            String logData = builder.append(". Error code: <").append(result.getResponseCode())
                            .append(">").append(result.getDebugMessage())
                            .toString();

            ErrorReporter.getInstance().recordException(new Exception(logData));
            Log.w("cx_iap_BillingFragment", logData);

            if (fragment.isFragmentActive()) {
                // ErrorDisplayRunnable uses the raw response code to choose the text and the debug
                // message to fill it.
                fragment.getActivity().runOnUiThread(new ErrorDisplayRunnable(fragment, result.getResponseCode(), result.getDebugMessage()));
            }

        } else if (products.size() > 0) {
            ArrayList productInfo = new ArrayList();
            for (int i = 0; i < products.size(); i++) {
                // Each ProductDetails is wrapped so that the rest of the method reads it through
                // ProductInfo.
                ProductInfo2 temp = new ProductInfo2();
                temp.skuDetails = (ProductDetails) products.get(i);
                productInfo.add(temp);
            }

            String title;
            // The comparison uses ==, so only a skuType identical to the "inapp" or "1" literal
            // gets the in-app title; any other gets the subscription title.
            if (skuType == "inapp" || skuType == "1") {
                ItemDetails helper = (ItemDetails) fragment.billingHelper;
                title = ResourceStrings.getString((Context) helper.context, StringIds.in_app_title);
            } else {
                ItemDetails helper = (ItemDetails) fragment.billingHelper;
                title = ResourceStrings.getString((Context) helper.context, StringIds.subscription_title);
            }

            ProductItem header = new ProductItem();
            header.title = title;
            header.position = 0;

            // add header
            results.add(header);

            LinkedHashMap adapterViewData = new LinkedHashMap(); // shown products
            LinkedHashMap subscriptionViewData = new LinkedHashMap(); // groups whose parent product has not been seen yet
            // Example: skuGroups {"gold": ["gold", "gold_m"]} with gold_m arriving first. gold_m
            // is a member but not a key, so pending["gold"] is built from it. Then gold, which is
            // a key with a pending entry, fills that item, adds itself as a child and moves it to
            // adapterViewData["gold"] with two children.
            productLoop:
            for (ProductInfo p : (ArrayList<ProductInfo>) productInfo) {
                p.toString();

                // A product is kept only if its price amount is nonzero and both title and sku
                // start with "cx:"; all others are dropped silently.
                if ((p.getPriceAmount() != 0L) && p.getTitle().startsWith("cx:")
                        && p.getSku().startsWith("cx:")) {
                    String productID = p.getProductId();
                    // An empty product id skips grouping and falls through to a standalone item.
                    if (!TextUtils.isEmpty(productID)) {
                        Map<String, String[]> skuGroups = fragment.getSkuGroups();
                        if (skuGroups != null && !skuGroups.isEmpty()) {
                            for (String[] prods : skuGroups.values()) {
                                for (int i = 0; i < prods.length; i++) {
                                    if (productID.equals(prods[i])) {
                                        // the product is listed in a group
                                        String subscriptionGroupId = p.getProductId();
                                        if (!TextUtils.isEmpty(subscriptionGroupId)) {
                                            Map productGroups = fragment.getSkuGroups();
                                            // A product that is both a member and a group key is
                                            // that group's parent.
                                            if (productGroups != null && !productGroups.isEmpty()
                                                    && productGroups.containsKey(subscriptionGroupId)) {
                                                // the product is the parent of a group
                                                if (subscriptionViewData.containsKey(p.getProductId())) {
                                                    // set subscription data & price -> subscription group parent
                                                    ProductItem targetSg = (ProductItem) subscriptionViewData.get(p.getProductId());
                                                    // The pending item was built from the first child
                                                    // seen; the parent's values now overwrite it,
                                                    // mapping description to price, sku to info and
                                                    // price text to period.
                                                    targetSg.productId = p.getProductId();
                                                    targetSg.title = p.getTitle();
                                                    targetSg.price = p.getDescription();
                                                    targetSg.info = p.getSku();
                                                    targetSg.priceMicros = p.getPriceAmount();
                                                    targetSg.period = p.getPriceText();

                                                    ProductItem targetCsGroup = (ProductItem) subscriptionViewData.get(p.getProductId());
                                                    ProductItem childSubscription = new ProductItem(p, 2, skuType);
                                                    ArrayList oldList = targetCsGroup.subItems;
                                                    oldList.add(childSubscription);
                                                    Collections.sort(oldList);

                                                    // Moving the item from pending to shown means a
                                                    // group whose parent has arrived is not built a
                                                    // second time.
                                                    adapterViewData.put(p.getProductId(), (ProductItem) subscriptionViewData.get(p.getProductId()));
                                                    subscriptionViewData.remove(p.getProductId());

                                                } else {
                                                    // When the parent comes first, a new shown item is
                                                    // created and the parent is also added as its own
                                                    // child, so later members join it through
                                                    // adapterViewData.
                                                    ProductItem newGroupProduct = new ProductItem(p, 2, skuType);
                                                    adapterViewData.put(p.getProductId(), newGroupProduct);

                                                    ProductItem childSg = (ProductItem) adapterViewData.get(p.getProductId());
                                                    ProductItem childSgItem = new ProductItem(p, 2, skuType);
                                                    ArrayList oldList = childSg.subItems;
                                                    oldList.add(childSgItem);
                                                    Collections.sort(oldList);
                                                }
                                                continue productLoop;
                                            }
                                        }

                                        // find the group that lists this product
                                        String groupID = "";
                                        // Takes the first group key, in map order, whose members
                                        // list this id; a product listed in two groups joins only
                                        // the first.
                                        String subscriptionID = p.getProductId();
                                        if (!TextUtils.isEmpty(subscriptionID)) {
                                            Map productGroups = fragment.getSkuGroups();
                                            if (productGroups != null && !productGroups.isEmpty()) {
                                                groupSearch:
                                                for (Object key0 : productGroups.keySet()) {
                                                    String key = (String) key0;
                                                    String[] members = (String[]) productGroups.get(key);
                                                    for (int i0 = 0; i0 < members.length; i0++) {
                                                        if (subscriptionID.equals(members[i0])) {
                                                            groupID = key;
                                                            break groupSearch;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        String group = groupID;

                                        // add child subscription under its group
                                        if (adapterViewData.containsKey(group)) {
                                            // The group's parent is already shown, so the child
                                            // joins its subItems, which are re-sorted by
                                            // ProductItem's natural ordering after each insert.
                                            ProductItem childSg = (ProductItem) adapterViewData.get(group);
                                            ProductItem childSgItem = new ProductItem(p, 1, skuType);
                                            ArrayList oldList = childSg.subItems;
                                            oldList.add(childSgItem);
                                            Collections.sort(oldList);

                                        } else if (subscriptionViewData.containsKey(group)) {
                                            // The parent has not been seen yet, so the child waits
                                            // inside the pending item.
                                            ProductItem childCs = (ProductItem) subscriptionViewData.get(group);
                                            ProductItem childCsItem = new ProductItem(p, 1, skuType);
                                            ArrayList oldList = childCs.subItems;
                                            oldList.add(childCsItem);
                                            Collections.sort(oldList);

                                        } else {
                                            // For the first member of an unseen group, a pending
                                            // item is built from this child, and a copy of it with
                                            // empty subItems becomes its first child; it is stored
                                            // under the group key until the parent arrives.
                                            ProductItem newCsGroup = new ProductItem(p, 2, skuType);
                                            ProductItem targetCsGroup = new ProductItem();
                                            targetCsGroup.productId = newCsGroup.productId;
                                            targetCsGroup.title = newCsGroup.title;
                                            targetCsGroup.price = newCsGroup.price;
                                            targetCsGroup.info = newCsGroup.info;
                                            targetCsGroup.priceMicros = newCsGroup.priceMicros;
                                            targetCsGroup.period = newCsGroup.period;
                                            targetCsGroup.position = newCsGroup.position;
                                            targetCsGroup.type = newCsGroup.type;
                                            targetCsGroup.subItems = new ArrayList<>();

                                            ArrayList oldList = newCsGroup.subItems;
                                            oldList.add(targetCsGroup);
                                            Collections.sort(oldList);
                                            subscriptionViewData.put(group, newCsGroup);
                                        }
                                        continue productLoop;
                                    }
                                }
                            }
                        }
                    }
                    // Qualifying products that are listed in no group are keyed by their product
                    // id.
                    adapterViewData.put(p.getProductId(), new ProductItem(p, 1, skuType));
                }
            }
            // Items under other keys, and groups still pending because their parent never arrived,
            // are left out.
            Map productGroups = fragment.getProductGroups(fragment.billingManager);
            for (String gID : (Set<String>) productGroups.keySet()) {
                ProductItem child = (ProductItem) adapterViewData.get(gID);
                if (child != null) {
                    results.add(child);
                }
            }
            results.size();

            if (results.size() == 0) {
                if (fragment.isFragmentActive()) {
                    fragment.getActivity().runOnUiThread(new ErrorMessageRunnable(fragment, "No products found"));
                }
            } else {
                productGroups.size();
                results.size();

                // The list is posted before VisibilityRunnable(false) reveals it.
                fragment.getActivity().runOnUiThread(new ProductListRunnable(fragment, results));
                fragment.getActivity().runOnUiThread(new VisibilityRunnable(fragment, false));
            }
        }

        // Runs after a failure, an empty response or a shown section alike, directly on the thread
        // that delivered the response.
        Runnable callback = this.callback;
        if (callback != null) {
            callback.run();
        }
    }
}
