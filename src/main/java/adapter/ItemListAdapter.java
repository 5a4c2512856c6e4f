package adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * List adapter showing one row per item, inflated from the given row layout, whose text view is
 * android.R.id.text1 (or the layout root).
 */
public class ItemListAdapter<T> extends ArrayAdapter<T> {

    public ItemListAdapter(Context context, int layoutResId, T[] items) {
        super(context, layoutResId, items);
    }
}
