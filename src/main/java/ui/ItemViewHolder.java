/*
 * Holds a list row's icon and four text views. The constructor does not assign them, so the code
 * that creates the holder must set them.
 */
package ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;

    public TextView nameView;

    public TextView dateView;

    public TextView timeView;
    public TextView sizeView;

    public ItemViewHolder(View v) {
        super(v);
    }
}
