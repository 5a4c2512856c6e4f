/*
 * Sends a row tap to the holder's current listener, read at click time, passing getItemId, which
 * the adapter's stable ids make the chime's rowId.
 */
package app.chime.list;

import android.view.View;

public final class ViewHolderClickListener implements View.OnClickListener {
    public final ChimeViewHolder holder;

    public ViewHolderClickListener(ChimeViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        final ChimeViewHolder h = holder;
        final OnChimeClickListener listener = h.listener;

        if (listener != null) {
            h.getAdapterPosition();
            listener.onChimeClick(h.getItemId());
        }
    }
}
