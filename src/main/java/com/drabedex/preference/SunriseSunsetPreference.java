package com.drabedex.preference;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.drabedex.preference.v3.DialogPreference;

import app.dialog.DialogViewListener;

import calendar.util.CalendarUtils;

import location.GeoLocation;

/**
 * Preference for a sun-based time: the day period (dawn, sunrise, sunset or dusk), the place as
 * latitude and longitude, and an offset in minutes before (negative) or after the event. All three
 * are edited in one dialog; a confirmed edit is stored under the key as "latitude;longitude;offset"
 * with the period name under key + "_option", and reported to the change listener.
 */
public class SunriseSunsetPreference extends DialogPreference implements DialogViewListener
{
    /**
     * The sun event a time is tied to; NONE when none is chosen.
     */
    public enum DayPeriod
    {
        NONE(0),
        DAWN(PreferenceStrings.cx_preferences_sunrisesunset_Dawn),
        SUNRISE(PreferenceStrings.cx_preferences_sunrisesunset_Sunrise),
        SUNSET(PreferenceStrings.cx_preferences_sunrisesunset_Sunset),
        DUSK(PreferenceStrings.cx_preferences_sunrisesunset_Dusk);

        public final int labelResId;

        DayPeriod(int labelResId)
        {
            this.labelResId = labelResId;
        }

        /**
         * The period's name, "" for NONE.
         */
        public String getLabel(Context context)
        {
            return labelResId != 0 ? context.getString(labelResId) : "";
        }
    }

    public GeoLocation location;
    public DayPeriod sunriseSunsetOption = DayPeriod.NONE;
    public int minutesChange;
    /**
     * Time of the next chime at the chosen event, shown as a sample in the summary; 0 for none.
     */
    public long calendar;

    public RadioGroup optionGroup;
    public EditText latitudeEdit;
    public EditText longitudeEdit;
    public EditText minutesEdit;

    public SunriseSunsetPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setDialogLayoutResource(R.layout.preference_dialog_sunrisesunset);
        setDialogBuildListener(this);
    }

    public static boolean isValidLatitude(double latitude)
    {
        return latitude >= -90d && latitude <= 90d;
    }

    public static boolean isValidLongitude(double longitude)
    {
        return longitude >= -180d && longitude <= 180d;
    }

    @Override
    public final void onViewCreated(View view)
    {
        optionGroup = (RadioGroup) view.findViewById(R.id.sunriseSunset_grpOption);
        latitudeEdit = (EditText) view.findViewById(R.id.sunriseSunset_edtLatitude);
        longitudeEdit = (EditText) view.findViewById(R.id.sunriseSunset_edtLongitude);
        minutesEdit = (EditText) view.findViewById(R.id.sunriseSunset_edtMinutes);
    }

    /**
     * Every showing starts from the stored values.
     */
    @Override
    public final void onViewShown(View view)
    {
        if (sunriseSunsetOption == DayPeriod.DAWN)
            optionGroup.check(R.id.sunriseSunset_rbDawn);
        else if (sunriseSunsetOption == DayPeriod.SUNRISE)
            optionGroup.check(R.id.sunriseSunset_rbSunrise);
        else if (sunriseSunsetOption == DayPeriod.SUNSET)
            optionGroup.check(R.id.sunriseSunset_rbSunset);
        else if (sunriseSunsetOption == DayPeriod.DUSK)
            optionGroup.check(R.id.sunriseSunset_rbDusk);
        else
            optionGroup.clearCheck();
        latitudeEdit.setText(location != null ? location.latitude.toString() : "");
        longitudeEdit.setText(location != null ? location.longitude.toString() : "");
        minutesEdit.setText(Integer.toString(minutesChange));
    }

    /**
     * A confirmed edit is taken only when latitude and longitude are numbers in range; otherwise a
     * toast says so and the stored values stay.
     */
    @Override
    public void onDialogClosed(boolean positiveResult)
    {
        if (!positiveResult)
            return;
        double latitude;
        double longitude;
        int minutes;
        try
        {
            latitude = Double.parseDouble(latitudeEdit.getText().toString().trim());
            longitude = Double.parseDouble(longitudeEdit.getText().toString().trim());
            String minutesText = minutesEdit.getText().toString().trim();
            minutes = TextUtils.isEmpty(minutesText) ? 0 : Integer.parseInt(minutesText);
        }
        catch (NumberFormatException e)
        {
            Toast.makeText(getContext(), R.string.preference_sunrisesunset_wrongLocation, Toast.LENGTH_LONG).show();
            return;
        }
        if (!isValidLatitude(latitude) || !isValidLongitude(longitude))
        {
            Toast.makeText(getContext(), R.string.preference_sunrisesunset_wrongLocation, Toast.LENGTH_LONG).show();
            return;
        }
        int checkedId = optionGroup.getCheckedRadioButtonId();
        DayPeriod option;
        if (checkedId == R.id.sunriseSunset_rbDawn)
            option = DayPeriod.DAWN;
        else if (checkedId == R.id.sunriseSunset_rbSunrise)
            option = DayPeriod.SUNRISE;
        else if (checkedId == R.id.sunriseSunset_rbDusk)
            option = DayPeriod.DUSK;
        else
            option = DayPeriod.SUNSET;

        location = new GeoLocation(latitude, longitude);
        minutesChange = minutes;
        sunriseSunsetOption = option;
        if (isKeyValid())
        {
            sharedPreferences.edit()
                    .putString(getKey(), latitude + ";" + longitude + ";" + minutes)
                    .putString(getKey() + "_option", option.name())
                    .apply();
        }
        setSummary(getSelectedOptionWithSampleTime());
        if (onPreferenceChangedListener != null)
            onPreferenceChangedListener.onSharedPreferenceChanged(sharedPreferences, key);
    }

    /**
     * The chosen period with its offset and, when a time is set, that time, e.g.
     * "Sunset +15 min (12/24/2026 16:05)". Empty while no period is chosen.
     */
    public String getSelectedOptionWithSampleTime()
    {
        Context context = getContext();
        if (sunriseSunsetOption == null || sunriseSunsetOption == DayPeriod.NONE)
            return "";
        StringBuilder text = new StringBuilder(sunriseSunsetOption.getLabel(context));
        if (minutesChange != 0)
        {
            text.append(' ').append(minutesChange > 0 ? "+" : "").append(minutesChange)
                    .append(' ').append(context.getString(PreferenceStrings.cx_utils_calendar_short_minutes));
        }
        if (calendar > 0)
            text.append(" (").append(CalendarUtils.formatDateTime(calendar, context)).append(')');
        return text.toString();
    }

    public GeoLocation getLocation()
    {
        return location;
    }

    public void setLocation(GeoLocation location)
    {
        this.location = location;
    }

    public DayPeriod getSunriseSunsetOption()
    {
        return sunriseSunsetOption;
    }

    public void setSunriseSunsetOption(DayPeriod option)
    {
        this.sunriseSunsetOption = option;
    }

    public int getMinutesChange()
    {
        return minutesChange;
    }

    public void setMinutesChange(int minutesChange)
    {
        this.minutesChange = minutesChange;
    }

    /**
     * Time in milliseconds shown as the sample in the summary.
     */
    public void setCalendar(long calendar)
    {
        this.calendar = calendar;
    }
}
