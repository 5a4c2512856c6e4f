/*
 * Lets the user pick a duration as hours, minutes, seconds and milliseconds in a dialog holding a
 * Timer view, stores it as one long of milliseconds under the preference key, and shows it as the
 * summary. onBindDialogView sets up the Timer's visible columns, min/max labels and starting
 * values. onDialogClosed reads the Timer back, clamps the value to the configured bounds, commits
 * it and notifies the change listener. The committed fields and the "pending" fields, which hold
 * what the open dialog showed, are saved through SavedState. On restore, the pending fields are
 * fed back into the dialog when it is rebuilt.
 */
package com.drabedex.preference;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.view.AbsSavedState;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drabedex.preference.time.Timer;
import com.drabedex.utils.time.TimeSpan;
import com.drabedex.view.OnDialogBindListener;

/**
 * Класс для ввода времени. Формат - часы, минуты, секунды.
 */
public final class TimerPreference extends DialogPreference implements OnDialogBindListener {

    /**
     * Bound in onBindDialogView and null before that, so the setters update it only when it is
     * non-null.
     */
    protected Timer timer;
    protected int hour, minutes, seconds, millis; // Текущие выбранные значения

    private boolean showHours;
    private boolean showMinutes;
    private boolean showSeconds;
    private boolean showMillis;

    private String additionalMaxValueText;
    /**
     * Bounds in milliseconds; a value equal to unsetValue means that bound is not applied.
     */
    private long minSelectionTime, maxSelectionTime;
    private int unsetValue;

    /**
     * Values the dialog should show when it is rebuilt after a state restore; the setters keep
     * them equal to the committed fields.
     */
    protected int     pendingHour;
    protected int     pendingMinutes;
    protected int     pendingSeconds;
    protected int     pendingMillis;

    protected TimerPreference() {
        super(null, null);
    }

    /**
     * Wraps TimeSpan.format with all three flags set to true, so the summary and the min/max
     * labels share one format.
     */
    private static String formatTime(long timeInMillis, Context context) {
        TimeSpan CaxTime = new TimeSpan(timeInMillis);
        return CaxTime.format(true, true, true, context);
    }

    /**
     * Rebuilds the total from the four fields; for example 1 h 2 min 3 s 4 ms gives 3600000 +
     * 120000 + 3000 + 4 = 3723004.
     */
    private void updateSummary() {
        setSummary(formatTime(getHour() * 3600000L + getMinutes() * 60000L + getSeconds() * 1000L + getMillis(), getContext()));
    }

