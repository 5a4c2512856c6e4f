/*
 * Drives a single-choice RecyclerView list. Each row shows String.valueOf of its item, is checked
 * when its position equals selectedPosition, and shows the sub item at the same index as a second
 * line when that sub item exists and is not empty. The owner sets the public fields directly, and
 * nothing in the adapter refreshes rows when they change. A tap on a row reaches onClickListener
 * with the position the row was bound at.
 */
package widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.preference.R;

import java.util.List;

/**
 * Single-choice list whose rows show an item and, under it, the sub item at the same index when
 * that one is not empty. A tap is handed to onClickListener with the row's position.
 */
public class TwoLinesAdapter<T> extends RecyclerView.Adapter<TwoLinesAdapter.RowHolder>
{
    public final LayoutInflater inflater;
    public List<T> items;
    public List<String> subItems;
    /**
     * -1 matches no position, so no row is checked until a position is set.
     */
    public int selectedPosition = -1;
    /**
     * May stay null; taps are then ignored.
     */
    public OnClickListener onClickListener;

    public interface OnClickListener
    {
        void onClick(int position, View view);
    }

    public TwoLinesAdapter(Context context)
    {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty, so the adapter can be attached before its items are set.
        return items != null ? items.size() : 0;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.preference_recycler_item_two_lines, parent, false);
        RowHolder holder = new RowHolder(view);
        holder.titleView = (CheckedTextView) view.findViewById(android.R.id.text1);
        holder.subtitleView = (TextView) view.findViewById(android.R.id.text2);
        return holder;
    }

    @Override
    public void onBindViewHolder(RowHolder holder, final int position)
    {
        holder.titleView.setText(String.valueOf(items.get(position)));
        holder.titleView.setChecked(position == selectedPosition);
        // subItems may be null or shorter than items: with three items and two sub items, the
        // third row gets null and shows no second line.
        String subItem = subItems != null && position < subItems.size() ? subItems.get(position) : null;
        if (TextUtils.isEmpty(subItem))
        {
            // GONE rather than INVISIBLE, so the row collapses to one line. Both branches set
            // visibility because a recycled holder may still carry the state of another row.
            holder.subtitleView.setVisibility(View.GONE);
        }
        else
        {
            holder.subtitleView.setText(subItem);
            holder.subtitleView.setVisibility(View.VISIBLE);
        }
        // Replaced on each bind, so the listener always reports the position of the latest bind.
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (onClickListener != null)
                    onClickListener.onClick(position, view);
            }
        });
    }

    public static class RowHolder extends RecyclerView.ViewHolder
    {
        public CheckedTextView titleView;
        public TextView subtitleView;

        public RowHolder(View view)
        {
            super(view);
        }
    }
}
