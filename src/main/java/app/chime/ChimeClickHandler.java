/*
 * Forwards a row tap to the holder's current click listener with the row's stable item id; reading
 * the field at tap time lets the adapter disable taps by nulling it.
 */
package app.chime;

import android.view.View;

import app.chime.list.OnChimeClickListener;

public final class ChimeClickHandler implements View.OnClickListener {

   public final ChimeViewHolder holder;

   public ChimeClickHandler(ChimeViewHolder holder) {
      this.holder = holder;
   }

   @Override
   public final void onClick(View view) {
      ChimeViewHolder holder = this.holder;
      OnChimeClickListener onChimeClickListener = holder.clickListener;
      if( onChimeClickListener != null ) {
         holder.getAdapterPosition();
         onChimeClickListener.onChimeClick(holder.getItemId());
      }
   }
}
