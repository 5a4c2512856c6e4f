/*
 * Holds one promo-wall item, which shows either a full image or a row describing another app.
 * bindPromo enters row mode: it hides the image and progress views and fills a single reusable row
 * from fixed per-package data. IconLoadTask switches to image mode when a downloaded file exists,
 * and both tasks call back into bindPromo using promoApp and activity. A tap on the image opens
 * the store listing for promoApp with a referrer tag.
 */
package app.promo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.f0_2;

import app.selrelin.PromoController;

import app.promo.view.PromoAppInfo;
import app.promo.view.PromoAppRowView;

import app.resources2.Drawable2;
import app.resources2.Layout;
import resources.StringIds;
import app.res2.ViewIds;

import app.update.DownloadListener;

import app.util.AppUtils;

import app.promodata.PromoApp;

public final class PromoViewHolder extends BaseViewHolder implements DownloadListener, View.OnClickListener
{
    /**
     * Host activity, taken from the presenter's fragment at construction. It is used on click and
     * passed to bindPromo by the tasks.
     */
    public final FragmentActivity activity;
    public final PromoController presenter;
    public final  FrameLayout     controlLayout;
    /**
     * Set from outside this class. onClick and both tasks read this field, so it must be set
     * before they run.
     */
    public PromoApp promoApp;
    public final  ImageView    image;
    public final  ProgressBar  progress;
    public final  ViewGroup    imageLayout;

    /**
     * Finds the image, the progress bar and both layouts in the item view; only the image gets the
     * click listener.
     */
    public PromoViewHolder(View view, PromoController presenter)
    {
        super(view);
        this.activity = presenter.fragment.getActivity();
        this.presenter = presenter;
        this.image = view.findViewById(ViewIds.image);
        this.image.setOnClickListener(this);
        this.progress = view.findViewById(ViewIds.progress);
        this.controlLayout = view.findViewById(ViewIds.promo_control_layout);
        this.imageLayout = view.findViewById(ViewIds.promo_image_layout);
    }

    /**
     * Sets field b to the image-wall tag and passes the text from b() as the referrer to
     * openStoreListing for promoApp's package. promoApp must be non-null.
     */
    @Override
    public final void onClick(View view)
    {
        f0_2 referrer = new f0_2(this.activity);
        referrer.b = "imageappwall";
        String referrerText = referrer.b();
        AppUtils.openStoreListing(this.activity, this.promoApp.packageName, referrerText);
    }

