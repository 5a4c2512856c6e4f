/*
 * LinearLayout base for the promo rows, adding only the constructor used when inflating from XML
 * attributes.
 */
package app.promo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PromoBaseLayout extends LinearLayout {

    public PromoBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
