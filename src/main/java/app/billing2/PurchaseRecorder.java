/*
 * Receives purchase lists from the billing flow and mirrors them into boolean default preferences
 * that the item classes read. recordPurchases first writes every known flag false. It then walks
 * the purchases, and for each whose first product id equals one of thirteen resource-loaded ids it
 * sets that product's flag; all ids but jrs_qon also set a shared group flag. Connection loss and
 * error responses are ignored, so the flags keep their last recorded values.
 */
package app.billing2;

import android.preference.PreferenceManager;

import billing.BillingManager;
import com.android.billingclient.api.Purchase;
import resources.StringIds;
import app.chime.ui.MainActivityBase;
import util.ResourceStrings;

import java.util.ArrayList;

public final class PurchaseRecorder implements BillingManager.BillingCallbacks {
    /**
     * Used only as the Context for preference and string lookups.
     */
    public final MainActivityBase context;

    public PurchaseRecorder(MainActivityBase context) {
        this.context = context;
    }

    /**
     * commit() writes to storage before returning, and its boolean result is dropped, so every
     * flag costs one synchronous write.
     */
    public final void setFlag(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    @Override
    public final void onConnectionLost() {

    }

    @Override
    public final void onErrorResponse(int responseCode, String message) {

    }

    /**
     * The clear-then-set order matters because preferences persist: without it, a product missing
     * from this list would keep a true flag from an earlier call. Example: one purchase whose
     * first product is the jrs_qon200_eio id leaves only "ah" and "bj" true.
     */
    @Override
    public final void recordPurchases(ArrayList purchases) {
        // Clear every ownership flag, then set the ones for the owned products.
        setFlag("ah", false);
        setFlag("bi", false);
        setFlag("bj", false);
        setFlag("bk", false);
        setFlag("ag", false);
        setFlag("ar", false);
        setFlag("as", false);
        setFlag("bb", false);
        setFlag("ak", false);
        setFlag("al", false);
        setFlag("am", false);
        setFlag("ay", false);
        setFlag("az", false);
        setFlag("ba", false);
        setFlag("an", false);
        setFlag("ao", false);
        setFlag("ap", false);

        // The unchecked cast requires the list to hold only Purchase items, or the loop throws
        // ClassCastException. Only the first of its products is compared for each purchase. An empty
        // list leaves every flag false.
        for (Purchase purchase : (ArrayList<Purchase>) purchases) {
            // Several branches set the same group flag. "ah" is set by the next three ids, and
            // "ar", "as" and "bb" by each following trio. For example, owning jrs_qon2_3oabgpw and
            // jrs_qon2_6oabgpw leaves "ay", "az" and "as" true. A purchase whose product list is
            // empty makes get(0) throw.
            if (ResourceStrings.getString(context, StringIds.jrs_qon).equals(purchase.getProducts().get(0))) {
                // This is the only id that sets a single flag, with no group flag.
                setFlag("ag", true);
            } else if (ResourceStrings.getString(context, StringIds.jrs_qon100_eio).equals(purchase.getProducts().get(0))) {
                setFlag("ah", true);
                setFlag("bi", true);
            } else if (ResourceStrings.getString(context, StringIds.jrs_qon200_eio).equals(purchase.getProducts().get(0))) {
                setFlag("ah", true);
                setFlag("bj", true);
            } else if (ResourceStrings.getString(context, StringIds.jrs_qon300_eio).equals(purchase.getProducts().get(0))) {
                setFlag("ah", true);
                setFlag("bk", true);
            } else if (ResourceStrings.getString(context, StringIds.jrs_qon_3dqzhua).equals(purchase.getProducts().get(0))) {
                setFlag("ak", true);
                setFlag("ar", true);
            } else if (ResourceStrings.getString(context, StringIds.jrs_qon_6dqzhua).equals(purchase.getProducts().get(0))) {
                setFlag("al", true);
                setFlag("ar", true);
            } else if (ResourceStrings.getString(context, StringIds.jrs_qon_1pgmf).equals(purchase.getProducts().get(0))) {
                setFlag("am", true);
                setFlag("ar", true);
            } else if (ResourceStrings.getString(context, StringIds.jrs_qon2_3oabgpw).equals(purchase.getProducts().get(0))) {
                setFlag("ay", true);
                setFlag("as", true);
            } else if (ResourceStrings.getString(context, StringIds.jrs_qon2_6oabgpw).equals(purchase.getProducts().get(0))) {
                setFlag("az", true);
                setFlag("as", true);
            } else if (ResourceStrings.getString(context, StringIds.jrs_qon2_1aqoe).equals(purchase.getProducts().get(0))) {
                setFlag("ba", true);
                setFlag("as", true);
            } else if (ResourceStrings.getString(context, StringIds.jrs_qon3_3oabgpw).equals(purchase.getProducts().get(0))) {
                setFlag("an", true);
                setFlag("bb", true);
            } else if (ResourceStrings.getString(context, StringIds.jrs_qon3_6oabgpw).equals(purchase.getProducts().get(0))) {
                setFlag("ao", true);
                setFlag("bb", true);
            } else if (ResourceStrings.getString(context, StringIds.jrs_qon3_1aqoe).equals(purchase.getProducts().get(0))) {
                setFlag("ap", true);
                setFlag("bb", true);
            }
        }

    }
}
