/*
 * Supplies the billing base class with the pieces it asks for: SKU groups, product groups, a
 * billing config built from the app's billing key, and a purchase listener bound to the host
 * activity. Both group maps are keyed by the same five resource strings. Each map is a
 * LinkedHashMap, so callers iterate the groups in the order they were put.
 */
package app.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.base.ScreenId;
import app.billing.BillingFragment2;
import app.billing2.InAppSlot1Item;
import app.billing2.InAppItem;
import app.billing2.InAppSlot2Item;
import app.billing2.InAppSlot3Item;
import app.billing2.InAppSlot4Item;
import app.billing2.PurchaseRecorder;
import app.chime.ui.MainActivityBase;
import resources.StringIds;
import details.ItemDetails;
import util.ResourceStrings;
import billing.BillingManager;

import java.util.LinkedHashMap;

@ScreenId(15)
public class ChimeSettingsFragment extends BillingFragment2 {
    @Override
    public final LinkedHashMap<String, String[]> getSkuGroups() {
        // Holds one group, keyed by the second SKU string, whose array lists all five SKU strings
        // in order. If two resource strings were equal, that string would appear twice in the
        // array.
        LinkedHashMap result = new LinkedHashMap();
        result.put(ResourceStrings.getString(getActivity(), StringIds.jrs_elmquv2), new String[]{ResourceStrings.getString(getActivity(), StringIds.jrs_elmquv1), ResourceStrings.getString(getActivity(), StringIds.jrs_elmquv2), ResourceStrings.getString(getActivity(), StringIds.jrs_elmquv3), ResourceStrings.getString(getActivity(), StringIds.jrs_elmquv4), ResourceStrings.getString(getActivity(), StringIds.jrs_elmquv5)});
        return result;
    }

    @Override
    public final LinkedHashMap getProductGroups(BillingManager billingClient) {
        // Maps each SKU string to its own item object. SKU 1 maps to InAppSlot1Item, SKU 2 to
        // InAppItem, and SKUs 3 to 5 to InAppSlot2Item to InAppSlot4Item. If two strings were
        // equal, the later put would replace the earlier entry.
        LinkedHashMap result = new LinkedHashMap();
        result.put(ResourceStrings.getString(getActivity(), StringIds.jrs_elmquv1), new InAppSlot1Item(billingClient));
        result.put(ResourceStrings.getString(getActivity(), StringIds.jrs_elmquv2), new InAppItem(billingClient));
        result.put(ResourceStrings.getString(getActivity(), StringIds.jrs_elmquv3), new InAppSlot2Item(billingClient));
        result.put(ResourceStrings.getString(getActivity(), StringIds.jrs_elmquv4), new InAppSlot3Item(billingClient));
        result.put(ResourceStrings.getString(getActivity(), StringIds.jrs_elmquv5), new InAppSlot4Item(billingClient));
        return result;
    }

    @Override
    public final BillingManager.BillingConfig createBillingConfig() {
        return new BillingManager.BillingConfig(ResourceStrings.getBillingKey(getActivity()));
    }

    @Override
    public final PurchaseRecorder createPurchaseListener() {
        // The host activity must be a MainActivityBase, or this cast throws ClassCastException.
        return new PurchaseRecorder((MainActivityBase) getActivity());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate, so code run inside super.onCreate still sees the earlier
        // value.
        this.billingHelper = new ItemDetails(getContext().getApplicationContext());
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The title is set only when there is an action bar.
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ResourceStrings.getString(getActivity(), StringIds.te_hbm_tpecfs));
        }
    }
}
