/*
 * Shows a dialog with a checkable list of entries and keeps two parallel selection arrays:
 * checkedItems holds the committed choice and temporaryCheckedItems holds edits made while the
 * dialog is open. The dialog callbacks build a RecyclerView over an adapter, the invert and clear
 * buttons edit the temporary array and push it into the adapter, and a positive close copies it
 * into the committed array, stores it in shared preferences as a string and refreshes the summary.
 * The summary is either a comma list of checked entries or, when no long values are set, a
 * compressed list of ranges. Entries must be set before checked items or long values, because
 * those setters compare against their length. State survives recreation through the nested
 * SavedState parcel.
 */
package com.drabedex.preference.v3;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.customview.view.AbsSavedState;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.preference.PreferenceIds;
import com.drabedex.preference.PreferenceLayouts;

import app.dialog.DialogViewListener;

import preference.adapters.BaseChoiceAdapter;
import preference.adapters.MultiChoiceAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import util.ResourceStrings;

public class MultipleItemsListPreference extends DialogPreference implements DialogViewListener, BaseChoiceAdapter.ItemListener
{
    public CharSequence[] entries;
    /**
     * Committed selection, one flag per entry at the same index; this is what is persisted and
     * summarized.
     */
    public boolean[] checkedItems;
    /**
     * Pending selection edited inside the dialog; copied into checkedItems only on a positive
     * close and reset from it on any other close.
     */
    public boolean[] temporaryCheckedItems;
    /**
     * True once setAdapter received a non-null adapter; the dialog then neither builds its own
     * adapter nor overwrites that adapter's items.
     */
    public boolean hasExternalAdapter;
    /**
     * Optional value per entry, same length as entries; when non-null the summary lists each
     * checked entry instead of merging ranges.
     */
    public long[] longEntryValues;
    public boolean colorButtonsPanel;
    public BaseChoiceAdapter adapter;
    public ImageView invertSelectionButton;
    public ImageView clearButton;
    public RecyclerView recyclerView;
    /**
     * Summary text used when nothing is checked or the checked array is empty.
     */
    public String noneItemSelectedMessage;

