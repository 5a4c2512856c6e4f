/*
 * Shows a promo's downloaded image when its file exists, or falls back to the app row built by
 * bindPromo. It changes views, so it has to run on the main thread.
 */
package app.promo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

public final class IconLoadTask implements Runnable
{
    public final PromoViewHolder holder;
    public final File            iconFile;

    public IconLoadTask(PromoViewHolder holder, File iconFile)
    {
        this.holder = holder;
        this.iconFile = iconFile;
    }

    @Override
    public final void run()
    {
        PromoViewHolder viewHolder = this.holder;
        File           file = this.iconFile;
        // In the check below, a null or missing file leads to bindPromo with the holder's current
        // promoApp. Here 8 is View.GONE and 0 is View.VISIBLE.
        if (file != null && file.exists())
        {
            viewHolder.progress.setVisibility(8);
            viewHolder.controlLayout.setVisibility(8);
            viewHolder.imageLayout.setVisibility(0);
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            ImageView imageView = viewHolder.image;
            imageView.setImageBitmap(bitmap);
            // With adjustViewBounds set, the view can resize to the bitmap's aspect ratio, and
            // requestLayout applies the change.
            imageView.setAdjustViewBounds(true);
            imageView.requestLayout();
        }
        else
        {
            viewHolder.bindPromo(viewHolder.promoApp, viewHolder.activity);
        }
    }
}
