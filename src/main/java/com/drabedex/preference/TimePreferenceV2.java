/*
 * Keeps a time of day as an hour and a minute, shows it as the summary in the device's 12- or
 * 24-hour style, and edits it with a MaterialTimePicker opened on click. The constructor loads the
 * stored time, or one minute from now if none is stored. Confirming the picker commits the time,
 * writes it under two keys derived from the preference key, notifies the change listener,
 * remembers the picker's input mode and refreshes the summary. Instance state carries both the
 * committed time and an open picker's dialed time, so a picker dismissed on save is rebuilt on
 * restore.
 */
package com.drabedex.preference;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.customview.view.AbsSavedState;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.timepicker.MaterialTimePicker;

import java.util.Calendar;

import util.ResourceStrings;

public class TimePreferenceV2 extends Preference {
  /**
   * Hour is 0 to 23, taken from HOUR_OF_DAY or the picker; changes only through the setters, a
   * confirmed picker or restored state.
   */
  public int hour, minutes;
  /**
   * Latest picker built by showTimePicker; null until the first click, and checked for null in
   * onSaveInstanceState.
   */
  public MaterialTimePicker timePicker;
  /**
   * Passed to the picker builder; stays 0 until setTimePickerDialogTheme is called.
   */
  public int pickerTheme;

  public TimePreferenceV2(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Default is one minute ahead of now; at 23:59 the add rolls the calendar to 00:00, giving
    // hour 0 and minute 0.
    Calendar time = Calendar.getInstance();
    time.add(Calendar.MINUTE, 1);

    // These keys match the ones the positive button writes, so a confirmed time is what the next
    // construction reads back.
    if (!TextUtils.isEmpty(key)) {
      setHour(sharedPreferences.getInt(key + "_hour_", time.get(Calendar.HOUR_OF_DAY)));
      setMinutes(sharedPreferences.getInt(key + "_minutes_", time.get(Calendar.MINUTE)));
    }
    else {
      setHour(time.get(Calendar.HOUR_OF_DAY));
      setMinutes(time.get(Calendar.MINUTE));
    }

    setOnPreferenceClickListener(new PreferenceClickListener() {
      @Override
      public boolean onPreferenceClick() {
        showTimePicker(hour, minutes);
        return true;
      }
    });
  }

  /**
   * The input mode sits in the default shared preferences, apart from the time values kept in the
   * sharedPreferences field.
   */
  private String getInputModePreferenceKey() {
    return getKey() + "_inputMode";
  }

  public static String getInputModeKey(TimePreferenceV2 pf) {
    return pf.getInputModePreferenceKey();
  }

  public int getHour() {
    return hour;
  }

  public int getMinutes() {
    return minutes;
  }

  public final void updateSummary() {
    setSummary(ResourceStrings.formatTime(hour, minutes,
            android.text.format.DateFormat.is24HourFormat(getContext())));
  }

  public final void showTimePicker(int h, int m) {
    SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getContext());
    // With no saved mode this is 0, the library's clock-face input mode.
    int mode = p.getInt(getInputModePreferenceKey(), 0);
    MaterialTimePicker.Builder builder = new MaterialTimePicker.Builder();
    // 1 and 0 are the library's 24-hour and 12-hour clock formats, following the device setting.
    builder.setTimeFormat(android.text.format.DateFormat.is24HourFormat(getContext()) ? 1 : 0);
    builder.setHour(h);
    builder.setMinute(m);
    builder.setTitleText(getTitle());
    builder.setTheme(pickerTheme);
    builder.setInputMode(mode);
    // The negative button keeps the library's own text: this Material version offers no setter for it.

    final MaterialTimePicker tp = builder.build();
    timePicker = tp;
    timePicker.addOnPositiveButtonClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only the positive button commits the picker's values; dismissing or cancelling leaves
        // hour, minutes and the stored values unchanged.
        hour = timePicker.getHour();
        minutes = timePicker.getMinute();

        // Without a valid key nothing is stored, but the fields, the listener call and the summary
        // still update.
        if (isKeyValid()) {
          sharedPreferences.edit()
                  .putInt(key + "_hour_", hour)
                  .putInt(key + "_minutes_", minutes)
                  .apply();
        }

        if (onPreferenceChangedListener != null) {
          onPreferenceChangedListener.onSharedPreferenceChanged(sharedPreferences, key);
        }

