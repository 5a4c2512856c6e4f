package app.billing;

import reporting.ErrorReporter;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

/**
 * Wraps ProductDetails. Subscription ("subs") values come from the offers in list i, and all other
 * types read a().
 */
public final class ProductInfo2 implements ProductInfo {
    public ProductDetails skuDetails;

    @Override
    public final long getPriceAmount() {
        int i = 0;
        ProductDetails productDetails = this.skuDetails;
        if (productDetails.d.equals("subs")) {
            // Offers are scanned in order, then their phases in order. The first phase with b
            // above zero wins. For example, phases with b = 0 and then b = 4990000 return 4990000.
            while (true) {
                List list = productDetails.i;
                if (i >= list.size()) {
                    // When no phase has a positive b, this is reported and 0 is returned.
                    ErrorReporter.getInstance().report(new Exception("Wrong price for:" + productDetails.toString()));
                    return 0L;
                }
                int i2 = 0;
                while (i2 < ((ProductDetails.SubscriptionOfferDetails) list.get(i)).c.a.size()) {
                    if (((ProductDetails.PricingPhase) ((ProductDetails.SubscriptionOfferDetails) list.get(i)).c.a.get(i2)).b > 0) {
                        return ((ProductDetails.PricingPhase) ((ProductDetails.SubscriptionOfferDetails) list.get(i)).c.a.get(i2)).b;
                    }
                    i2++;
                }
                i++;
            }
        }
        return productDetails.a().b;
    }

    @Override
    public final String getDescription() {
        int i = 0;
        ProductDetails productDetails = this.skuDetails;
        // This is the same scan as getPriceAmount, but it returns field a of the chosen phase, and
        // "" when no phase qualifies.
        if (productDetails.d.equals("subs")) {
            while (true) {
                List list = productDetails.i;
                if (i >= list.size()) {
                    ErrorReporter.getInstance().report(new Exception("Wrong formatted price for:" + productDetails.toString()));
                    return "";
                }
                int i2 = 0;
                while (i2 < ((ProductDetails.SubscriptionOfferDetails) list.get(i)).c.a.size()) {
                    if (((ProductDetails.PricingPhase) ((ProductDetails.SubscriptionOfferDetails) list.get(i)).c.a.get(i2)).b > 0) {
                        return ((ProductDetails.PricingPhase) ((ProductDetails.SubscriptionOfferDetails) list.get(i)).c.a.get(i2)).a;
                    }
                    i2++;
                }
                i++;
            }
        } else {
            return productDetails.a().a;
        }
    }

    @Override
    public final String getTitle() {
        return this.skuDetails.e;
    }

    @Override
    public final String getProductId() {
        return this.skuDetails.c;
    }

    @Override
    public final String getSku() {
        return this.skuDetails.f;
    }

    @Override
    public final String getPriceText() {
        int i = 0;
        ProductDetails productDetails = this.skuDetails;
        // Offers whose a equals "freetrial" (ignoring case) and offers with no phases are skipped.
        // Any other offer returns c of its first phase. Non-subscription products always return
        // "".
        if (productDetails.d.equals("subs")) {
            while (true) {
                List list = productDetails.i;
                if (i >= list.size()) {
                    ErrorReporter.getInstance().report(new Exception("Wrong subscription period for:" + productDetails.toString()));
                    return "";
                }
                int i2 = 0;
                while (i2 < ((ProductDetails.SubscriptionOfferDetails) list.get(i)).c.a.size()) {
                    if (!"freetrial".equalsIgnoreCase(((ProductDetails.SubscriptionOfferDetails) list.get(i)).a)) {
                        return ((ProductDetails.PricingPhase) ((ProductDetails.SubscriptionOfferDetails) list.get(i)).c.a.get(i2)).c;
                    }
                    i2++;
                }
                i++;
            }
        } else {
            return "";
        }
    }

    @Override
    public final String toString() {
        return "IapProductInfo{skuDetails=" + this.skuDetails + '}';
    }
}