    public MultipleItemsListPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setDialogLayoutResource(PreferenceLayouts.cx_preference_dialog_multipleitemslist_v2);
        setDialogBuildListener(this);
    }

    @Override
    public final void onViewCreated(View view)
    {
        // Without an external adapter a fresh MultiChoiceAdapter is built every time the dialog
        // view is created.
        if (!hasExternalAdapter)
            adapter = new MultiChoiceAdapter(getContext());
        adapter.listener = this;

        recyclerView = (RecyclerView) view.findViewById(PreferenceIds.cxPref_multiple_lstRecycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(getContext(), linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(mDividerItemDecoration);

        invertSelectionButton = (ImageView) view.findViewById(PreferenceIds.cfPref_btnInvertSelection);
        invertSelectionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Both buttons change only the pending array, so cancelling still discards the
                // change; the loop bound uses checkedItems.length, which relies on both arrays
                // matching the entries' length.
                for (int i=0; i< checkedItems.length; i++)
                    temporaryCheckedItems[i] = !temporaryCheckedItems[i];
                syncAdapterChecked(temporaryCheckedItems);
                adapter.notifyDataSetChanged();
            }
        });

        clearButton = (ImageView) view.findViewById(PreferenceIds.cfPref_btnClear);
        clearButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                for (int i=0; i< checkedItems.length; i++)
                    temporaryCheckedItems[i] = false;
                syncAdapterChecked(temporaryCheckedItems);
                adapter.notifyDataSetChanged();
            }
        });

        customDialog.panelBackgroundStyled = colorButtonsPanel;
        customDialog.noSidePadding = true;
    }

    @Override
    public final void onViewShown(View view)
    {
        // Invert and clear are hidden when there are zero or one entries.
        invertSelectionButton.setVisibility(entries.length>1?View.VISIBLE:View.GONE);
        clearButton.setVisibility(entries.length>1?View.VISIBLE:View.GONE);

        if(!TextUtils.isEmpty(positiveButtonText))
        {
            customDialog.positiveText = positiveButtonText;
            TextView positiveButton = customDialog.views.positiveButton;
            if (positiveButton != null)
                positiveButton.setText(positiveButtonText);
        }

        // The built-in adapter gets the entries cast to String, so each entry must be a String
        // instance here; an external adapter keeps its own items.
        if (!hasExternalAdapter)
        {
            String[] list = new String[entries.length];
            for (int i = 0; i < list.length; i++)
                list[i] = (String) entries[i];
            adapter.items = Arrays.asList(list);
        }
        // On every show the adapter starts from the committed selection, not the pending one.
        syncAdapterChecked(checkedItems);
        adapter.notifyDataSetChanged();
    }


    @Override
    public final void onDialogClosed(boolean positiveResult)
    {
        // The pending array is cloned so later dialog edits do not alias the committed one; the
        // key is written only when valid, but the summary and listener run either way. Any other
        // close discards edits by cloning the committed array back.
        if (positiveResult)
        {
            checkedItems = temporaryCheckedItems.clone();
            if(isKeyValid())
                sharedPreferences.edit().putString(getKey(), ResourceStrings.booleansToString(checkedItems)).apply();
            updateSummary();

            if (onPreferenceChangedListener != null)
                onPreferenceChangedListener.onSharedPreferenceChanged(sharedPreferences, key);
        }
        else
            temporaryCheckedItems = checkedItems.clone();
    }

    /**
     * Copies values into a Boolean list for the adapter; null or a length other than
     * entries.length leaves the adapter's current checkedStates untouched.
     */
    public final void syncAdapterChecked(boolean[] values)
    {
        ArrayList<Boolean> checked = new ArrayList<>();
        if (values != null && values.length == entries.length)
        {
            for (int i = 0; i < values.length; i++)
                checked.add(values[i]);

            adapter.checkedStates = checked;
        }
    }

    /**
     * With long values it joins checked entry labels with ", "; otherwise it merges runs of
     * adjacent checked entries, wrapping from the last index to the first, into "first - last"
     * ranges.
     */
    public final void updateSummary()
    {
        if (checkedItems == null || checkedItems.length == 0)
        {
            setSummary(noneItemSelectedMessage);
            return;
        }

        // For example entries A, B, C with checks {true, false, true} give "A, C".
        if (longEntryValues != null)
        {
            StringBuilder outCheckedItems = new StringBuilder();
            for (int i = 0; i < checkedItems.length; i++)
                if (checkedItems[i])
                {
                    if (outCheckedItems.length() > 0)
                        outCheckedItems.append(", ");
                    outCheckedItems.append(entries[i]);
                }
            setSummary(outCheckedItems.length() > 0 ? outCheckedItems.toString() : noneItemSelectedMessage);
            return;
        }

        StringBuilder out = new StringBuilder();
        boolean isActive = false;
        int itemCountLeft = 0;
        int prevId = 0;
        int i = 0;
        // Scanning starts at the last unchecked item, so a range wrapping past the end stays together
        for (i = 0; i < checkedItems.length; i++)
        {
            // Counts checked items and records the index of the last unchecked one; if every item
            // is checked prevId stays 0.
            if (checkedItems[i])
                itemCountLeft++;
            else
                prevId = i;
        }

        if (itemCountLeft == 0)
        {
            setSummary(noneItemSelectedMessage);
            return;
        }

        // Visits every index once, starting at prevId and wrapping to 0. Example with seven
        // entries Mon to Sun checked at indices 0, 1, 5, 6: prevId is 4, a run opens at 5,
        // continues through 6, 0 and 1, and closes at index 2, giving "Sat - Tue".
        int sequenceThis = -1;
        int sequenceLast = -1;
        int sequenceCount = 0;
        boolean checked;
        for (i = 0; i < checkedItems.length; i++)
        {
            checked = checkedItems[prevId];
            if (checked)
            {
                if (!isActive)
                {
                    isActive = true;
                    sequenceThis = prevId;
                    sequenceCount = 1;
                }
                else
                    sequenceCount++;
                itemCountLeft--;
                sequenceLast = prevId;
            }

            // A run closes at the first unchecked index or on the final step; a run of two is also
            // printed as a range, and ", " is added only while checked items remain, so there is
            // no trailing separator.
            if ((!checked || i == checkedItems.length-1) && isActive)
            {
                if (sequenceCount == 1)
                    out.append(entries[sequenceThis]);
                else
                {
                    String c = entries[sequenceThis] + " - " + entries[sequenceLast];
                    out.append(c);
                }

                if (itemCountLeft > 0)
                    out.append(", ");

                isActive = false;
            }

            if (prevId == checkedItems.length-1)
                prevId = 0;
            else
                prevId++;
        }

        setSummary(out.toString());
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state)
    {
        // Only an exact SavedState instance is unpacked; anything else goes to the base class
        // unchanged.
        if (state != null && state.getClass().equals(SavedState.class))
        {
            SavedState savedState = (SavedState) state;
            Parcelable superSate = savedState.getSuperState();
            super.onRestoreInstanceState(superSate);

            setColorButtonsPanel(savedState.colorButtonsPanel);
            entries = savedState.entries;
            checkedItems = savedState.checkedItems;
            temporaryCheckedItems = savedState.temporaryCheckedItems;
            // The parcel writes null long values as an empty array, so empty is mapped back to
            // null to keep the range-style summary.
            longEntryValues = (savedState.longEntryValues != null && savedState.longEntryValues.length == 0) ? null : savedState.longEntryValues;

            updateSummary();

            // The dialog is reopened with its saved state only after the fields above are
            // restored, so it sees the restored arrays.
            if (superSate != null && superSate.getClass().equals(DialogPreference.SavedState.class))
            {
                DialogPreference.SavedState dialogSavedState = (DialogPreference.SavedState) superSate;

                if (dialogSavedState != null && dialogSavedState.dialogShowing)
                {
                    showDialogOnRestore = true;
                    customDialog.show(dialogSavedState.dialogState);
                }
            }
        }
        else
            super.onRestoreInstanceState(state);
    }

    @Override
    public final Parcelable onSaveInstanceState()
    {
        Parcelable superState = super.onSaveInstanceState();
        // Array references are stored as they are; they are flattened only when the state is
        // written to a parcel.
        SavedState myState = new SavedState(superState);
        myState.colorButtonsPanel = colorButtonsPanel;
        myState.entries = entries;
        myState.checkedItems = checkedItems;
        myState.temporaryCheckedItems = temporaryCheckedItems;
        myState.longEntryValues = longEntryValues;

        return myState;
    }


    /**
     * A null adapter makes the next dialog creation build the default one; a non-null adapter gets
     * this preference as listener and replaces the adapter of an already created list.
     */
    public void setAdapter(BaseChoiceAdapter adapter)
    {
        hasExternalAdapter = true;
        if (adapter == null)
            hasExternalAdapter = false;

        this.adapter = adapter;
        if (this.adapter != null)
            this.adapter.listener = this;

        if (recyclerView != null)
            recyclerView.setAdapter(adapter);
    }

    /**
     * Checks each entry whose long value appears in values and unchecks the rest, in both arrays;
     * requires longEntryValues to be set. Example: long values {10, 20, 30} and values {30, 10}
     * give {true, false, true}.
     */
    public void setValues(long[] values)
    {
        for (int i = 0; i < longEntryValues.length; i++)
        {
            checkedItems[i] = false;
            temporaryCheckedItems[i] = false;
            for (int d = 0; d < values.length; d++)
            {
                if (longEntryValues[i] == values[d])
                {
                    checkedItems[i] = true;
                    temporaryCheckedItems[i] = true;
                    break;
                }
            }
        }

        updateSummary();
    }

    public void setEntries(int resId)
    {
        setEntries(getContext().getResources().getTextArray(resId));
    }

    /**
     * The arrays are replaced with all-false ones only when their length differs, so existing
     * checks survive a same-length entry change.
     */
    public void setEntries(CharSequence[] entries)
    {
        this.entries = entries;
        if (checkedItems == null || checkedItems.length != entries.length)
        {
            checkedItems = new boolean[entries.length];
            temporaryCheckedItems = new boolean[entries.length];
        }
        updateSummary();
    }

    /**
     * The given array itself becomes the committed selection and the pending one is its clone;
     * entries must already be set.
     */
    public void setCheckedItems(boolean[] checkedItems)
    {
        if (checkedItems != null && checkedItems.length == entries.length)
        {
            this.checkedItems = checkedItems;
            this.temporaryCheckedItems = this.checkedItems.clone();
            updateSummary();
        }
        else
            throw new IllegalStateException("Entries and checked values length must be equal.");
    }

    /**
     * Returns the internal array, so writes to it change the committed state without refreshing
     * the summary.
     */
    public boolean[] getCheckedItems()
    {
        return checkedItems;
    }

    /**
     * Must follow setEntries; the summary is not refreshed here, so the list style appears only on
     * the next updateSummary.
     */
    public void setLongEntryValues(long[] longEntryValues)
    {
        if (longEntryValues != null && longEntryValues.length == entries.length)
            this.longEntryValues = longEntryValues;
        else
            throw new IllegalStateException("Long entry values and entries values length must be equal.");
    }

    public void setNoneItemSelectedMessage(int stringResid)
    {
        setNoneItemSelectedMessage(getContext().getString(stringResid));
    }

    public void setNoneItemSelectedMessage(String message)
    {
        this.noneItemSelectedMessage = message;
    }

    public void setColorButtonsPanel(boolean colorButtonsPanel)
    {
        this.colorButtonsPanel = colorButtonsPanel;
    }

    /**
     * Long values of committed checks in entry order; empty when no long values are set or the
     * lengths differ.
     */
    public List<Long> getSetLongValues()
    {
        ArrayList<Long> result = new ArrayList<>();
        if (longEntryValues == null || longEntryValues.length != checkedItems.length)
            return result;

        for (int i = 0; i < checkedItems.length; i++)
            if (checkedItems[i])
                result.add(longEntryValues[i]);

        return result;
    }

    /**
     * Same for the pending selection, so it reflects dialog edits not yet confirmed.
     */
    public List<Long> getTemporarySetLongValues()
    {
        ArrayList<Long> result = new ArrayList<>();
        if (longEntryValues == null || longEntryValues.length != temporaryCheckedItems.length)
            return result;

        for (int i = 0; i < temporaryCheckedItems.length; i++)
            if (temporaryCheckedItems[i])
                result.add(longEntryValues[i]);

        return result;
    }

    @Override
    public String getSummary()
    {
        return summary;
    }

    /**
     * Each array is written as its length followed by the array, and null becomes length 0 with an
     * empty array, so reading yields empty arrays rather than null.
     */
    public static class SavedState extends AbsSavedState
    {
        public boolean colorButtonsPanel;
        public CharSequence[] entries;
        public boolean[] checkedItems;
        public boolean[] temporaryCheckedItems;
        public long[] longEntryValues;

        @Override
        public final void writeToParcel(Parcel dest, int flags)
        {
            super.writeToParcel(dest, flags);

            dest.writeInt(colorButtonsPanel ? 1 : 0);

            // Entries are stored as plain Strings, so any text styling is lost across a save and
            // restore.
            if (entries != null)
            {
                dest.writeInt(entries.length);
                String[] s = (entries == null || entries.length == 0) ? new String[0] : new String[entries.length];
                for (int i = 0; i < s.length; i++)
                    s[i] = entries[i].toString();

                dest.writeStringArray(s);
            }
            else
            {
                dest.writeInt(0);
                dest.writeStringArray(new String[0]);
            }

            if (checkedItems != null)
            {
                dest.writeInt(checkedItems.length);
                dest.writeBooleanArray(checkedItems);
            }
            else
            {
                dest.writeInt(0);
                dest.writeBooleanArray(new boolean[0]);
            }

            if (temporaryCheckedItems != null)
            {
                dest.writeInt(temporaryCheckedItems.length);
                dest.writeBooleanArray(temporaryCheckedItems);
            }
            else
            {
                dest.writeInt(0);
                dest.writeBooleanArray(new boolean[0]);
            }

            if (longEntryValues != null)
            {
                dest.writeInt(longEntryValues.length);
                dest.writeLongArray(longEntryValues);
            }
            else
            {
                dest.writeInt(0);
                dest.writeLongArray(new long[0]);
            }
        }

        public SavedState(Parcelable superState)
        {
            super(superState);
        }

        @TargetApi(Build.VERSION_CODES.N)
        public SavedState(Parcel in, final ClassLoader loader)
        {
            super(in, loader);
            colorButtonsPanel = in.readInt() == 1;
            int length;
            length = in.readInt();
            // Each array is allocated from its stored length first, because Parcel's array readers
            // fill a preallocated array of matching size.
            String[] s = new String[length];
            in.readStringArray(s);

            if (length == 0)
                entries = new CharSequence[0];
            else
            {
                CharSequence[] sequences = new CharSequence[length];
                System.arraycopy(s, 0, sequences, 0, length);
                entries = sequences;
            }

            length = in.readInt();
            boolean[] buffer = new boolean[length];
            in.readBooleanArray(buffer);
            checkedItems = buffer;

            length = in.readInt();
            buffer = new boolean[length];
            in.readBooleanArray(buffer);
            temporaryCheckedItems = buffer;

            length = in.readInt();
            long[] longBuffer = new long[length];
            in.readLongArray(longBuffer);
            longEntryValues = longBuffer;
        }

        /**
         * Both factory methods build with this class's own class loader.
         */
        public static final ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>()
        {
            public SavedState createFromParcel(Parcel in)
            {
                return new SavedState(in, SavedState.class.getClassLoader());
            }

            public SavedState createFromParcel(Parcel in, ClassLoader loader)
            {
                return new SavedState(in, SavedState.class.getClassLoader());
            }

            public SavedState[] newArray(int size)
            {
                return new SavedState[size];
            }
        };

    }
}
