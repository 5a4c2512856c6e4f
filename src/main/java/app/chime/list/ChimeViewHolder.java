/*
 * Holds a row's views, which the adapter looks up once at creation, and the click listener, which
 * the adapter reassigns on each bind.
 */
package app.chime.list;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ChimeViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView timeView, repeatView;
    public CheckBox enabledCheckBox;

    public ImageView primaryIcon;
    public ImageView secondaryIcon;
    public OnChimeClickListener listener;

    public ChimeViewHolder(View itemView) {
        super(itemView);
    }
}
