/*
 * Row model built from a ProductInfo, carrying its purchase data, the position it was created with
 * and sub-items shown as radio options; instances sort by price.
 */
package app.purchase.ui;

import app.billing.ProductInfo;

import java.util.ArrayList;

public final
class ProductItem
	implements Comparable
{
	public String productId;
	public String title;
	public String price;
	public String type;
	public String info;
	public String period;
	public long priceMicros;
	public ArrayList subItems;
	public int position;

	public ProductItem(ProductInfo productInfo, int position, String type) {
		this.productId = productInfo.getProductId();
		this.title = productInfo.getTitle();
		this.price = productInfo.getDescription();
		this.info = productInfo.getSku();
		this.priceMicros = productInfo.getPriceAmount();
		this.period = productInfo.getPriceText();
		this.position = position;

		this.type = type;
		subItems = new ArrayList<>();
	}

	public ProductItem() {
	}

	@Override public int compareTo(Object arg0) {
		ProductItem product = (ProductItem) arg0;
		// Never returns 0: equal priceMicros give -1, so ties are never reported as equal.
		return priceMicros > product.priceMicros ? 1 : -1;
	}
}
