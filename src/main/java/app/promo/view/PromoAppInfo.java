/*
 * Plain data holder for one promoted app, read field by field by PromoAppRowView.
 */
package app.promo.view;

public final class PromoAppInfo {

    public int iconRes;
    public String url;
    public String title;
    public String subtitle;
    public double rating;
    public String downloads;

}