    @Override
    public final void onBindDialogView(View view) {
        // Expects the dialog layout to be a LinearLayout whose first child is the Timer; any other
        // layout fails on these casts.
        LinearLayout mainLayout = (LinearLayout) view;
        timer = (Timer) mainLayout.getChildAt(0);
        timer.findViewById(R.id.timer_layHours).setVisibility(showHours ? View.VISIBLE : View.GONE);
        timer.hoursSeparator.setVisibility(showHours ? View.VISIBLE : View.GONE);
        timer.setShowMinutes(showMinutes);
        timer.findViewById(R.id.timer_laySeconds).setVisibility(showSeconds ? View.VISIBLE : View.GONE);
        timer.secondsSeparator.setVisibility(showSeconds ? View.VISIBLE : View.GONE);
        timer.findViewById(R.id.timer_layMillis).setVisibility(showMillis ? View.VISIBLE : View.GONE);
        timer.millisSeparator.setVisibility(showMillis ? View.VISIBLE : View.GONE);

        // Keyboard visibility comes from a separate boolean preference named after this key plus
        // "_showKeyboard", and defaults to shown.
        boolean showKeyboard = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(key + "_showKeyboard", true);
        timer.keyboard.setVisibility(showKeyboard ? View.VISIBLE : View.GONE);

        if (maxSelectionTime != unsetValue) {
            String maxValueText;
            if (showMillis) {
                maxValueText = formatTime(maxSelectionTime, getContext());
            } else {
                // Округление до целых секунд
                long vl = (((int) (maxSelectionTime / 1000)) * 1000L);
                maxValueText = formatTime(vl, getContext());
            }
            if (TextUtils.isEmpty(additionalMaxValueText)) {
                timer.setMaxText(maxValueText);
            } else {
                timer.setMaxText(maxValueText + " " + additionalMaxValueText);
            }

            // Under one minute only the seconds wheel is limited; for example a 45000 ms maximum
            // gives 0 max minutes and 45 max seconds.
            if (maxSelectionTime < 60000) {
                timer.setMaxMinutes(0);
                timer.setMaxSeconds((int) (maxSelectionTime / 1000));
            } else {
                long maxMinutes = maxSelectionTime;
                // Maxima up to two minutes are raised to 120000, so 90000 ms gives 2 max minutes
                // rather than 1; 600000 gives 10. The seconds are left at 59, and the exact limit
                // is enforced on close.
                if (maxSelectionTime <= 120000) {
                    maxMinutes = 120000;
                }
                timer.setMaxMinutes((int) (maxMinutes / 60000));
                timer.setMaxSeconds(59);
            }
        } else {
            if (!TextUtils.isEmpty(additionalMaxValueText)) {
                timer.setMaxText(additionalMaxValueText);
            }
        }

        if (minSelectionTime != unsetValue) {
            if (showMillis) {
                timer.setMinText(formatTime(minSelectionTime, getContext()));
            } else {
                long vl = (((int) (minSelectionTime / 1000)) * 1000L);
                timer.setMinText(formatTime(vl, getContext()));
            }
        }

        // After a restore with the dialog open, the unsaved dialog values are shown instead of the
        // committed ones; the flag is then cleared so later binds use the committed values.
        if(hasPendingValues) {
            timer.setHour(pendingHour);
            timer.setMinutes(pendingMinutes);
            timer.setSeconds(pendingSeconds);
            timer.setMillis(pendingMillis);
        } else {
            timer.setHour(hour);
            timer.setMinutes(minutes);
            timer.setSeconds(seconds);
            timer.setMillis(millis);
        }

        hasPendingValues = false;
    }

    @Override
    @SuppressLint("ApplySharedPref")
    protected final void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            // The committed fields take the dialog values first, so getTimeInMillis below measures
            // what the user entered.
            hour    = timer.getHour();
            minutes = timer.getMinutes();
            seconds = timer.getSeconds();
            millis   = timer.getMillis();

            long timeInMillisInsideDialog = getTimeInMillis();
            if (maxSelectionTime != unsetValue) {
                // Clamping goes through setTimeInMillis, which also rewrites the Timer and the
                // summary. Because the minimum check runs second, the minimum wins if the bounds
                // cross.
                if (timeInMillisInsideDialog > maxSelectionTime) {
                    setTimeInMillis(maxSelectionTime);
                    // The only difference between branches is the flag passed to formatDuration,
                    // which follows whether milliseconds are shown.
                    if (showMillis) {
                        Toast.makeText(
                                getContext(),
                                getContext().getString(R.string.cx_preferences_timer_maxValueReached) + ": " + TimeSpan.formatDuration(maxSelectionTime, false),
                                Toast.LENGTH_LONG
                        ).show();
                    } else {
                        Toast.makeText(
                                getContext(),
                                getContext().getString(R.string.cx_preferences_timer_maxValueReached) + ": " + TimeSpan.formatDuration(maxSelectionTime, true),
                                Toast.LENGTH_LONG
                        ).show();
                    }

                }
            }
            if (minSelectionTime != unsetValue) {
                if (timeInMillisInsideDialog < minSelectionTime) {
                    setTimeInMillis(minSelectionTime);
                    if (showMillis) {
                        Toast.makeText(
                                getContext(),
                                getContext().getString(R.string.cx_preferences_timer_smallerValueThanMinValueSet) + ": " + TimeSpan.formatDuration(minSelectionTime, false),
                                Toast.LENGTH_LONG
                        ).show();
                    } else {
                        Toast.makeText(
                                getContext(),
                                getContext().getString(R.string.cx_preferences_timer_smallerValueThanMinValueSet) + ": " + TimeSpan.formatDuration(minSelectionTime, true),
                                Toast.LENGTH_LONG
                        ).show();
                    }
                }
            }

