package app.billing;

import reporting.ErrorReporter;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

/**
 * Wraps ProductDetails. Subscription ("subs") values come from the subscription offers, and all
 * other types read the one-time purchase offer.
 */
public final class ProductInfo2 implements ProductInfo {
    public ProductDetails skuDetails;

    @Override
    public final long getPriceAmount() {
        int i = 0;
        ProductDetails productDetails = this.skuDetails;
        if (productDetails.getProductType().equals("subs")) {
            // Offers are scanned in order, then their phases in order. The first phase with a price
            // above zero wins. For example, phases priced 0 and then 4990000 return 4990000.
            while (true) {
                List list = productDetails.getSubscriptionOfferDetails();
                if (i >= list.size()) {
                    // When no phase has a positive price, this is reported and 0 is returned.
                    ErrorReporter.getInstance().recordException(new Exception("Wrong price for:" + productDetails.toString()));
                    return 0L;
                }
                int i2 = 0;
                while (i2 < ((ProductDetails.SubscriptionOfferDetails) list.get(i)).getPricingPhases().getPricingPhaseList().size()) {
                    if (((ProductDetails.PricingPhase) ((ProductDetails.SubscriptionOfferDetails) list.get(i)).getPricingPhases().getPricingPhaseList().get(i2)).getPriceAmountMicros() > 0) {
                        return ((ProductDetails.PricingPhase) ((ProductDetails.SubscriptionOfferDetails) list.get(i)).getPricingPhases().getPricingPhaseList().get(i2)).getPriceAmountMicros();
                    }
                    i2++;
                }
                i++;
            }
        }
        return productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
    }

    @Override
    public final String getDescription() {
        int i = 0;
        ProductDetails productDetails = this.skuDetails;
        // This is the same scan as getPriceAmount, but it returns the formatted price of the chosen phase, and
        // "" when no phase qualifies.
        if (productDetails.getProductType().equals("subs")) {
            while (true) {
                List list = productDetails.getSubscriptionOfferDetails();
                if (i >= list.size()) {
                    ErrorReporter.getInstance().recordException(new Exception("Wrong formatted price for:" + productDetails.toString()));
                    return "";
                }
                int i2 = 0;
                while (i2 < ((ProductDetails.SubscriptionOfferDetails) list.get(i)).getPricingPhases().getPricingPhaseList().size()) {
                    if (((ProductDetails.PricingPhase) ((ProductDetails.SubscriptionOfferDetails) list.get(i)).getPricingPhases().getPricingPhaseList().get(i2)).getPriceAmountMicros() > 0) {
                        return ((ProductDetails.PricingPhase) ((ProductDetails.SubscriptionOfferDetails) list.get(i)).getPricingPhases().getPricingPhaseList().get(i2)).getFormattedPrice();
                    }
                    i2++;
                }
                i++;
            }
        } else {
            return productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
        }
    }

    @Override
    public final String getTitle() {
        return this.skuDetails.getTitle();
    }

    @Override
    public final String getProductId() {
        return this.skuDetails.getProductId();
    }

    @Override
    public final String getSku() {
        return this.skuDetails.getName();
    }

    @Override
    public final String getPriceText() {
        int i = 0;
        ProductDetails productDetails = this.skuDetails;
        // Offers whose id equals "freetrial" (ignoring case) and offers with no phases are skipped.
        // Any other offer returns the billing period of its first phase. Non-subscription products always return
        // "".
        if (productDetails.getProductType().equals("subs")) {
            while (true) {
                List list = productDetails.getSubscriptionOfferDetails();
                if (i >= list.size()) {
                    ErrorReporter.getInstance().recordException(new Exception("Wrong subscription period for:" + productDetails.toString()));
                    return "";
                }
                int i2 = 0;
                while (i2 < ((ProductDetails.SubscriptionOfferDetails) list.get(i)).getPricingPhases().getPricingPhaseList().size()) {
                    if (!"freetrial".equalsIgnoreCase(((ProductDetails.SubscriptionOfferDetails) list.get(i)).getOfferId())) {
                        return ((ProductDetails.PricingPhase) ((ProductDetails.SubscriptionOfferDetails) list.get(i)).getPricingPhases().getPricingPhaseList().get(i2)).getBillingPeriod();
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
