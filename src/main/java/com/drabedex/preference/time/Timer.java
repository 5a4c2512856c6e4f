/*
 * A duration picker view built from four framework NumberPickers for hours, minutes, seconds and a
 * quarter-second step, with unit labels filled from string resources. It starts at 0 h 5 min 0 s.
 * The millis picker holds positions 1 to 4, which map onto millisValues. Callers cap minutes and
 * seconds with setMaxMinutes and setMaxSeconds, and a zero minute cap hides the minute column,
 * which setSeconds then checks together with the hour picker's visibility.
 */
package com.drabedex.preference.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.drabedex.preference.HourLabels;
import com.drabedex.preference.LayoutIds;
import com.drabedex.preference.ProductInfoSource;

public class Timer extends LinearLayout
{
    public final NumberPicker hourPicker;
    public final NumberPicker minutePicker;
    public final NumberPicker secondPicker;
    public final NumberPicker millisPicker;

    /**
     * Milliseconds for picker positions 1 to 4; position p maps to millisValues[p - 1].
     */
    public final int[] millisValues = new int[]{0, 250, 500, 750};

    public Timer(Context context, AttributeSet attr)
    {
        super(context, null);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the timer layout is added to this view, so the lookups below
        // search its children.
        LinearLayout   root     = (LinearLayout) inflater.inflate(LayoutIds.preference_control_timer, this, true);

        hourPicker   = root.findViewById(HourLabels.timer_npHour);
        minutePicker = root.findViewById(HourLabels.timer_npMinutes);
        secondPicker = root.findViewById(HourLabels.timer_npSeconds);
        millisPicker = root.findViewById(HourLabels.timer_npMillis);


        TextView textView;

        textView = findViewById(HourLabels.timer_txtHours);
        textView.setText(getContext().getString(ProductInfoSource.cx_utils_calendar_short_hours));

        textView = findViewById(HourLabels.timer_txtMinutes);
        textView.setText(getContext().getString(ProductInfoSource.cx_utils_calendar_short_minutes));

        textView = findViewById(HourLabels.timer_txtSeconds);
        textView.setText(getContext().getString(ProductInfoSource.cx_utils_calendar_short_seconds));

        textView = findViewById(HourLabels.timer_txtMillis);
        // Only the millis label is lowercased; the other unit strings are used as they are.
        textView.setText(getContext().getString(ProductInfoSource.cx_preferences_timer_millis).toLowerCase());


        textView = findViewById(HourLabels.timer_txtMaxAllowedValue);
        textView.setText(getContext().getString(ProductInfoSource.cx_preferences_timer_maxAllowedValue));

        textView = findViewById(HourLabels.timer_txtMinAllowedValue);
        textView.setText(getContext().getString(ProductInfoSource.cx_preferences_timer_minAllowedValue));



        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(0);

        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        // The default duration is five minutes.
        minutePicker.setValue(5);

        secondPicker.setMinValue(0);
        secondPicker.setMaxValue(59);
        secondPicker.setValue(0);


        // Four labels for the four positions 1 to 4. The minimum is 1, not 0, and getMillis and
        // setMillis offset by one to match.
        millisPicker.setDisplayedValues(new String[]{"0", "250", "500", "750"});
        millisPicker.setMinValue(1);
        millisPicker.setMaxValue(4);

    }

    public int getMillis()
    {
        // Example: with the picker at 3 this returns millisValues[2] = 500.
        return millisValues[millisPicker.getValue() - 1];
    }

    public int getMinutes()
    {
        return minutePicker.getValue();
    }

    public int getSeconds()
    {
        return secondPicker.getValue();
    }

    public void setHour(int position)
    {
        // The value goes straight to the picker; because the range starts at 0, the picker value
        // equals the hour.
        hourPicker.setValue(position);
    }

    public void setMaxMinutes(int number)
    {
        // Zero hides the whole minute column, layout and picker, instead of setting a maximum of
        // 0; setSeconds reads that visibility.
        if (number == 0)
        {
            findViewById(HourLabels.timer_layMinutes).setVisibility(GONE);
            minutePicker.setVisibility(GONE);
        }
        else
            minutePicker.setMaxValue(number);
    }

    public void setMaxSeconds(int maxSeconds)
    {
        secondPicker.setMaxValue(maxSeconds);
    }

    /**
     * Only an exact match moves the picker. 500 selects position 3, while 400 matches nothing and
     * leaves the picker where it was.
     */
    public void setMillis(long timeInMillis)
    {
        for (int i = 0; i < millisValues.length; i++)
        {
            if (timeInMillis == millisValues[i])
                millisPicker.setValue(i + 1);
        }
    }

    public void setMinutes(int position)
    {
        minutePicker.setValue(position);
    }

    public void setSeconds(int position)
    {
        // When neither hours nor minutes are visible, seconds are the only field left, and the
        // minimum then rises to 1.
        boolean onlySeconds = hourPicker.getVisibility() == GONE &&
                              minutePicker.getVisibility() == GONE;

        if (onlySeconds)
            secondPicker.setMinValue(1);

        // Clamps only at the top: with a maximum of 30, position 45 selects 30.
        secondPicker.setValue(position > secondPicker.getMaxValue() ?
                                      secondPicker.getMaxValue() : position);
    }
}
