/*
 * Keeps per-product state in the default SharedPreferences under the product id plus a suffix:
 * "_c" for baseline micros, "_d" for baseline price text and "_a" for the discount start time. The
 * constructor saves a baseline only when none exists, so every instance starts with one.
 */
package app.purchase.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;

// Remembers the first seen price of a product; a lower current price is shown as a discount for a week.
public final class TrialState {

	public final SharedPreferences preferences;
	public final ProductItem product;

	public TrialState(ProductItem product, FragmentActivity activity) {
		this.product = product;
		preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		if (!preferences.contains(getCountKey()))
			preferences.edit().putLong(getCountKey(), product.priceMicros)
					.putString(getDataKey(), product.price).apply();
	}

	/**
	 * While the current price is below the baseline, the first call stamps the start time. After 7
	 * days (604,800,000 ms), the baseline resets to the current price and the discount ends.
	 */
	public boolean isTrialActive() {
		long countKey = preferences.getLong(getCountKey(), product.priceMicros);
		if (product.priceMicros < countKey) {
			if (!preferences.contains(getStartKey())) {
				preferences.edit()
						.putLong(getStartKey(), System.currentTimeMillis())
						.apply();
				return true;
			} else {
				final long totalTimeDiff = System.currentTimeMillis()
						- preferences.getLong(getStartKey(),
								System.currentTimeMillis());
				final boolean trialOver = totalTimeDiff >= 7 * 24 * 3600 * 1000;
				if (trialOver) {
					preferences
							.edit()
							.remove(getStartKey())
							.putLong(getCountKey(), product.priceMicros)
							.putString(getDataKey(), product.price).apply();
				} else {
					return true;
				}
			}
		}
		return false;
	}

	public String getDiscountText() {
		// E.g. a baseline of 10,000,000 and a current price of 7,990,000 micros: 0.799 truncates
		// to 79, giving "-21%".
		final double priceDiff = (double) product.priceMicros
				/ preferences.getLong(getCountKey(), product.priceMicros);
		final int priceInPercent = (int) (priceDiff * 100);
		final int priceInPercentFinal = 100 - priceInPercent;
		return "-" + priceInPercentFinal + "%";
	}

	public String getCountKey() {
		return product.productId + "_c";
	}

	public String getDataKey() {
		return product.productId + "_d";
	}

	public String getStartKey() {
		return product.productId + "_a";
	}
}
