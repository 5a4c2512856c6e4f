/*
 * Abstract RecyclerView holder base that only passes the item view up.
 */
package app.promo;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder
{
    public BaseViewHolder(View view)
    {
        super(view);
    }
}
