/*
 * A preference that opens a dialog where the user checks any number of entries, then stores the
 * chosen flags as one encoded string under the preference key. Two parallel boolean arrays share
 * the work: checkedItems holds the committed choice, and pendingCheckedItems collects edits from
 * row clicks and the invert button while the dialog is open. onDialogResult either commits the
 * pending copy, then saves, refreshes the summary and notifies the listener, or throws the pending
 * edits away. setEntries has to run before setCheckedItems, setLongEntryValues and setValues,
 * because all of them size or check against entries. SavedState carries every array across view
 * recreation, and a dialog that was showing is reopened on restore.
 */
package com.drabedex.preference;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.customview.view.AbsSavedState;
import androidx.fragment.app.FragmentActivity;

import adapter.ItemListAdapter;
import app.dialog.ViewCreatedListener;
import util.ResourceStrings;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public final class MultipleItemsListPreference extends DialogPreference implements ViewCreatedListener, AdapterView.OnItemClickListener {

    /**
     * Labels for the list rows and the summary; index i matches index i of both checked arrays and
     * of longEntryValues.
     */
    public CharSequence[] entries;
    /**
     * Optional ids parallel to entries. When they are set, the summary lists names; when they are
     * null, it shows ranges.
     */
    public long[] longEntryValues;
    public boolean colorButtonsPanel;
    public ListView listView;
    public boolean[] checkedItems; //from last use
    public boolean[] pendingCheckedItems; // while checking
    public String noneItemSelectedMessage;
    public ImageView invertSelectionButton;

    /**
     * Installs the dialog layout and registers this object as the listener, so onViewCreated runs
     * each time the dialog view is built.
     */
    public MultipleItemsListPreference(FragmentActivity context) {
        super(context, null);
        setDialogLayoutResource(R.layout.preference_dialog_multipleitemslist);
        setOnBindDialogViewListener(this);
    }

    @Override
    public void onViewCreated(View view) {
        // entries must already be set; a null array fails here.
        String[] stringValues = new String[entries.length];
        for (int i = 0; i < stringValues.length; ++i) {
            stringValues[i] = entries[i].toString();
        }

        ItemListAdapter<String> adapter;
        // On API 28 and above the rows use this library's own multiple-choice layout; older
        // releases use the platform one.
        if (Build.VERSION.SDK_INT >= 28) {
            adapter = new ItemListAdapter<String>(getContext(), R.layout.preference_simple_list_item_multiple_choice_material, stringValues);
        } else {
            adapter = new ItemListAdapter<String>(getContext(), android.R.layout.simple_list_item_multiple_choice, stringValues);
        }


        listView = (ListView) view.findViewById(android.R.id.list);
        listView.setAdapter(adapter);
        // Multiple choice mode makes the ListView keep a check state for each row, which
        // onItemClick reads back.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener(this);

        invertSelectionButton = (ImageView) view.findViewById(R.id.cfPref_btnInvertSelection);
        // Inverting only makes sense with at least two entries, so the button is hidden otherwise.
        invertSelectionButton.setVisibility(entries.length > 1 ? View.VISIBLE : View.GONE);
        invertSelectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips only the pending flags and the visible rows; the committed selection
                // changes only on a positive result. The loop relies on both arrays having the
                // same length, as setEntries and setCheckedItems keep them.
                for (int i = 0; i < checkedItems.length; ++i) {
                    pendingCheckedItems[i] = !pendingCheckedItems[i];
                    listView.setItemChecked(i, pendingCheckedItems[i]);
                }
            }
        });

        // Rows start from the committed selection.
        for (int i = 0; i < checkedItems.length; ++i) {
            listView.setItemChecked(i, checkedItems[i]);
        }

        // Hands the panel colouring flag, and the positive button label when one is set, to the
        // dialog helper.
        dialogHelper.panelBackgroundStyled = colorButtonsPanel;
        if (!TextUtils.isEmpty(positiveButtonText)) {
            dialogHelper.setPositiveText(positiveButtonText);
        }
        dialogHelper.matchListWidth = true;
    }

    public boolean[] getCheckedItems() {
        return checkedItems;
    }

    /**
     * Returns long entry values of positive entries.
     */
    public List<Long> getSetLongValues() {
        // Collects ids of checked entries in entry order. For example, ids {10,20,30} with checks
        // {true,false,true} give [10,30]. The result is empty when there are no ids or their count
        // differs from checkedItems.
        List<Long> longs = new ArrayList<Long>();
        if (longEntryValues != null && longEntryValues.length == checkedItems.length) {
            for (int i = 0; i < checkedItems.length; ++i) {
                if (checkedItems[i]) {
                    longs.add(longEntryValues[i]);
                }
            }
        }
        return longs;
    }

    @Override
    public String getSummary() {
        // Returns the stored summary field rather than reading the summary view.
        return summary;
    }

    @Override
    public void onDialogResult(boolean positiveResult) {

        if (positiveResult) {
            // Commits a copy, so later row clicks touch only the pending array.
            checkedItems = pendingCheckedItems.clone();
            // With an empty key nothing is saved, but the summary is still refreshed and the
            // listener still called.
            if (isKeyValid()) {
                sharedPreferences
                        .edit()
                        .putString(getKey(), ResourceStrings.encodeBooleans(checkedItems))
                        .apply();
            }
            updateSummary();

            if (onPreferenceChangedListener != null) {
                onPreferenceChangedListener.onSharedPreferenceChanged(sharedPreferences, key);
            }
        } else {
            // Cancelling throws away the edits by resetting pending to a copy of the committed
            // flags.
            pendingCheckedItems = checkedItems.clone();
        }
    }

    public void updateSummary() {
        // Null or empty flags show the none-selected message.
        if (checkedItems == null || checkedItems.length == 0) {
            setSummary(noneItemSelectedMessage);
            return;
        }

        // With ids present, every checked name is joined by ", ". No checked item gives an empty
        // string, which hides the summary view.
        if (longEntryValues != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < checkedItems.length; ++i) {
                if (checkedItems[i]) {
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    sb.append(entries[i]);
                }
            }
            setSummary(sb.toString());
            return;
        }

        // The loop leaves firstUnchecked at the last unchecked index; it stays 0 when all items
        // are checked.
        int firstUnchecked = 0;
        int numOfchecked = 0;

        for (int i = 0; i < checkedItems.length; ++i) {
            if (checkedItems[i]) {
                ++numOfchecked;
            } else {
                firstUnchecked = i;
            }
        }

        if (numOfchecked == 0) {
            setSummary(noneItemSelectedMessage);
        } else {

            // Walk the items circularly, starting at an unchecked one, and join runs of checked items as ranges
            StringBuilder sb = new StringBuilder();
            final int itemNotSet = -1;
            int first = itemNotSet;
            int last = itemNotSet;
            int i = firstUnchecked;
            boolean block = false;
            int size = 0;

            // Trace with Mon..Sun and checks T,T,F,T,T,T,F: the walk starts at 6 (Sun, unchecked)
            // and gives "Mon - Tue, Thu - Sat". With T,F,F,T,T,T,T the walk starts at 2, and the
            // run 3..6 continues into 0, giving "Thu - Mon". All checked starts at 0 and gives
            // "Mon - Sun".
            for (int j = 0; j < checkedItems.length; ++j) {

                boolean val = checkedItems[i];
                if (val) {
                    if (block) {
                        size++;
                    } else {
                        block = true;
                        size = 1;
                        first = i;
                    }
                    // Counts down the checked items still ahead, so no ", " follows the final run.
                    numOfchecked--;
                    last = i;
                }

                // A run closes at an unchecked item or at the last step of the walk; the second
                // case flushes a run still open there.
                if (!val || j == checkedItems.length - 1) {
                    if (block) {
                        if (size == 1) {

                            sb.append(entries[first]);
                        } else {

                            sb.append(entries[first] + " - " + entries[last]);
                        }
                        if (numOfchecked > 0) {
                            sb.append(", ");
                        }
                        block = false;
                        size = 0;
                    }
                }

                // Wraps the index back to 0 so the walk goes round the array once.
                if (i == checkedItems.length - 1) {
                    i = 0;
                } else {
                    ++i;
                }
            }

            setSummary(sb.toString());
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The ListView has already toggled the row, so its state is copied into the pending array.
        pendingCheckedItems[position] = listView.isItemChecked(position);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state == null || !state.getClass().equals(SavedState.class)) {            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());

        setColorButtonsPanel(myState.colorButtonsPanel);

        // The restored arrays replace the current ones directly.
        entries = myState.entries;
        checkedItems = myState.checkedItems;
        pendingCheckedItems = myState.pendingCheckedItems;
        // writeToParcel writes a null id array as length zero, so an empty array becomes null
        // again and the summary keeps range mode.
        longEntryValues = myState.longEntryValues != null && myState.longEntryValues.length == 0 ? null : myState.longEntryValues;
        updateSummary();

        // Reopens the dialog with its saved state when the wrapped parent state says it was
        // showing.
        if (myState != null && myState.getSuperState() != null && myState.getSuperState().getClass().equals(DialogPreference.SavedState.class)) {
            DialogPreference.SavedState myState2 = (DialogPreference.SavedState) myState.getSuperState();
            if (myState2 != null && myState2.dialogShowing) {
                dialogShown = true;
                dialogHelper.show(myState2.dialogState);
            }
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // The arrays are stored by reference; they are copied only when the state is written to a
        // Parcel.
        SavedState mySavedState = new SavedState(superState);
        mySavedState.colorButtonsPanel = colorButtonsPanel;
        mySavedState.entries = entries;
        mySavedState.checkedItems = checkedItems;
        mySavedState.pendingCheckedItems = pendingCheckedItems;
        mySavedState.longEntryValues = longEntryValues;

        return mySavedState;
    }

    public void setCheckedItems(boolean[] checked) {
        // entries must already be set, and the lengths must match.
        if (checked == null || checked.length != entries.length) {
            throw new IllegalStateException("Entries and checked values length must be equal.");
        }

        // Keeps the caller's array itself as the committed flags; pending gets its own copy.
        this.checkedItems = checked;
        this.pendingCheckedItems = this.checkedItems.clone();
        updateSummary();
    }

    public void setColorButtonsPanel(boolean colorButtonsPanel) {
        this.colorButtonsPanel = colorButtonsPanel;
    }

    public void setEntries(int resId) {
        setEntries(getContext().getResources().getTextArray(resId));
    }

    public void setEntries(CharSequence[] entries) {
        this.entries = entries;

        // An existing selection of the same length survives new labels; otherwise both arrays
        // restart all unchecked.
        if (checkedItems == null || checkedItems.length != entries.length) {
            this.checkedItems = new boolean[entries.length];
            this.pendingCheckedItems = new boolean[entries.length];
        }

        updateSummary();
    }

    public void setLongEntryValues(long[] longEntryValues) {
        // entries must already be set; ids must pair one to one with entries.
        if (longEntryValues == null || longEntryValues.length != entries.length) {
            throw new IllegalStateException("Long entry values and entries values length must be equal.");
        }

        this.longEntryValues = longEntryValues;
    }

    public void setNoneItemSelectedMessage(int resName) {
        setNoneItemSelectedMessage(getContext().getString(resName));
    }

    public void setNoneItemSelectedMessage(String noneItemSelectedMessage) {
        this.noneItemSelectedMessage = noneItemSelectedMessage;
    }

    /**
     * Sets items with 'values' id as checked items.
     */
    public void setValues(long[] values) {
        // Only adds checks: with ids {5,7,9} and values {9,5}, indexes 2 and 0 are set, and flags
        // already true stay true. Values with no matching id are ignored. longEntryValues must be
        // set first.
        for (int i = 0; i < longEntryValues.length; ++i) {
            for (int j = 0; j < values.length; ++j) {
                if (longEntryValues[i] == values[j]) {
                    checkedItems[i] = true;
                    pendingCheckedItems[i] = true;
                    break;
                }
            }
        }
        updateSummary();
    }


    /**
     * Parcelable holder for the preference's arrays and panel flag, wrapped around the parent's
     * state.
     */
    public static class SavedState extends AbsSavedState {

        public CharSequence[] entries;
        public boolean[] checkedItems;
        public boolean[] pendingCheckedItems;
        public long[] longEntryValues;
        public boolean colorButtonsPanel;

        @TargetApi(24)
        public SavedState(Parcel source, ClassLoader classLoader) {
            // Reads the parent state first, matching the first write in writeToParcel.
            super(source, classLoader);

            // The reads must keep the write order: flag, then entries, checked, pending and ids,
            // each as a count followed by its array.
            colorButtonsPanel = source.readInt() == 1;

            // The count comes first because readStringArray, readBooleanArray and readLongArray
            // fill an existing array of the written length.
            int size = source.readInt();
            String[] tmp = new String[size];
            source.readStringArray(tmp);
            // A count of zero gives an empty entries array rather than null.
            if (size == 0) {
                entries = new CharSequence[0];
            } else {
                entries = new CharSequence[size];
                System.arraycopy(tmp, 0, entries, 0, size);
            }

            checkedItems = new boolean[source.readInt()];
            source.readBooleanArray(checkedItems);

            pendingCheckedItems = new boolean[source.readInt()];
            source.readBooleanArray(pendingCheckedItems);

            longEntryValues = new long[source.readInt()];
            source.readLongArray(longEntryValues);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The parent state goes first, since the Parcel constructor reads it back first.
            dest.writeParcelable(getSuperState(), flags);
            dest.writeInt(colorButtonsPanel ? 1 : 0);

            if (entries != null) {
                dest.writeInt(entries.length);
                CharSequence[] arr = entries;
                // Entries are written as Strings, so any styling spans on the labels are lost.
                String[] tmp = arr == null || arr.length == 0 ? new String[0] : new String[arr.length];
                int max = arr.length;
                for (int i = 0; i < max; i++) {
                    tmp[i] = arr[i].toString();
                }
                dest.writeStringArray(tmp);
            } else {
                // A null array is written as count 0 and an empty array, so the reader layout
                // stays the same and reads back an empty array.
                dest.writeInt(0);
                dest.writeStringArray(new String[0]);
            }

            if (checkedItems != null) {
                dest.writeInt(checkedItems.length);
                dest.writeBooleanArray(checkedItems);
            } else {
                dest.writeInt(0);
                dest.writeBooleanArray(new boolean[0]);
            }

            if (pendingCheckedItems != null) {
                dest.writeInt(pendingCheckedItems.length);
                dest.writeBooleanArray(pendingCheckedItems);
            } else {
                dest.writeInt(0);
                dest.writeBooleanArray(new boolean[0]);
            }

            if (longEntryValues != null) {
                dest.writeInt(longEntryValues.length);
                dest.writeLongArray(longEntryValues);
            } else {
                dest.writeInt(0);
                dest.writeLongArray(new long[0]);
            }
        }

        /**
         * Both createFromParcel overloads pass this class's own class loader for the parent state.
         */
        public static final ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel, SavedState.class.getClassLoader());
            }

            @Override
            public SavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
                return new SavedState(parcel, SavedState.class.getClassLoader());
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
