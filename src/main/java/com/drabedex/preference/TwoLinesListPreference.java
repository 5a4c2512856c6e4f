/*
 * A list preference whose dialog can show two lines per row, each entry with its matching
 * sub-item, in a RecyclerView through TwoLinesAdapter. When no sub-items are set, both dialog
 * hooks defer to ListPreference and the plain list appears. onBindDialogView creates the
 * RecyclerView and adapter, and onPrepareDialogView relies on both to fill in rows, the selected
 * row, scrolling and the click handler. A row click closes the dialog, stores the matching entry
 * value and notifies the change listener.
 */
package com.drabedex.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import widget.TwoLinesAdapter;

public final class TwoLinesListPreference extends ListPreference
{
    /**
     * Second line for each entry, matched by index; null or empty selects the plain list dialog.
     */
    public String[]       subItems;
    public RecyclerView   recyclerView;
    public TwoLinesAdapter<String> adapter;

    public static final int   DEFAULT_INDEX = 0;

    public TwoLinesListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout must contain cxPref_lstRecycler, which onBindDialogView looks up.
        setDialogLayoutResource(R.layout.preference_dialog_recycler);
    }

    @Override
    public final void onBindDialogView(View view) {
        if (subItems == null || subItems.length == 0) {
            super.onBindDialogView(view);
            return;
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.cxPref_lstRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new TwoLinesAdapter<>(getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final void onPrepareDialogView(View view) {
        if (subItems == null || subItems.length == 0) {
            super.onPrepareDialogView(view);
            return;
        }

        // Rows are built from entries and clicks read entryValues, so both arrays must be present.
        if(entries == null || entryValues == null) {
            throw new IllegalStateException(
                    "TwoLinesListPreference '" + getTitle() + "' with key: '" + getKey() + "' requires an entries array and an entryValues array.");
        }

        clickedEntryIndex = findIndexOfValue(value);

        // Every entry must be a String; any other CharSequence fails this cast with
        // ClassCastException.
        String[] ent = new String[entries.length];
        for (int i = 0; i < ent.length; i++)
            ent[i] = (String) entries[i];

        adapter.selectedPosition = findIndexOfValue(value);

        adapter.items = Arrays.asList(ent);
        adapter.subItems = Arrays.asList(subItems);
        adapter.notifyDataSetChanged();
        // The same index of the current value drives both the highlighted row and the scroll
        // target.
        int i = findIndexOfValue(value);
        adapter.selectedPosition  = i;
        if(scrollToSelection)
            recyclerView.scrollToPosition(i);
        // The clicked position indexes entryValues directly, so entryValues needs an element for
        // every row shown.
        adapter.onClickListener  = new TwoLinesAdapter.OnClickListener() {
            @Override
            public void onClick(int position, View view)
            {
                // The dialog is dismissed before the value is stored.
                customDialog.dialog.dismiss();
                setValue(entryValues[position].toString());
                // setValue does not report; a choice made here is reported like one in the plain list.
                if (onPreferenceChangedListener != null)
                    onPreferenceChangedListener.onSharedPreferenceChanged(sharedPreferences, key);
            }
        };
    }

    /**
     * The array is kept as given and is used the next time the dialog is bound and prepared.
     */
    public void setSubItems(String[] s)
    {
        subItems = s;
    }
}
