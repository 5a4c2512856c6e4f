/*
 * RecyclerView holder with a title TextView field; the constructor leaves it unset.
 */
package app.promo;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TitleViewHolder extends RecyclerView.ViewHolder
{
    public TextView titleView;

    public TitleViewHolder(View view)
    {
        super(view);
    }
}
