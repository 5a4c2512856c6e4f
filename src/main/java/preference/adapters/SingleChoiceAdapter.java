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
 * Adapter for a single-choice list of items.
 * This adapter displays a list of items where only one can be selected at a time.
 * It is used within a RecyclerView.
 */
public final class SingleChoiceAdapter extends BaseSingleChoiceAdapter
{
    public final LayoutInflater inflater;

    /**
     * Constructs a new SingleChoiceAdapter.
     *
     * @param context The context, used to get a LayoutInflater.
     */
    public SingleChoiceAdapter(Context context)
    {
        // It starts at 1 but is not final here, so callers may allow more lines.
        this.maxLines = 1;
        // An empty list makes the count 0 until items are assigned.
        this.items = new ArrayList();
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Binds the data at the specified position to the views in the ViewHolder.
     *
     * @param holder The ViewHolder to bind the data to.
     * @param i      The position of the item in the data set.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i)
    {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.checkedText.setMaxLines(this.maxLines);
        CharSequence charSequence = (CharSequence) this.items.get(i);
        CheckedTextView checkedTextView = itemViewHolder.checkedText;
        checkedTextView.setText(charSequence);
        // Checked state comes only from selectedPosition, so changing it requires rebinding both
        // the old and new rows.
        checkedTextView.setChecked(i == this.selectedPosition);
        // Replaced on every bind so a recycled row reports its current position.
        checkedTextView.setOnClickListener(new SingleChoiceClickListener(this, i));
    }

    /**
     * Called when RecyclerView needs a new ViewHolder of the given type to represent an item.
     *
     * @param view The parent that will contain the ViewHolder.
     * @param i    The view type of the new View.
     * @return A new ItemViewHolder that holds a View of the given view type.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup view, int i)
    {
        View inflate =
            this.inflater.inflate(R.layout.preference_recycler_item_single_choice, view, false);
        ItemViewHolder viewHolder = new ItemViewHolder(inflate);
        // The row layout must provide a CheckedTextView with the android.R.id.text1 id.
        viewHolder.checkedText = (CheckedTextView) inflate.findViewById(android.R.id.text1);
        return viewHolder;
    }

    /**
     * A ViewHolder for items in the single choice list.
     * It holds a reference to the CheckedTextView.
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder
    {
        public CheckedTextView checkedText;

        /**
         * Constructs a new ItemViewHolder.
         *
         * @param view The view of the list item.
         */
        public ItemViewHolder(View view)
        {
            super(view);
        }
    }
}
