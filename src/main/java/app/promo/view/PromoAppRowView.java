/*
 * Shows one promoted app as a row: setAppInfo copies a PromoAppInfo into the icon and text views,
 * makes the row container open the app's store listing with an "appwall" referrer, and then draws
 * the rating stars. The view fields are public and never assigned here, so they must be set before
 * setAppInfo, which dereferences every one of them except ratingStar. darkTheme picks between the
 * dark and light star drawables.
 */
package app.promo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.f0_2;

import app.resources2.Drawable2;
import resources.StringIds;
import app.res2.ViewIds;
import app.util.AppUtils;

public final class PromoAppRowView extends PromoBaseLayout {

    /**
     * Read only by updateRatingStars; after changing it, call that method again to redraw the
     * stars.
     */
    public boolean darkTheme;

    public PromoAppInfo appInfo;
    public ViewGroup container;
    public ImageView icon;
    public TextView title;
    public TextView subtitle;
    public TextView downloads;
    public TextView rating;
    public ImageView ratingStar;

    public PromoAppRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAppInfo(PromoAppInfo ai) {
        appInfo = ai;
        icon.setImageResource(ai.iconRes);
        title.setText(ai.title);
        subtitle.setText(ai.subtitle);
        // Double.toString gives "4.5" for 4.5 and "0.0" for an unrated app.
        rating.setText(Double.toString(ai.rating));
        downloads.setText(ai.downloads + " " + getContext().getString(StringIds.downloads));
        // The listener captures ai rather than reading appInfo, so it keeps opening this app even
        // if the public appInfo field is later replaced directly.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = PromoAppRowView.this.getContext();
                f0_2 builder = new f0_2(context);
                builder.b = "appwall";
                String referrer = builder.b();
                AppUtils.openStoreListing(PromoAppRowView.this.getContext(), ai.url, referrer);
            }
        });
        updateRatingStars();
    }

    public void updateRatingStars() {
        // Returns without drawing when called before setAppInfo or before ratingStar is set; the
        // zero-rating branch also needs ratingStar even though it does not use it.
        if (appInfo == null || ratingStar == null) {
            return;
        }

        // A rating of exactly 0.0 turns all five row stars off and leaves ratingStar as it was.
        if (appInfo.rating == 0.0) {
            int imageRatingOff = darkTheme ?
                    Drawable2.rate_star_small_off_holo_dark : Drawable2.rate_star_small_off_holo_light;

            ((ImageView) findViewById(ViewIds.rowPromo_imgRating1)).setImageResource(imageRatingOff);
            ((ImageView) findViewById(ViewIds.rowPromo_imgRating2)).setImageResource(imageRatingOff);
            ((ImageView) findViewById(ViewIds.rowPromo_imgRating3)).setImageResource(imageRatingOff);
            ((ImageView) findViewById(ViewIds.rowPromo_imgRating4)).setImageResource(imageRatingOff);
            ((ImageView) findViewById(ViewIds.rowPromo_imgRating5)).setImageResource(imageRatingOff);
        } else {
            int imageRatingOn = darkTheme ?
                    Drawable2.rate_star_small_on_holo_dark : Drawable2.rate_star_small_on_holo_light;
            int imageRatingOff = darkTheme ?
                    Drawable2.rate_star_small_off_holo_dark : Drawable2.rate_star_small_off_holo_light;
            int imageRatingHalf = darkTheme ?
                    Drawable2.rate_star_small_half_holo_dark : Drawable2.rate_star_small_half_holo_light;

            // ratingStar is picked by threshold: 4.8 gives full, 4.5 (anything from 4.25 to 4.75)
            // gives half, 3.9 gives empty; the first four row stars are on for any nonzero rating.
            if (appInfo.rating > 4.75) {
                ratingStar.setImageResource(imageRatingOn);

            } else if (appInfo.rating <= 4.75 && appInfo.rating >= 4.25) {
                ratingStar.setImageResource(imageRatingHalf);
            } else {
                ratingStar.setImageResource(imageRatingOff);
            }
            ((ImageView) findViewById(ViewIds.rowPromo_imgRating1)).setImageResource(imageRatingOn);
            ((ImageView) findViewById(ViewIds.rowPromo_imgRating2)).setImageResource(imageRatingOn);
            ((ImageView) findViewById(ViewIds.rowPromo_imgRating3)).setImageResource(imageRatingOn);
            ((ImageView) findViewById(ViewIds.rowPromo_imgRating4)).setImageResource(imageRatingOn);
        }
    }

    public PromoAppInfo getPromoAppInfo() {
        return appInfo;
    }
}
