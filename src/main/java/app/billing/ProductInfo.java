/*
 * Read-only view of a product that ProductQueryListener filters, groups and turns into items.
 */
package app.billing;

public interface ProductInfo {

    String getSku();

    String getTitle();

    String getDescription();

    String getPriceText();

    long getPriceAmount();

    String getProductId();
}
