/*
 * Adapts a list of ProductItem to a RecyclerView. Each item's position field serves as its view
 * type, and that type picks one of three layouts, all held by SubscriptionViewHolder with the
 * shared presenter. When a row is bound, its title is cleaned up. Rows whose type is not 0 are
 * then filled by an ItemRenderer, looked up by productId in the presenter's map. A null items list
 * shows as empty.
 */
package app.billing;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.purchase.ui.ActionCallbackImpl;
import app.purchase.ui.ItemRenderer;
import app.purchase.ui.ProductAdapterHost;
import app.purchase.ui.ProductItem;
import app.purchase.ui.SubscriptionViewHolder;

import java.util.List;
import java.util.Map;

public final class ProductAdapter extends RecyclerView.Adapter implements ProductAdapterHost {
    public List<ProductItem> items;
    public ActionCallbackImpl presenter;

    @Override
    public final int getItemViewType(int i) {
        List<ProductItem> list = this.items;
        // The view type is the item's position field, so 0, 2 and any other value select the three
        // layouts in onCreateViewHolder.
        return list == null ? 0 : list.get(i).position;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
        ActionCallbackImpl actionCallbackImpl = this.presenter;
        // Type 0 and type 2 each have their own layout, and every other type shares the third.
        if (i == 0) {
            return new SubscriptionViewHolder(LayoutInflater.from(recyclerView.getContext()).inflate(app.resources.Strings.afk_gsa_jfasw_hafva, recyclerView, false), actionCallbackImpl);
        } else if (i == 2) {
            return new SubscriptionViewHolder(LayoutInflater.from(recyclerView.getContext()).inflate(app.resources.Strings.afk_gsa_cgsdgsdg, recyclerView, false), actionCallbackImpl);
        } else {
            return new SubscriptionViewHolder(LayoutInflater.from(recyclerView.getContext()).inflate(app.resources.Strings.afk_gsa_jfasw, recyclerView, false), actionCallbackImpl);
        }
    }

    @Override
    public final int getItemCount() {
        List<ProductItem> list = this.items;
        return list == null ? 0 : list.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SubscriptionViewHolder subscriptionViewHolder = (SubscriptionViewHolder) viewHolder;
        ActionCallbackImpl actionCallbackImpl = this.presenter;
        List<ProductItem> list = this.items;
        ProductItem productItem = list == null ? null : list.get(i);
        if (productItem != null) {
            String str = productItem.title;
            // Only one leading "cx:" is removed. Together with the next step, "cx:Gold (Chime)"
            // becomes "Gold " and keeps the space.
            if (str.startsWith("cx:")) {
                str = str.substring(3);
            }
            // Drop a trailing parenthesized part of the title
            if (str.contains("(") && str.contains(")")) {
                // Everything from the first "(" onward is cut, wherever the ")" falls.
                str = str.substring(0, str.indexOf("("));
            }
            subscriptionViewHolder.titleView.setText(str);
            // Type-0 rows show only the title. For every other row, the map must hold a renderer
            // under that item's productId.
            if (productItem.position != 0) {
                ((ItemRenderer) ((Map) actionCallbackImpl.listHolder.holder).get(productItem.productId)).bind(productItem, subscriptionViewHolder);
            }
        }
    }
}
