/*
 * Adds vertical spacing around product rows. Rows of view type 0 get edgeSpacing above them, the
 * last row gets edgeSpacing below it, and every other row gets itemSpacing below it. The view type
 * comes from the adapter's items list, and the adapter is cast to ProductAdapter.
 */
package app.billing;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.purchase.ui.ProductAdapterHost;
import app.purchase.ui.ProductItem;

import java.util.List;

public final class ProductSpacingDecoration extends RecyclerView.ItemDecoration {
    public final ProductAdapterHost adapter;
    public final int edgeSpacing;
    public final int itemSpacing;

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // Resolve the adapter position of the view, -1 when it has none
        int position = recyclerView.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        ProductAdapterHost productAdapterHost = this.adapter;
        List<ProductItem> list = ((ProductAdapter) productAdapterHost).items;
        // Assumes the adapter is a ProductAdapter and that its items list is non-null, because the
        // type is read straight from the item.
        int viewType = (list == null ? null : list.get(position)).position;
        if (viewType == 0) {
            rect.top = this.edgeSpacing;
        }
        // With 3 items, edgeSpacing 24 and itemSpacing 8, positions 0 and 1 get 8 below them and
        // position 2 gets 24.
        if (position == recyclerView.getAdapter().getItemCount() - 1) {
            rect.bottom = this.edgeSpacing;
        } else {
            rect.bottom = this.itemSpacing;
        }
    }

    /**
     * The first int is the edge spacing and the second is the gap between rows.
     */
    public ProductSpacingDecoration(ProductAdapter productAdapter, int i, int i2) {
        this.adapter = productAdapter;
        this.edgeSpacing = i;
        this.itemSpacing = i2;
    }
}
