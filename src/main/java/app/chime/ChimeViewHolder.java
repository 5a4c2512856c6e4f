/*
 * Holds one category row's title, status, toggle and selection views, filled in by the adapter,
 * plus the listener row taps forward to.
 */
package app.chime;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chime.list.OnChimeClickListener;

public final class ChimeViewHolder extends RecyclerView.ViewHolder {
	
	public TextView titleView, statusView;
	public CheckBox toggleBox, selectBox;
	public OnChimeClickListener clickListener;

	public ChimeViewHolder(View itemView) {
		super(itemView);
	}
}