    /**
     * 8 is View.GONE and 0 is View.VISIBLE, so image and progress hide while the control layout
     * shows. The package name is compared case-insensitively against a fixed list. Each match
     * fills PromoAppInfo with an icon, localized title and subtitle, a fixed rating, download text
     * and a store id. Example: "COM.EXAMPLE.HIIT" matches the hiit entry, with rating 3.82.
     */
    public final void bindPromo(PromoApp promoApp, FragmentActivity hostActivity)
    {
        this.imageLayout.setVisibility(8);
        this.progress.setVisibility(8);
        this.controlLayout.setVisibility(0);
        String packageName = promoApp.packageName;

        PromoAppInfo appInfo;
        if (packageName.equalsIgnoreCase("com.example.sportstracker"))
        {
            appInfo = new PromoAppInfo();
            appInfo.iconRes = Drawable2.icon_st;
            appInfo.title = hostActivity.getString(StringIds.promo_st_app_name);
            appInfo.subtitle = hostActivity.getString(StringIds.promo_st_app_name_description);
            appInfo.rating = 4.34D;
            appInfo.downloads = "350 000+";
            appInfo.url = "com.example.sportstracker";
        }
        else if (packageName.equalsIgnoreCase("com.example.a6w"))
        {
            appInfo = new PromoAppInfo();
            appInfo.iconRes = Drawable2.icon_a6w;
            appInfo.title = hostActivity.getString(StringIds.promo_a6w_app_name);
            appInfo.subtitle = hostActivity.getString(StringIds.promo_a6w_app_name_description);
            appInfo.rating = 4.15D;
            appInfo.downloads = "35 000 000+";
            appInfo.url = "com.example.a6w";
        }
        else if (packageName.equalsIgnoreCase("com.example.abs.ii"))
        {
            appInfo = new PromoAppInfo();
            appInfo.iconRes = Drawable2.icon_abs;
            appInfo.title = hostActivity.getString(StringIds.promo_abs_app_name);
            appInfo.subtitle = hostActivity.getString(StringIds.promo_abs_app_name_description);
            appInfo.rating = 4.09D;
            appInfo.downloads = "2 100 000+";
            appInfo.url = "com.example.abs.ii";
        }
        else if (packageName.equalsIgnoreCase("com.example.hiit"))
        {
            appInfo = new PromoAppInfo();
            appInfo.iconRes = Drawable2.icon_hiit;
            appInfo.title = hostActivity.getString(StringIds.promo_hiit_app_name);
            appInfo.subtitle = hostActivity.getString(StringIds.promo_hiit_app_name_description);
            appInfo.rating = 3.82D;
            appInfo.downloads = "2 800 000+";
            appInfo.url = "com.example.hiit";
        }
        else if (packageName.equalsIgnoreCase("com.example.dailymeasurements"))
        {
            appInfo = new PromoAppInfo();
            appInfo.iconRes = Drawable2.icon_bm;
            appInfo.title = hostActivity.getString(StringIds.promo_bmi_app_name);
            appInfo.subtitle = hostActivity.getString(StringIds.promo_bmi_app_name_description);
            appInfo.rating = 4.08D;
            appInfo.downloads = "2 000+";
            appInfo.url = "com.example.bmicalculator";
        }
        else if (packageName.equalsIgnoreCase("com.example.alarmclock"))
        {
            appInfo = new PromoAppInfo();
            appInfo.iconRes = Drawable2.icon_alarmclock;
            appInfo.title = hostActivity.getString(StringIds.promo_alarmclock_app_name);
            appInfo.subtitle = hostActivity.getString(StringIds.promo_alarmclock_app_name_description);
            appInfo.rating = 4.15D;
            appInfo.downloads = "1 300 000+";
            appInfo.url = "com.example.alarmclock";
        }
        else if (packageName.equalsIgnoreCase("com.example.hourlychime"))
        {
            appInfo = new PromoAppInfo();
            appInfo.iconRes = Drawable2.icon_chime;
            appInfo.title = hostActivity.getString(StringIds.promo_hourlychime_app_name);
            appInfo.subtitle = hostActivity.getString(StringIds.promo_hourlychime_app_name_description);
            appInfo.rating = 4.08D;
            appInfo.downloads = "385 000+";
            appInfo.url = "com.example.hourlychime";
        }
        else if (packageName.equalsIgnoreCase("com.example.home.workouts"))
        {
            appInfo = new PromoAppInfo();
            appInfo.iconRes = Drawable2.icon_hw;
            appInfo.title = hostActivity.getString(StringIds.promo_hw_app_name);
            appInfo.subtitle = hostActivity.getString(StringIds.promo_hw_app_name_description);
            appInfo.rating = 4.33D;
            appInfo.downloads = "1 000 000+";
            appInfo.url = "com.example.home.workouts";
        }
        else if (packageName.equalsIgnoreCase("com.example.gardener.calendar.notebook"))
        {
            appInfo = new PromoAppInfo();
            appInfo.iconRes = Drawable2.icon_cgc;
            appInfo.title = hostActivity.getString(StringIds.promo_cgc_app_name);
            appInfo.subtitle = hostActivity.getString(StringIds.promo_cgc_app_name_description);
            appInfo.rating = 3.8D;
            appInfo.downloads = "1 000+";
            appInfo.url = "com.example.gardener.calendar.notebook";
        }
        else
        {
            // An unknown package binds nothing. The control layout stays visible with whatever row
            // it already holds, or empty.
            appInfo = null;
        }

        if (appInfo != null)
        {
            // The first bind inflates one PromoAppRowView into the control layout and caches its
            // child views. Later binds reuse child 0, so this method keeps at most one row there.
            if (this.controlLayout.getChildCount() == 0)
            {
                PromoAppRowView appRowView = new PromoAppRowView(hostActivity, null);
                LayoutInflater.from(hostActivity).inflate(Layout.row_promo_apps, appRowView);
                appRowView.container = appRowView.findViewById(ViewIds.rowPromo_layMain);
                appRowView.icon = appRowView.findViewById(ViewIds.rowPromo_imgIcon);
                appRowView.title = appRowView.findViewById(ViewIds.rowPromo_txtAppName);
                appRowView.subtitle = appRowView.findViewById(ViewIds.rowPromo_txtAppDescription);
                appRowView.rating = appRowView.findViewById(ViewIds.rowPromo_txtRating);
                appRowView.ratingStar = appRowView.findViewById(ViewIds.rowPromo_imgRating5);
                appRowView.downloads = appRowView.findViewById(ViewIds.rowPromo_txtDownloads);
                // All five star images start with the same small star drawable before
                // updateRatingStars runs.
                ImageView starView = appRowView.findViewById(ViewIds.rowPromo_imgRating1);
                starView.setImageResource(Drawable2.rate_star_small_on_holo_light);
                starView = appRowView.findViewById(ViewIds.rowPromo_imgRating2);
                starView.setImageResource(Drawable2.rate_star_small_on_holo_light);
                starView = appRowView.findViewById(ViewIds.rowPromo_imgRating3);
                starView.setImageResource(Drawable2.rate_star_small_on_holo_light);
                starView = appRowView.findViewById(ViewIds.rowPromo_imgRating4);
                starView.setImageResource(Drawable2.rate_star_small_on_holo_light);
                starView = appRowView.findViewById(ViewIds.rowPromo_imgRating5);
                starView.setImageResource(Drawable2.rate_star_small_on_holo_light);
                // On both paths darkTheme is set before updateRatingStars, so the stars update
                // with the light setting; setAppInfo then shows the chosen app.
                appRowView.darkTheme = false;
                appRowView.updateRatingStars();
                appRowView.setAppInfo(appInfo);
                this.controlLayout.addView(appRowView);
            }
            else
            {
                // This cast assumes child 0 was added by the branch above.
                PromoAppRowView rowView = (PromoAppRowView) this.controlLayout.getChildAt(0);
                rowView.darkTheme = false;
                rowView.updateRatingStars();
                rowView.setAppInfo(appInfo);
            }
        }

    }
}
