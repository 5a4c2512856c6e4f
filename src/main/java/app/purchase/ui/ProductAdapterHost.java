package app.purchase.ui;

/**
 * The product list adapter as the row holders and the spacing see it; it is always a
 * ProductAdapter.
 */
public interface ProductAdapterHost {
}
