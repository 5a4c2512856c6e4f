package preference.adapters;

import android.view.View;

import com.drabedex.preference.v3.MultipleItemsListPreference;

import java.util.List;

/**
 * A click listener for a list item in a multiple choice list.
 * This listener toggles the checked state of an item when it is clicked and updates
 * the underlying data (`checkedStates` and `temporaryCheckedItems`).
 */
public final class ItemCheckListener implements View.OnClickListener
{
    public final MultiChoiceAdapter adapter;
    public final MultiChoiceAdapter.ItemViewHolder holder;
    public final int               position;

    /**
     * Constructs a new ItemCheckListener.
     *
     * @param adapter The adapter that this listener is associated with.
     * @param i       The adapter position of the item this listener is attached to.
     * @param viewHolder    The ViewHolder of the item, used for direct UI updates.
     */
    public ItemCheckListener(MultiChoiceAdapter adapter, int i, MultiChoiceAdapter.ItemViewHolder viewHolder)
    {
        this.adapter = adapter;
        this.position = i;
        this.holder = viewHolder;
    }

    /**
     * Called when the item is clicked. It toggles the checked state of the item at the
     * specified position and updates the UI and underlying data accordingly.
     *
     * @param view The view that was clicked.
     */
    @Override
    public final void onClick(View view)
    {
        BaseChoiceAdapter baseAdapter = this.adapter;
        List states = baseAdapter.checkedStates;
        // The new state is toggled from the stored list rather than the view, because holders are
        // recycled.
        boolean checked = !((Boolean) states.get(this.position)).booleanValue();
        baseAdapter.checkedStates.set(this.position, checked);
        // The listener must be a MultipleItemsListPreference, and its temporaryCheckedItems array
        // is indexed by the same position.
        this.holder.checkedText.setChecked(checked);
        ((MultipleItemsListPreference) baseAdapter.listener).temporaryCheckedItems[this.position] =
            checked;
    }
}
