/*
 * Provides a dialog preference where the user picks days on a calendar view. Display settings are
 * held in fields and pushed into the view each time the dialog view is bound. The chosen days are
 * copied into selectedDays only when the dialog closes with a positive result. Saved state carries
 * both the committed selection and, while the dialog is open, the view's unconfirmed selection.
 * Restoring that state sets the restoring flag, so the next bind seeds the view with the
 * unconfirmed days.
 */
package com.drabedex.preference;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.AbsSavedState;
import android.view.View;

import com.drabedex.preference.calendar.CalendarSettings;
import com.drabedex.preference.calendar.CalendarView;
import com.drabedex.preference.calendar.model.CalendarConfig;
import com.drabedex.view.OnDialogBindListener;

public final class CalendarPreference extends DialogPreference implements OnDialogBindListener {
    // Default
    private boolean useUsCalendarStyle;
    private boolean showToday;
    private int startDay;
    private int firstDayOfWeek;
    private boolean showWeekNumbers;
    private CalendarSettings calendarSettings;

    //View
    private CalendarView calendarView;

    //Values
    private long[] selectedDays;
    private long[] restoredDays;

    /**
     * Both arguments passed to the superclass are null.
     */
    protected CalendarPreference() {
        super(null, null);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The class must match exactly, not through instanceof; any other state goes straight to
        // the superclass.
        if (state != null && state.getClass().equals(SavedState.class)) {
            SavedState s = (SavedState) state;
            super.onRestoreInstanceState(s.getSuperState());
            selectedDays = s.selectedDays;
            restoredDays = s.restoredDays;

            // The dialog is rebuilt only when the parent state is exactly
            // DialogPreference.SavedState and records that the dialog was showing. The restoring
            // flag set here steers bindDialogView toward restoredDays.
            if (s.getSuperState() != null
                    && s.getSuperState().getClass().equals(DialogPreference.SavedState.class)) {
                DialogPreference.SavedState ss = (DialogPreference.SavedState) s.getSuperState();
                if (ss != null && ss.dialogShowing) {
                    restoring = true;
                    dialogBuilder.restoreState(ss.dialogState);
                }
            }
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState myState = new SavedState(superState);
        myState.selectedDays = selectedDays;
        // The in-progress selection is taken from the view only while the dialog is open.
        // Otherwise restoredDays stays null and is written as an empty array.
        if (dialogBuilder.isShowing())
            myState.restoredDays = calendarView.getSelectedDays();

        return myState;
    }

    static class SavedState extends AbsSavedState {
        public static final ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in, SavedState.class.getClassLoader());
            }

            @Override
            public SavedState createFromParcel(Parcel source, ClassLoader loader) {
                return new SavedState(source, SavedState.class.getClassLoader());
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        protected long[] selectedDays;
        protected long[] restoredDays;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @TargetApi(Build.VERSION_CODES.N)
        public SavedState(Parcel source, ClassLoader loader) {
            super(source, loader);
            // Each array is read as a length followed by its elements, in the same order
            // writeToParcel uses. A null array therefore comes back as an empty array, not null.
            selectedDays = new long[source.readInt()];
            source.readLongArray(selectedDays);

            restoredDays = new long[source.readInt()];
            source.readLongArray(restoredDays);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);

            // Null is written as length 0 plus an empty array, so the reader's size prefix and
            // array data stay aligned.
            if (selectedDays != null) {
                out.writeInt(selectedDays.length);
                out.writeLongArray(selectedDays);
            } else {
                out.writeInt(0);
                out.writeLongArray(new long[]{});
            }

            if (restoredDays != null) {
                out.writeInt(restoredDays.length);
                out.writeLongArray(restoredDays);
            } else {
                out.writeInt(0);
                out.writeLongArray(new long[]{});
            }
        }
    }

    @Override
    public void bindDialogView(View view) {
        dialogBuilder.hasCustomView = true;
        calendarView = (CalendarView) view.findViewById(R.id.prefCalendarDialog_ctrlCalendar);
        calendarView.calendarGrid.usCalendarStyle = useUsCalendarStyle;
        calendarView.weekdayHeader.usCalendarStyle = useUsCalendarStyle;
        calendarView.weekdayFooter.usCalendarStyle = useUsCalendarStyle;

        CalendarConfig config = calendarView.calendarData.config;
        // startDayOffset is derived from the same value in milliseconds; for example, startDay 2
        // gives 2 * 86400000 = 172800000.
        config.startDay = startDay;
        config.showToday = showToday;
        // Start day expressed in milliseconds (days * 24h)
        config.startDayOffset = startDay * 86400000L;
        calendarView.calendarGrid.showMonth(calendarView.currentMonth);

        calendarView.setShowWeekNumbers(showWeekNumbers);
        calendarView.calendarSettings = calendarSettings;
        calendarView.firstDayOfWeek = firstDayOfWeek;

        // After a restore the view shows the unconfirmed selection; otherwise it shows the last
        // committed one.
        if (restoring)
            calendarView.setSelectedDays(restoredDays);
        else
            calendarView.setSelectedDays(selectedDays);

        // The calendar is refreshed only after the selection is set, so the new selection is
        // drawn.
        calendarView.updateCalendar();
        dialogBuilder.showButtons = true;
        // Clearing the flag makes later openings start from selectedDays again.
        restoring = false;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // On a negative or cancelled close, selectedDays is left unchanged and the view's edits
        // are dropped.
        if (positiveResult) {
            selectedDays = calendarView.getSelectedDays();

            if (listener != null) {
                listener.onSharedPreferenceChanged(sharedPreferences, key);
            }
        }
    }

    /**
     * Returns the field's own array, which may be null if nothing has been committed or restored.
     */
    public long[] getSelectedDays() {
        return selectedDays;
    }

    /**
     * Sets whether the calendar is shown in US style.
     *
     * @param UsCalendarStyle Shows US calendar style
     */
    public void setUseUsCalendarStyle(boolean UsCalendarStyle) {
        useUsCalendarStyle = UsCalendarStyle;
    }
}
