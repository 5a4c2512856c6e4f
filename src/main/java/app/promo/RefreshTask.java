/*
 * Runnable that rebinds the holder's current promo app as a row, hiding any image.
 */
package app.promo;

public final class RefreshTask implements Runnable
{
    public final PromoViewHolder holder;

    public RefreshTask(PromoViewHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public final void run()
    {
        PromoViewHolder viewHolder = this.holder;
        viewHolder.bindPromo(viewHolder.promoApp, viewHolder.activity);
    }
}
