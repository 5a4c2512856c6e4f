package com.drabedex.preference;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.preference.v3.DialogPreference;

import app.dialog.DialogViewListener;

import preference.adapters.BaseSingleChoiceAdapter;
import preference.adapters.SingleChoiceAdapter;

import java.util.Arrays;

/**
 * Preference that picks one of its entries in a list dialog. The value is the entry value of the
 * chosen row; a choice is stored as a string under the key, shown as the summary and reported to
 * the change listener. Setting the value from code stores it without reporting.
 */
public class ListPreference extends DialogPreference
        implements DialogViewListener, BaseSingleChoiceAdapter.SelectionListener
{
    public CharSequence[] entries;
    public CharSequence[] entryValues;
    public String value;
    /**
     * Index of the value when the dialog opened.
     */
    public int clickedEntryIndex = -1;
    /**
     * Index of the row chosen in the open dialog, read by onDialogClosed.
     */
    public int selectedIndex = -1;
    public boolean scrollToSelection = true;
    public String additionalSummary;
    public RecyclerView choiceList;
    public SingleChoiceAdapter choiceAdapter;

    public ListPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setDialogLayoutResource(R.layout.preference_dialog_recycler);
        setDialogBuildListener(this);
        // A tap on a row chooses it and closes the dialog, so only the cancel button is shown.
        customDialog.positiveVisible = false;
        customDialog.noSidePadding = true;
    }

    @Override
    public final void onViewCreated(View view)
    {
        onBindDialogView(view);
    }

    @Override
    public final void onViewShown(View view)
    {
        onPrepareDialogView(view);
    }

    /**
     * Called once, when the dialog view is built.
     */
    public void onBindDialogView(View view)
    {
        choiceList = (RecyclerView) view.findViewById(R.id.cxPref_lstRecycler);
        choiceList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        choiceAdapter = new SingleChoiceAdapter(getContext());
        choiceAdapter.listener = this;
        choiceList.setAdapter(choiceAdapter);
    }

    /**
     * Called on every show: fills the rows and marks the current value.
     */
    public void onPrepareDialogView(View view)
    {
        if (entries == null || entryValues == null)
        {
            throw new IllegalStateException(
                    "ListPreference '" + getTitle() + "' with key: '" + getKey() + "' requires an entries array and an entryValues array.");
        }
        clickedEntryIndex = findIndexOfValue(value);
        selectedIndex = clickedEntryIndex;
        String[] items = new String[entries.length];
        for (int i = 0; i < items.length; i++)
            items[i] = entries[i].toString();
        choiceAdapter.items = Arrays.asList(items);
        choiceAdapter.selectedPosition = clickedEntryIndex;
        choiceAdapter.notifyDataSetChanged();
        if (scrollToSelection && clickedEntryIndex >= 0)
            choiceList.scrollToPosition(clickedEntryIndex);
    }

    /**
     * A positive close stores the entry value of the chosen row and reports it.
     */
    @Override
    public void onDialogClosed(boolean positiveResult)
    {
        if (positiveResult && entryValues != null && selectedIndex >= 0 && selectedIndex < entryValues.length)
        {
            setValue(entryValues[selectedIndex].toString());
            if (onPreferenceChangedListener != null)
                onPreferenceChangedListener.onSharedPreferenceChanged(sharedPreferences, key);
        }
    }

    /**
     * Index of the entry value equal to the given one, or -1.
     */
    public int findIndexOfValue(String value)
    {
        if (value != null && entryValues != null)
        {
            for (int i = entryValues.length - 1; i >= 0; i--)
            {
                if (value.equals(entryValues[i].toString()))
                    return i;
            }
        }
        return -1;
    }

    public String getValue()
    {
        return value;
    }

    /**
     * Stores the value under the key and shows its entry as the summary. The change listener is
     * not called.
     */
    public void setValue(String value)
    {
        this.value = value;
        if (isKeyValid())
            sharedPreferences.edit().putString(getKey(), value).apply();
        updateSummary();
    }

    /**
     * Shows the value as chosen without storing it.
     */
    public void selectValue(String value)
    {
        this.value = value;
        updateSummary();
    }

    /**
     * The entry of the current value, or "" when the value is not among the entry values.
     */
    public String getEntry()
    {
        int index = findIndexOfValue(value);
        if (index >= 0 && entries != null && index < entries.length)
            return entries[index].toString();
        return "";
    }

    public CharSequence[] getEntries()
    {
        return entries;
    }

    public void setEntries(CharSequence[] entries)
    {
        this.entries = entries;
        updateSummary();
    }

    public CharSequence[] getEntryValues()
    {
        return entryValues;
    }

    public void setEntryValues(CharSequence[] entryValues)
    {
        this.entryValues = entryValues;
        updateSummary();
    }

    /**
     * A second line shown under the chosen entry.
     */
    public void setAdditionalSummary(String additionalSummary)
    {
        this.additionalSummary = additionalSummary;
        updateSummary();
    }

    /**
     * The summary is the entry of the current value, followed by the additional summary. Nothing
     * changes while the value has no entry.
     */
    public void updateSummary()
    {
        String entry = getEntry();
        if (TextUtils.isEmpty(entry))
            return;
        if (!TextUtils.isEmpty(additionalSummary))
            setSummary(entry + "\n" + additionalSummary);
        else
            setSummary(entry);
    }
}
