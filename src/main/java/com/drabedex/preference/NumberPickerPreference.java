package com.drabedex.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;

import com.drabedex.preference.v3.DialogPreference;

import app.dialog.DialogViewListener;

/**
 * Preference holding a whole number between minValue and maxValue, picked in a dialog. The number
 * is shown as the summary and stored as an int under the key; a number confirmed in the dialog is
 * also reported to the change listener.
 */
public class NumberPickerPreference extends DialogPreference implements DialogViewListener
{
    public int value;
    public int minValue = 0;
    public int maxValue = 100;
    public NumberPicker numberPicker;

    public NumberPickerPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setDialogLayoutResource(R.layout.preference_dialog_numberpicker);
        setDialogBuildListener(this);
    }

    @Override
    public final void onViewCreated(View view)
    {
        numberPicker = (NumberPicker) view.findViewById(R.id.preference_npValue);
        numberPicker.setWrapSelectorWheel(false);
    }

    @Override
    public final void onViewShown(View view)
    {
        numberPicker.setMinValue(minValue);
        numberPicker.setMaxValue(maxValue);
        numberPicker.setValue(value);
    }

    @Override
    public void onDialogClosed(boolean positiveResult)
    {
        if (positiveResult)
        {
            // Takes a number typed into the picker's field that is still being edited.
            numberPicker.clearFocus();
            setValue(numberPicker.getValue());
            if (onPreferenceChangedListener != null)
                onPreferenceChangedListener.onSharedPreferenceChanged(sharedPreferences, key);
        }
    }

    public int getValue()
    {
        return value;
    }

    /**
     * Stores the number under the key and shows it as the summary, without reporting it.
     */
    public void setValue(int value)
    {
        this.value = value;
        if (isKeyValid())
            sharedPreferences.edit().putInt(getKey(), value).apply();
        setSummary(Integer.toString(value));
    }

    public void setMinValue(int minValue)
    {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue)
    {
        this.maxValue = maxValue;
    }
}