        // Recording the mode here means the next picker opens in the mode the user last confirmed
        // with; a cancelled picker records nothing.
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getContext());
        p.edit()
                .putInt(getInputModeKey(TimePreferenceV2.this), timePicker.getInputMode())
                .apply();

        updateSummary();
      }
    });

    // The context must be a FragmentActivity; any other context fails this cast with
    // ClassCastException.
    timePicker.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "TIMEPICKER_TAG");
  }

  @Override
  public void onRestoreInstanceState(Parcelable state) {
    // The exact-class test sends null, the superclass's state and any other state type straight to
    // the superclass unchanged.
    if (state == null || !state.getClass().equals(SavedState.class)) {
      super.onRestoreInstanceState(state);
      return;
    }

    SavedState savedState = (SavedState) state;
    super.onRestoreInstanceState(savedState.getSuperState());
    hour = savedState.hour;
    minutes = savedState.minutes;

    updateSummary();

    // The picker reopens at the time the user had dialed, not at the committed hour and minutes
    // restored above.
    if (savedState.pickerOpen) {
      showTimePicker(savedState.pickerHour, savedState.pickerMinutes);
    }
  }

  @Override
  public Parcelable onSaveInstanceState() {
    Parcelable superState = super.onSaveInstanceState();
    // ConditionalTimePreference instances save only the superclass state, so on restore they take
    // the fallback path in onRestoreInstanceState.
    if (this instanceof ConditionalTimePreference)
      return superState;

    SavedState myState = new SavedState(superState);
    myState.hour = hour;
    myState.minutes = minutes;

    // The picker is dismissed here, and onRestoreInstanceState rebuilds it from pickerHour and
    // pickerMinutes when pickerOpen is set.
    if (timePicker != null) {
      myState.pickerHour = timePicker.getHour();
      myState.pickerMinutes = timePicker.getMinute();
      // A picker already dismissed is not added, so pickerOpen stays false and no picker is
      // reopened.
      myState.pickerOpen = ((DialogFragment) timePicker).isAdded();
      timePicker.dismissAllowingStateLoss();
    }

    return myState;
  }

  public void setHour(int hour) {
    this.hour = hour;
    updateSummary();
  }

  /**
   * Only the local hour and minute are kept, e.g. a time of 14:05:59 gives 14 and 5; nothing is
   * written to storage.
   */
  public void setHourAndMinutes(long timeInMillis) {
    Calendar time = Calendar.getInstance();
    time.setTimeInMillis(timeInMillis);
    hour = time.get(Calendar.HOUR_OF_DAY);
    minutes = time.get(Calendar.MINUTE);
    updateSummary();
  }

  public void setMinutes(int minutes) {
    this.minutes = minutes;
    updateSummary();
  }

  public void setTimePickerDialogTheme(int theme) {
    pickerTheme = theme;
  }

  public static class SavedState extends AbsSavedState {
    /**
     * Both overloads ignore any given loader and use SavedState's own class loader.
     */
    public static final Parcelable.ClassLoaderCreator<SavedState> CREATOR = new Parcelable.ClassLoaderCreator<SavedState>() {
      @Override
      public SavedState createFromParcel(Parcel in, ClassLoader loader) {
        return new SavedState(in, SavedState.class.getClassLoader());
      }

      @Override
      public SavedState createFromParcel(Parcel in) {
        return new SavedState(in, SavedState.class.getClassLoader());
      }

      @Override
      public SavedState[] newArray(int size) {
        return new SavedState[size];
      }
    };

    public boolean pickerOpen;
    public int hour;
    public int minutes;
    public int pickerHour, pickerMinutes;

    /**
     * Fields are read in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later value.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public SavedState(Parcel source, ClassLoader loader) {
      super(source, loader);

      // The boolean travels as an int, 1 for true and 0 for false.
      pickerOpen = source.readInt() == 1;
      hour = source.readInt();
      minutes = source.readInt();

      pickerHour = source.readInt();
      pickerMinutes = source.readInt();
    }

    public SavedState(Parcelable superState) {
      super(superState);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);

      dest.writeInt(pickerOpen ? 1 : 0);
      dest.writeInt(hour);
      dest.writeInt(minutes);

      dest.writeInt(pickerHour);
      dest.writeInt(pickerMinutes);
    }
  }
}
