/*
 * A dialog preference for picking any set of weekdays from a multi-choice list. The dialog edits
 * tempSelectedDays through the adapter's checked array. A positive close copies that array into
 * selectedDays, stores the DaysOfWeek bit mask under the key and refreshes the summary. Any other
 * close copies selectedDays back over the working array. The summary joins consecutive chosen days
 * into runs, and the saved state carries both arrays so that an edit in progress survives
 * recreation.
 */
package com.drabedex.preference.v3;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import androidx.customview.view.AbsSavedState;

import calendar.util.DaysOfWeek;

import com.drabedex.preference.LayoutIds;
import com.drabedex.preference.PreferenceStrings;

import app.dialog.DialogViewListener;

import preference.adapters.DaysOfWeekAdapter;

import java.util.Calendar;

public class DaysOfWeekPreference extends DialogPreference
        implements
        DialogViewListener
{
    public ListView            listView;
    public DaysOfWeekAdapter   daysAdapter;
    /**
     * Chooses the order of the short names and the rotation applied in updateSummary, and is
     * passed to DaysOfWeek when building the mask.
     */
    public boolean             mondayFirst        = false;
    /**
     * The committed choice, seven entries long. It is replaced only by a clone of tempSelectedDays
     * on a positive close or by restored state.
     */
    public boolean[]           selectedDays       = new boolean[7];
    /**
     * The working copy shown in the dialog. The adapter holds this same array object, so whenever
     * a new array is assigned it must be handed over again, as updateView does.
     */
    public boolean[]           tempSelectedDays   = new boolean[7];
    public CharSequence[]      dayNames           = DaysOfWeek.getWeekdayNames();
    public String              noDaysSelectedSummary;

    public DaysOfWeekPreference(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        setDialogLayoutResource(LayoutIds.preference_dialog_list);
        setDialogBuildListener(this);
    }

    @Override
    public final void onViewCreated(View v)
    {
        // Fails before any view setup when dayNames is null.
        if(dayNames == null)
            throw new IllegalStateException("DaysOfWeek '" + getTitle() +
                    "' with key: '" + getKey() +
                    "' requires an entries array and an entryValues array.");
        Context context = getContext();
        DaysOfWeekAdapter adapter = new DaysOfWeekAdapter();
        adapter.mondayFirst = false;
        adapter.selectedDay = DaysOfWeek.getDayIndex(Calendar.getInstance(), adapter.mondayFirst);
        adapter.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adapter.dayNames = dayNames;
        adapter.checked = tempSelectedDays;
        // The primary colour goes to the rows and the secondary to the highlighted row; -1 is used
        // when the theme lacks an attribute.
        int[] colorAttrs = {android.R.attr.textColorPrimary, android.R.attr.textColorSecondary};
        TypedArray array = context.obtainStyledAttributes(new TypedValue().data, colorAttrs);
        adapter.textColor = array.getColor(0, -1);
        adapter.selectedTextColor = array.getColor(1, -1);
        // recycle hands the TypedArray back, so it must not be read after this line.
        array.recycle();
        daysAdapter = adapter;
        // The adapter's day order and today's index follow this preference's own flag.
        daysAdapter.mondayFirst = mondayFirst;
        daysAdapter.selectedDay = DaysOfWeek.getDayIndex(Calendar.getInstance(), daysAdapter.mondayFirst);
        daysAdapter.hideDates();
        listView = (ListView)v.findViewById(android.R.id.list);
        listView.setAdapter(daysAdapter);
        // Mode 2 is ListView.CHOICE_MODE_MULTIPLE, which lets several days be checked at once.
        listView.setChoiceMode(2);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        // The restore path sets this back to true when it reopens the dialog.
        showDialogOnRestore = false;
        customDialog.noSidePadding = true;
    }

    @Override
    public final void onViewShown(View v)
    {
        // Runs each time the dialog appears, so a working array replaced by a cancel is bound
        // again before display.
        daysAdapter.hideDates();
        updateView();
    }

    /**
     * Hands the array being edited to the list, which a cancel replaces, and redraws the rows.
     */
    public void updateView()
    {
        if(daysAdapter != null)
        {
            daysAdapter.checked = tempSelectedDays;
            daysAdapter.notifyDataSetChanged();
        }
    }

    public int getDaysOfWeek()
    {
        // Computed from the committed days, so edits in an open dialog do not show up here until a
        // positive close.
        return (new DaysOfWeek(selectedDays, mondayFirst)).bits;
    }

    @Override
    public final void onDialogClosed(boolean positiveResult)
    {
        if(positiveResult)
        {
            // Cloned so that later dialog edits to the working array cannot change the committed
            // one.
            selectedDays = tempSelectedDays.clone();
            saveSelectedDays();
            updateSummary();
            // The listener runs after the value is written, so it can read the new mask from
            // sharedPreferences.
            if(onPreferenceChangedListener != null)
                onPreferenceChangedListener.onSharedPreferenceChanged(sharedPreferences, key);
        } else
        {
            // A cancel discards the edits by replacing the working array with a copy; updateView
            // later passes the new array to the adapter.
            tempSelectedDays = selectedDays.clone();
            updateSummary();
        }
    }

    public final void saveSelectedDays()
    {
        DaysOfWeek daysOfWeek = new DaysOfWeek(selectedDays, mondayFirst);

        // Nothing is written when the key is not valid, though the caller still updates the
        // summary.
        if(isKeyValid())
            sharedPreferences.edit().putInt(getKey(), daysOfWeek.bits).apply();
    }

    public final void updateSummary()
    {
        DaysOfWeek daysOfWeek = new DaysOfWeek(selectedDays, mondayFirst);
        // A mask of 0 means no days are set, and control falls through to the empty summary below.
        if(daysOfWeek.bits != 0)
        {
            Context context = getContext();
            boolean aDaysOfWeek[] = new boolean[7];
            // lastDaytIndex marks where the current run began, endIndex its latest day and flag
            // that a run is open, while firstDaytIndex later serves as the walk cursor.
            int firstDaytIndex = 0;
            int lastDaytIndex = 0;
            int endIndex = -1;
            boolean flag = false;
            // With mondayFirst, the mask is rotated one place: bit 6 goes to position 0 and bit i
            // goes to position i + 1. The short names below are fetched with the same flag.
            if(!mondayFirst)
            {
                for(int i1 = 0; i1 < 7; i1++)
                    aDaysOfWeek[i1] = daysOfWeek.isDaySet(i1);

            } else
            {
                for(int j1 = 1; j1 < 7; j1++)
                    aDaysOfWeek[j1] = daysOfWeek.isDaySet(j1 - 1);

                aDaysOfWeek[0] = daysOfWeek.isDaySet(6);
            }
            // Start the walk after an unset day so that a run wrapping around the week end is not split
            for(int k1 = 0; k1 < 7; k1++)
                if(!aDaysOfWeek[k1])
                    firstDaytIndex = k1;

            // These patterns restart the walk at position 0, so runs are listed in array order.
            // For example, without mondayFirst and with only positions 0 and 6 set, the result is
            // names[0], names[6] rather than a wrapped pair.
            if(!mondayFirst)
            {
                if(aDaysOfWeek[6] && !aDaysOfWeek[0] || aDaysOfWeek[0] && aDaysOfWeek[6] && !aDaysOfWeek[5] && !aDaysOfWeek[1])
                    firstDaytIndex = 0;
            } else
            {
                if(aDaysOfWeek[0] && !aDaysOfWeek[6] || aDaysOfWeek[6] && aDaysOfWeek[0] && !aDaysOfWeek[5] && !aDaysOfWeek[1])
                    firstDaytIndex = 0;
            }
            String aDaysOfWeek1[] = DaysOfWeek.getShortWeekdayNames(mondayFirst);
            StringBuilder stringbuilder = new StringBuilder();
            int j = 0;
            for(int l = 0; l < 7; l++)
            {
                if(aDaysOfWeek[firstDaytIndex])
                {
                    if(flag)
                        j++;
                    else
                    {
                        lastDaytIndex = firstDaytIndex;
                        flag = true;
                        j = 1;
                    }
                    endIndex = firstDaytIndex;
                }
                // A run closes on an unset day or on the seventh step. One day prints its name,
                // two print "A, B" and three or more print "A - B". With positions 1 to 5 set, the
                // walk starts at 6, opens a run at 1, counts to 5 and closes on the last step,
                // giving names[1] - names[5]. With all seven set, no day is unset, so the walk
                // starts at 0 and gives names[0] - names[6].
                if((!aDaysOfWeek[firstDaytIndex] || l == 6) && flag)
                {
                    if(stringbuilder.length() > 0)
                        stringbuilder.append(", ");
                    if(j == 1)
                        stringbuilder.append(aDaysOfWeek1[lastDaytIndex]);
                    else
                    if(j == 2)
                        stringbuilder.append((new StringBuilder()).append(aDaysOfWeek1[lastDaytIndex]).append
                            (", ").append(aDaysOfWeek1[endIndex]).toString());
                    else
                        stringbuilder.append((new StringBuilder()).append(aDaysOfWeek1[lastDaytIndex]).append
                            (" - ").append(aDaysOfWeek1[endIndex]).toString());
                    flag = false;
                }
                // Wraps the cursor so that seven steps visit each position once.
                if(firstDaytIndex == 6)
                    firstDaytIndex = 0;
                else
                    firstDaytIndex++;
            }

            setSummary(stringbuilder.toString());
            return;
        }
        // A non-empty caller-supplied text takes precedence over the built-in not-set string.
        if(!TextUtils.isEmpty(noDaysSelectedSummary))
            setSummary(noDaysSelectedSummary);
        else
            setSummary(PreferenceStrings.dow_DaysOfWeekNotSet);
    }

    @Override
    public final void onRestoreInstanceState(Parcelable parcelable)
    {
        // Only this class's exact SavedState is unpacked; anything else, null included, goes to
        // the parent unchanged.
        if(parcelable == null || !parcelable.getClass().equals(SavedState.class))
        {
            super.onRestoreInstanceState(parcelable);
            return;
        }
        SavedState savedstate = (SavedState)parcelable;
        parcelable = savedstate.getSuperState();
        super.onRestoreInstanceState(parcelable);
        // The restored arrays replace both fields, and the adapter receives the new working array
        // on the next updateView.
        selectedDays = savedstate.selectedDays;
        tempSelectedDays = savedstate.tempSelectedDays;
        updateSummary();
        // The parent wraps its state in DialogPreference.SavedState only while the dialog was
        // showing, so finding it here means the dialog is reopened with its saved bundle.
        if(parcelable != null && parcelable.getClass().equals(DialogPreference.SavedState.class))
        {
            DialogPreference.SavedState savedstate1 = (DialogPreference.SavedState)parcelable;
            if(savedstate1 != null && savedstate1.dialogShowing)
            {
                showDialogOnRestore = true;
                customDialog.show(savedstate1.dialogState);
            }
        }
    }

    @Override
    public final Parcelable onSaveInstanceState()
    {
        // The parent state, plain or dialog-wrapped, is nested inside so that restore can peel it
        // back in the same order.
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState savedstate = new SavedState(parcelable);
        savedstate.selectedDays = selectedDays;
        savedstate.tempSelectedDays = tempSelectedDays;
        return savedstate;
    }

    public void setNoDaysSelectedSummary(String summary)
    {
        noDaysSelectedSummary = summary;
    }

    public static class SavedState extends AbsSavedState {

        /**
         * Both create paths use this class's own loader in place of any loader passed in.
         */
        public static final ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator()
        {
            public final SavedState createFromParcel(Parcel parcel)
            {
                return new SavedState(parcel, com.drabedex.preference.v3.DaysOfWeekPreference.SavedState.class.getClassLoader());
            }

            public final SavedState createFromParcel(Parcel parcel, ClassLoader classloader)
            {
                return new SavedState(parcel, com.drabedex.preference.v3.DaysOfWeekPreference.SavedState.class.getClassLoader());
            }

            public final SavedState[] newArray(int i)
            {
                return new SavedState[i];
            }

        };
        public boolean selectedDays[];
        public boolean tempSelectedDays[];

        @TargetApi(24)
        public SavedState(Parcel parcel, ClassLoader classloader)
        {
            super(parcel, classloader);
            selectedDays = new boolean[7];
            // readBooleanArray needs the target to have the written length, so the arrays written
            // must have seven entries.
            parcel.readBooleanArray(selectedDays);
            tempSelectedDays = new boolean[7];
            parcel.readBooleanArray(tempSelectedDays);
        }

        @Override
        public final void writeToParcel(Parcel parcel, int i)
        {
            // The super state is written first, matching the AbsSavedState constructor, which
            // reads it back before the two arrays.
            parcel.writeParcelable(getSuperState(), i);
            parcel.writeBooleanArray(selectedDays);
            parcel.writeBooleanArray(tempSelectedDays);
        }

        public SavedState(Parcelable parcelable)
        {
            super(parcelable);
        }
    }
}
