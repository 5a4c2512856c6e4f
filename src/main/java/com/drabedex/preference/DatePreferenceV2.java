/*
 * A date preference that opens a Material date picker on click and stores the chosen day in date
 * as local midnight in milliseconds, with the summary showing it formatted. The picker works in
 * UTC days, so showDatePicker puts the local year, month and day on a UTC calendar, and localDay
 * maps the picker's UTC midnight back to the same local day. A selectable range and an optional
 * earliest date constrain the picker. A state save keeps the stored date and, if the picker is
 * open, its current selection. Restore dismisses any leftover picker and opens a fresh one on that
 * day.
 */
package com.drabedex.preference;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.customview.view.AbsSavedState;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import calendar.util.CalendarUtils;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.CompositeDateValidator;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class DatePreferenceV2 extends Preference {
    /**
     * Range bounds in milliseconds, where 0 means unset. If both are set, the range is exact. If
     * only the start is set, the end is open. If the start is unset, the default range applies
     * even when an end is set.
     */
    public long rangeEnd;
    public long rangeStart;
    /**
     * A value of 0 means no date has been chosen, and the click handler then opens the picker on
     * today.
     */
    public long date = 0;
    /**
     * The earliest selectable day in milliseconds. A value of 0 adds no validator.
     */
    public long minSelectionDate = 0;

    public DatePreferenceV2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        setOnPreferenceClickListener(new PreferenceClickListener() {
            @Override
            public boolean onPreferenceClick() {
                Calendar calendarInstance = Calendar.getInstance();
                // With no date yet, the calendar stays at the current time, so the picker opens on
                // today.
                if (DatePreferenceV2.this.date != 0) {
                    calendarInstance.setTimeInMillis(DatePreferenceV2.this.date);
                }
                // The month is zero-based, so January is 0.
                DatePreferenceV2.this.showDatePicker(calendarInstance.get(Calendar.YEAR), calendarInstance.get(Calendar.MONTH), calendarInstance.get(Calendar.DAY_OF_MONTH));
                return true;
            }
        });
    }

    public long getDate() { return date; }

    /**
     * Builds and shows a new picker on each call. The month is 0-based, as Calendar uses it.
     * Confirming writes the day to date, updates the summary and notifies the change listener.
     */
    public final void showDatePicker(int year, int month, int day) {
        MaterialDatePicker.Builder materialDatePicker = MaterialDatePicker.Builder.datePicker();
        materialDatePicker.setTitleText(getTitle());
        materialDatePicker.setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR);
        CalendarConstraints.Builder builder = new CalendarConstraints.Builder();
        long j = this.rangeStart;
        if (j == 0 || this.rangeEnd == 0) {
            if (j != 0) {
                builder.setStart(j);
            } else {
                // Default range: from 1930 until three years from now
                Calendar calendarInstance = Calendar.getInstance();
                calendarInstance.add(Calendar.YEAR, 3);
                long timeInMillis = calendarInstance.getTimeInMillis();
                // The same calendar is reused after the end was read, so the start keeps today's
                // month, day and time of day. On 15 March, for example, the range starts on 15
                // March 1930 and ends on 15 March three years from now.
                calendarInstance.set(Calendar.YEAR, 1930);
                builder.setStart(calendarInstance.getTimeInMillis());
                builder.setEnd(timeInMillis);
            }
        } else {
            builder.setStart(j);
            builder.setEnd(this.rangeEnd);
        }
        if (this.minSelectionDate != 0) {
            // The validator allows days on or after this point. allOf over a single validator
            // behaves as that validator alone.
            DateValidatorPointForward fromStart = DateValidatorPointForward.from(this.minSelectionDate);
            ArrayList arrayList = new ArrayList();
            arrayList.add(fromStart);
            builder.setValidator(CompositeDateValidator.allOf(arrayList));
        }
        materialDatePicker.setCalendarConstraints(builder.build());
        // The picker reads its selection as a UTC day: the local year, month and day are set on a
        // UTC calendar.
        Calendar calendarInstance2 = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Only the year, month and day are set. The hour, minute, second and millisecond stay
        // those of the current UTC time.
        calendarInstance2.set(Calendar.YEAR, year);
        calendarInstance2.set(Calendar.MONTH, month);
        calendarInstance2.set(Calendar.DAY_OF_MONTH, day);
        materialDatePicker.setSelection(calendarInstance2.getTimeInMillis());
        MaterialDatePicker materialDatePicker2 = materialDatePicker.build();
        MaterialPickerOnPositiveButtonClickListener datePickerListener = new MaterialPickerOnPositiveButtonClickListener() {
            @Override
            public final void onPositiveButtonClick(Object selectedDate) {
                // The selection arrives as a Long holding midnight UTC of the picked day; the same
                // day is kept as local midnight.
                long timestamp = localDay(((Long) selectedDate).longValue());
                // The new value lives only in the date field. Nothing is written to
                // sharedPreferences here; the listener just gets this preference's key.
                DatePreferenceV2.this.date = timestamp;
                DatePreferenceV2.this.setSummary(CalendarUtils.formatDate(timestamp, DatePreferenceV2.this.getContext()));
                if (DatePreferenceV2.this.onPreferenceChangedListener != null) {
                    DatePreferenceV2.this.onPreferenceChangedListener.onSharedPreferenceChanged(DatePreferenceV2.this.sharedPreferences, DatePreferenceV2.this.key);
                }
            }
        };
        materialDatePicker2.addOnPositiveButtonClickListener(datePickerListener);
        // The cast throws if the context is not a FragmentActivity. Save and restore use this tag
        // to find the open picker.
        materialDatePicker2.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "DATEPICKER_TAG");
    }

    /** Local midnight of the day that the picker's selection, midnight UTC, stands for. */
    private static long localDay(long utcMidnight) {
        // Reading year, month and day in UTC recovers the picked day in any zone. For example,
        // midnight UTC on 5 June is 19:00 on 4 June in UTC-5, yet it still yields 5 June, which
        // becomes 00:00 on 5 June local time.
        Calendar picked = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        picked.setTimeInMillis(utcMidnight);
        Calendar localDay = Calendar.getInstance();
        // clear zeroes the time fields, so the result is exactly local midnight and not the
        // current time of day.
        localDay.clear();
        localDay.set(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
        return localDay.getTimeInMillis();
    }

    @Override
    public final void onRestoreInstanceState(Parcelable parcelable) {
        // The test is an exact class match: null or foreign states go to the parent unchanged.
        if (parcelable == null || !parcelable.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(parcelable);
            return;
        }
        SavedState savedState = (SavedState) parcelable;
        super.onRestoreInstanceState(savedState.getSuperState());
        long j = savedState.date;
        this.date = j;
        setSummary(CalendarUtils.formatDate(j, getContext()));
        if (savedState.pickerShown) {
            // pickerDate was stored as local midnight by localDay, so reading it with a local
            // calendar gives back the picked day.
            long j2 = savedState.pickerDate;
            Fragment stalePicker = ((FragmentActivity) getContext()).getSupportFragmentManager().findFragmentByTag("DATEPICKER_TAG");
            // Any picker found under the tag is dismissed first, so only the freshly built one,
            // with its new confirm listener, stays on screen.
            if (stalePicker instanceof MaterialDatePicker) {
                ((MaterialDatePicker) stalePicker).dismissAllowingStateLoss();
            }
            Calendar calendarInstance = Calendar.getInstance();
            calendarInstance.setTimeInMillis(j2);
            showDatePicker(calendarInstance.get(Calendar.YEAR), calendarInstance.get(Calendar.MONTH), calendarInstance.get(Calendar.DAY_OF_MONTH));
        }
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable parcelableOnSaveInstanceState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(parcelableOnSaveInstanceState);
        savedState.date = this.date;
        // Unlike restore, saving checks the context before casting, so it also works when the host
        // is not a FragmentActivity.
        if (getContext() instanceof FragmentActivity) {
            Fragment picker = ((FragmentActivity) getContext()).getSupportFragmentManager().findFragmentByTag("DATEPICKER_TAG");
            // Only an attached picker with a Long selection counts. Its selection is converted to
            // local midnight, the same way a confirm converts it.
            if (picker instanceof MaterialDatePicker && picker.isAdded() && ((MaterialDatePicker) picker).getSelection() instanceof Long) {
                savedState.pickerShown = true;
                savedState.pickerDate = localDay((Long) ((MaterialDatePicker) picker).getSelection());
            }
        }
        // A SavedState is returned even with no open picker, so restore always recognizes the
        // state and restores date.
        return savedState;
    }

    /**
     * Sets the value and the summary without notifying the change listener, unlike a confirm in
     * the picker.
     */
    public void setDate(long j) {
        this.date = j;
        setSummary(CalendarUtils.formatDate(j, getContext()));
    }

    /**
     * Takes effect the next time showDatePicker builds a picker.
     */
    public void setMinSelectionDate(long j) {
        this.minSelectionDate = j;
    }

    public static class SavedState extends AbsSavedState {
        public static final Parcelable.ClassLoaderCreator<SavedState> CREATOR = new Parcelable.ClassLoaderCreator<SavedState>() {
            @Override
            public final SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel, SavedState.class.getClassLoader());
            }

            @Override
            public final SavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
                // Both overloads ignore the passed loader and use this class's loader.
                return new SavedState(parcel, SavedState.class.getClassLoader());
            }

            @Override
            public final SavedState[] newArray(int i) {
                return new SavedState[i];
            }
        };
        public long date;
        public long pickerDate;
        public boolean pickerShown;

        /**
         * The parcel order is super state, pickerShown as 1 or 0, date, then pickerDate.
         * writeToParcel writes in the same order.
         */
        @TargetApi(24)
        public SavedState(Parcel parcel, ClassLoader classLoader) {
            super(parcel, classLoader);
            this.pickerShown = parcel.readInt() == 1;
            this.date = parcel.readLong();
            this.pickerDate = parcel.readLong();
        }

        public SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        @Override
        public final void writeToParcel(Parcel parcel, int i) {
            parcel.writeParcelable(getSuperState(), i);
            parcel.writeInt(this.pickerShown ? 1 : 0);
            parcel.writeLong(this.date);
            parcel.writeLong(this.pickerDate);
        }
    }
}
