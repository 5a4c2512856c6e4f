package details;

import android.content.Context;

/**
 * The purchase screen's text helper: the context the rows and section headers read their strings
 * from.
 */
public final class ItemDetails {
    public final Context context;

    public ItemDetails(Context context) {
        this.context = context;
    }
}
