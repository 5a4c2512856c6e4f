package app.settings;

import android.os.Bundle;

import app.billing.BillingFragment2;
import app.billing2.InAppSlot1Item;
import app.billing2.InAppItem;
import app.billing2.InAppSlot2Item;
import app.billing2.InAppSlot3Item;
import app.billing2.InAppSlot4Item;
import app.billing2.PurchaseRecorder;
import app.chime.ui.MainActivityBase;
import resources.StringIds;
import app.store.ItemDetails;
import util.ResourceStrings;
import billing.BillingClient;

import java.util.LinkedHashMap;

/**
 * Purchase screen offering five product slots.
 */
public class ChimeSettingsFragment extends BillingFragment2 {
    @Override
    public final LinkedHashMap<String, String[]> getSkuGroups() {
        LinkedHashMap result = new LinkedHashMap();
        // One group, keyed by the second SKU string, lists all five SKUs in order. LinkedHashMap
        // keeps that insertion order.
        result.put(ResourceStrings.getString(H(), StringIds.jrs_elmquv2), new String[]{ResourceStrings.getString(H(), StringIds.jrs_elmquv1), ResourceStrings.getString(H(), StringIds.jrs_elmquv2), ResourceStrings.getString(H(), StringIds.jrs_elmquv3), ResourceStrings.getString(H(), StringIds.jrs_elmquv4), ResourceStrings.getString(H(), StringIds.jrs_elmquv5)});
        return result;
    }

    @Override
    public final LinkedHashMap getProductGroups(BillingClient billingClient) {
        LinkedHashMap result = new LinkedHashMap();
        // Keys must equal the SKU strings above. The second SKU maps to InAppItem; the third to
        // fifth map to InAppSlot2Item to InAppSlot4Item.
        result.put(ResourceStrings.getString(H(), StringIds.jrs_elmquv1), new InAppSlot1Item(billingClient));
        result.put(ResourceStrings.getString(H(), StringIds.jrs_elmquv2), new InAppItem(billingClient));
        result.put(ResourceStrings.getString(H(), StringIds.jrs_elmquv3), new InAppSlot2Item(billingClient));
        result.put(ResourceStrings.getString(H(), StringIds.jrs_elmquv4), new InAppSlot3Item(billingClient));
        result.put(ResourceStrings.getString(H(), StringIds.jrs_elmquv5), new InAppSlot4Item(billingClient));
        return result;
    }

    @Override
    public final BillingClient.BillingConfig createBillingConfig() {
        return new BillingClient.BillingConfig(ResourceStrings.getBillingKey(H()));
    }

    @Override
    public final PurchaseRecorder createPurchaseListener() {
        // The host activity must be a MainActivityBase, or this cast throws ClassCastException.
        return new PurchaseRecorder((MainActivityBase) H());
    }

    @Override
    public final void V(Bundle savedInstanceState) {
        super.V(savedInstanceState);
        // Assigned after super.V, so code run inside super.V still sees the earlier value.
        this.billingHelper = new ItemDetails(J().getApplicationContext());
    }

    @Override
    public final void g0() {
        super.g0();
        // The title is set only when L() returns non-null.
        if (((androidx.appcompat.app.g_2) H()).L() != null) {
            ((androidx.appcompat.app.g_2) H()).L().s(ResourceStrings.getString(H(), StringIds.te_hbm_tpecfs));
        }
    }
}