            // Saved synchronously with commit, so the change listener called next reads the new
            // value.
            sharedPreferences.edit().putLong(key, getTimeInMillis()).commit();
            updateSummary();
            if(changeListener != null) {
                changeListener.onSharedPreferenceChanged(sharedPreferences, key);
            }
        }
    }

    public final int getHour() {
        return hour;
    }

    public final long getLastKnownTimeInMillis() {
        // Reads the stored value directly, so it can differ from the fields while the dialog is
        // open.
        return sharedPreferences.getLong(key, 0);
    }

    public final int getMillis() {
        return millis;
    }

    public final int getMinutes() {
        return minutes;
    }

    public final int getSeconds() {
        return seconds;
    }

    public final long getTimeInMillis() {
        // For example 1 h 2 min 3 s 4 ms gives 3723 seconds, times 1000, plus 4, which is 3723004.
        return getTimeInSeconds() * 1000L + millis;
    }

    public final int getTimeInSeconds() {
        // Computed in int, so very large hour values would overflow before the widening in
        // getTimeInMillis.
        return (hour * 60 * 60) + (minutes * 60) + seconds;
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Loads the stored milliseconds only when nothing has been set yet, so values set or
        // restored before attachment are kept. A stored 0 leaves the fields as they are.
        if (hour == 0 && minutes == 0 && seconds == 0 && millis == 0) {
            long timeInSeconds = sharedPreferences.getLong(key, 0);
            if (timeInSeconds != 0) {
                setTimeInMillis(timeInSeconds);
            }
        }
    }

    @Override
    protected final void onRestoreInstanceState(Parcelable state) {
        // Only an exact SavedState is unpacked; any other state goes straight to the superclass.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        // Fields are restored before restoreDialogState so that the dialog, when rebuilt, can bind
        // them.
        hour = myState.hour;
        minutes = myState.minutes;
        seconds = myState.seconds;
        millis = myState.millis;
        pendingHour    = myState.pendingHour;
        pendingMinutes = myState.pendingMinutes;
        pendingSeconds = myState.pendingSeconds;
        pendingMillis  = myState.pendingMillis;
        updateSummary();

        // Sets hasPendingValues only when the superclass saved a dialog that was showing, which
        // makes onBindDialogView use the pending values.
        if(myState.getSuperState() != null && myState.getSuperState().getClass().equals(DialogPreference.SavedState.class)) {
            DialogPreference.SavedState ds = (DialogPreference.SavedState) myState.getSuperState();
            if(ds != null && ds.isDialogShowing) {
                hasPendingValues = true;
                dialogHelper.restoreDialogState(ds.dialogBundle);
            }
        }
    }

    @Override
    protected final Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState myState = new SavedState(superState);
        myState.hour = hour;
        myState.minutes = minutes;
        myState.seconds = seconds;
        myState.millis = millis;

        // Pending values are read from the Timer only while the dialog is showing; otherwise they
        // stay at 0 in the saved state and are ignored on restore because hasPendingValues is not
        // set.
        if(dialogHelper.isDialogShowing()) {
            myState.pendingHour    = timer.getHour();
            myState.pendingMinutes = timer.getMinutes();
            myState.pendingSeconds = timer.getSeconds();
            myState.pendingMillis  = timer.getMillis();
        }

        return myState;
    }

    /**
     * Устанавливает дополнительный текст
     *
     * @param additionalMaxValueText текст
     */
    public final void setAdditionalMaxValueText(String additionalMaxValueText) {
        this.additionalMaxValueText = additionalMaxValueText;
    }

    /**
     * Each component setter updates the bound Timer, both the pending and committed fields, and
     * the summary.
     */
    public final void setHour(int value) {
        if (timer != null)
            timer.setHour(value);
        this.pendingHour = value;
        this.hour        = value;
        updateSummary();
    }

    /**
     * Устанавливает максимальное значение для настройки времени
     *
     * @param maxSelectionTimeInMillis Значение в миллисекундах
     */
    public final void setMaxSelectionTimeInMillis(long maxSelectionTimeInMillis) {
        // Zero is treated as "no maximum" and stores unsetValue.
        if (maxSelectionTimeInMillis == 0) {
            this.maxSelectionTime = unsetValue;
        } else {
            this.maxSelectionTime = maxSelectionTimeInMillis;
        }
    }

    /**
     * Устанавливает максимальное значение для настройки времени
     *
     * @param secondsMaxSelectionTime Значение в секундах
     */
    public final void setMaxSelectionTimeInSeconds(int secondsMaxSelectionTime) {
        // Widened to long before multiplying, so large second counts do not overflow int.
        setMaxSelectionTimeInMillis(((long) secondsMaxSelectionTime) * 1000);
    }

    public final void setMillis(long value) {
        if (timer != null)
            timer.setMillis(value);
        // The long is narrowed to int; TimeSpan millis components fit in that range.
        this.pendingMillis = (int) value;
        this.millis        = (int) value;
        updateSummary();
    }

    /**
     * Устанавливает минимальное значение нижней границы
     *
     * @param minSelectionTimeInMillis Значение в миллисекундах
     */
    public final void setMinSelectionTimeInMillis(long minSelectionTimeInMillis) {
        // Zero is treated as "no minimum" and stores unsetValue.
        if (minSelectionTimeInMillis == 0) {
            this.minSelectionTime = unsetValue;
        } else {
            this.minSelectionTime = minSelectionTimeInMillis;
        }
    }

    /**
     * Устанавливает минимальное значение нижней границы
     *
     * @param secondsMinSelectionTime Значение в секундах
     */
    public final void setMinSelectionTimeInSeconds(int secondsMinSelectionTime) {
        setMinSelectionTimeInMillis(((long) secondsMinSelectionTime) * 1000);
    }

    public final void setMinutes(int value) {
        if (timer != null)
            timer.setMinutes(value);
        this.pendingMinutes = value;
        this.minutes        = value;
        updateSummary();
    }

    public final void setSeconds(int value) {
        if (timer != null)
            timer.setSeconds(value);
        this.pendingSeconds = value;
        this.seconds        = value;
        updateSummary();
    }

    public final void setTimeInMillis(long timeInMillis) {
        // TimeSpan splits the total into components, which are applied one at a time; the summary
        // is recomputed after each, and the last call leaves it correct.
        TimeSpan CaxTime = new TimeSpan(timeInMillis);
        setHour(CaxTime.hours);
        setMinutes(CaxTime.minutes);
        setSeconds(CaxTime.seconds);
        setMillis(CaxTime.millis);
    }

    public final void setTimeInSeconds(int timeInSeconds) {
        setTimeInMillis(((long) timeInSeconds) * 1000L);
    }

    /**
     * Carries the committed and pending components across process or configuration restarts.
     */
    static class SavedState extends AbsSavedState {

        @SuppressWarnings("unused")
        public static final ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                // Both factory methods use SavedState's own class loader and ignore the one passed
                // in.
                return new SavedState(in, SavedState.class.getClassLoader());
            }

            @Override
            public SavedState createFromParcel(Parcel in, ClassLoader loader) {
                return new SavedState(in, SavedState.class.getClassLoader());
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        protected int hour, minutes, seconds, millis;
        protected int pendingHour, pendingMinutes, pendingSeconds, pendingMillis;

        @TargetApi(24)
        public SavedState(Parcel source, ClassLoader loader) {
            super(source, loader);
            hour    = source.readInt();
            minutes = source.readInt();
            seconds = source.readInt();
            millis  = source.readInt();
            pendingHour    = source.readInt();
            pendingMinutes = source.readInt();
            pendingSeconds = source.readInt();
            pendingMillis  = source.readInt();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(hour);
            dest.writeInt(minutes);
            dest.writeInt(seconds);
            dest.writeInt(millis);
            dest.writeInt(pendingHour);
            dest.writeInt(pendingMinutes);
            dest.writeInt(pendingSeconds);
            dest.writeInt(pendingMillis);
        }
    }
}
