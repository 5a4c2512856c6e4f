package preference.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.preference.R;

import java.util.ArrayList;

/**
 * An adapter for a multiple-choice list, designed to be used with {@link RecyclerView}.
 *
 * <p>This adapter displays a list of strings, each with a check mark. Items can be toggled
 * independently. It extends {@link BaseChoiceAdapter} to inherit common functionality.</p>
 */
public final class MultiChoiceAdapter extends BaseChoiceAdapter
{
    public final LayoutInflater inflater;
    /**
     * Always 1 here, so every row is limited to a single line.
     */
    public final int maxLines;

    /**
     * Constructs a new MultiChoiceAdapter.
     *
     * @param context The context, used to get a LayoutInflater.
     */
    public MultiChoiceAdapter(Context context)
    {
        // Both lists start empty so counting and binding work before data is set. They must grow
        // together.
        this.checkedStates = new ArrayList();
        this.items = new ArrayList();
        this.maxLines = 1;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Called by RecyclerView to display the data at the specified position.
     *
     * @param holder The ViewHolder to bind the data to.
     * @param i      The position of the item in the adapter.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i)
    {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // Set on every bind because a recycled view may hold any value.
        itemViewHolder.checkedText.setMaxLines(this.maxLines);
        CharSequence charSequence = (CharSequence) this.items.get(i);
        CheckedTextView checkedTextView = itemViewHolder.checkedText;
        checkedTextView.setText(charSequence);
        // The check mark comes from checkedStates, not the view, so a recycled row shows its new
        // item's state.
        checkedTextView.setChecked(((Boolean) this.checkedStates.get(i)).booleanValue());
        // Replaced on every bind so the click toggles the item now shown in this row.
        checkedTextView.setOnClickListener(new ItemCheckListener(this, i, itemViewHolder));
    }

    /**
     * Called when RecyclerView needs a new ViewHolder of the given type to represent
     * an item in the adapter.
     *
     * @param view The parent that will contain the ViewHolder.
     * @param i    The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup view, int i)
    {
        View inflate =
            this.inflater.inflate(R.layout.cx_pref_row_multiple_v3, view, false);
        ItemViewHolder viewHolder = new ItemViewHolder(inflate);
        // The row layout must provide a CheckedTextView with the android.R.id.text1 id.
        viewHolder.checkedText = (CheckedTextView) inflate.findViewById(android.R.id.text1);
        return viewHolder;
    }

    /**
     * A ViewHolder for a single item in the multiple-choice list.
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Assigned in f right after construction and used on every bind.
         */
        public CheckedTextView checkedText;

        /**
         * Constructs a new ItemViewHolder.
         *
         * @param view The root view of the layout for a single item.
         */
        public ItemViewHolder(View view)
        {
            super(view);
        }
    }
}
