package preference.adapters;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * An abstract base adapter for a single-choice list within a {@link RecyclerView}.
 *
 * <p>This adapter holds a list of string items of which only one is selected at a time.</p>
 *
 * @param <VH> The type of {@link RecyclerView.ViewHolder} that this adapter will use.
 */
public abstract class BaseSingleChoiceAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
{

    public int                   maxLines;
    /**
     * SingleChoiceClickListener casts this to ListPreference. While it is null, clicks on rows do
     * nothing.
     */
    public BaseSingleChoiceAdapter.SelectionListener listener;
    /**
     * Compared with the bound position to decide which single row is shown as checked.
     */
    public int                   selectedPosition;
    public List<String>          items;

    /**
     * Interface for listening to item selection events.
     */
    public interface SelectionListener
    {
    }

    /**
     * @return The number of items in the adapter, or 0 if there is none.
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
