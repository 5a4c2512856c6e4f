package preference.adapters;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * An abstract adapter for displaying a list of string options with checked states for multiple
 * selections. This adapter is designed to be used with a {@link RecyclerView}.
 *
 * @param <VH> The type of {@link RecyclerView.ViewHolder} that this adapter will create and bind.
 */
public abstract class BaseChoiceAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
{
    /**
     * Parallel to items. The state at an index belongs to the item at that index, so both lists
     * must stay the same length.
     */
    public List<Boolean> checkedStates;
    public List<String>  items;
    /**
     * ItemCheckListener casts this to MultipleItemsListPreference, so that is the only type that
     * may be assigned here.
     */
    public ItemListener listener;

    /**
     * Interface for listening to item selection changes.
     */
    public interface ItemListener
    {
    }

    /**
     * Gets the total number of items in the list.
     *
     * @return The size of the items list, or 0 if there is none.
     */
    @Override
    public final int getItemCount()
    {
        List<String> items = this.items;
        if (items != null)
        {
            return items.size();
        }
        return 0;
    }
}
