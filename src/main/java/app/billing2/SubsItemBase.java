/*
 * Common base for SubsTableItem and SubsTextItem; its final createHelper gives every subclass a
 * new ItemDetails per call.
 */
package app.billing2;

import billing.BillingManager;
import details.ItemDetails;
import app.purchase.ui.ItemRenderer;

public abstract class SubsItemBase extends ItemRenderer {
    public SubsItemBase(BillingManager host) {
        super(host);
    }

    @Override
    public final ItemDetails createHelper() {
        return new ItemDetails(host.context);
    }
}
