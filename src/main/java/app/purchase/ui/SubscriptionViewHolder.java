/*
 * Holds the views of one purchase row, looked up once so renderers can write to them on every
 * bind. Also wires the subscribe button to a SubscribeClickListener bound to this holder and the
 * callback.
 */
package app.purchase.ui;

import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.Ids;

public final
class SubscriptionViewHolder
	extends RecyclerView.ViewHolder
{
	public final TextView titleView;
	public final TextView priceView;
	public final TextView oldPriceView;
	public final TextView discountView;
	public final CardView cardView;
	public final TextView descriptionView;
	public final LinearLayout buttonContainer;
	public final Button subscribeButton;
	public final Button cancelButton;
	public final TextView moreInfoView;

	/**
	 * Empty marker type; SubscribeClickListener casts it to ActionCallbackImpl to reach the
	 * adapter and renderer map.
	 */
	public interface ActionCallback {
	}

	public SubscriptionViewHolder(View view, ActionCallbackImpl handler) {
		super(view);
		titleView = (TextView) view.findViewById(Ids.title);
		priceView = view.<TextView> findViewById(Ids.bCDuwLhNQ);
		oldPriceView = view.<TextView> findViewById(Ids.OnwUFOVhR);
		// The strike-through is applied once here, so the old price always renders crossed out;
		// the null check allows layouts without that view.
		if (oldPriceView != null)
			oldPriceView.setPaintFlags(oldPriceView.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
		discountView = view.<TextView> findViewById(Ids.PtRvmbdkIF);
		cardView = view.<CardView> findViewById(Ids.vSKqtzozyf);
		descriptionView = view.<TextView> findViewById(Ids.description);
		subscribeButton = view.<Button> findViewById(Ids.state_button);
		cancelButton = view
				.<Button> findViewById(Ids.state_btnCancel);
		buttonContainer = view
				.<LinearLayout> findViewById(Ids.cagknas);
		moreInfoView = (TextView) view.findViewById(Ids.moreInfo);

		// Layouts without a subscribe button get no listener.
		if (subscribeButton != null)
			subscribeButton.setOnClickListener(new SubscribeClickListener(this, handler));
	}
}
