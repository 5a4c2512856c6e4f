/*
 * Holds the sun-event part of a chime: an optional location, an offset in minutes and a custom
 * text. The chosen event itself is kept as bits in the owning ChimeAlarm's flags, not in a field
 * here. Location and offset are stored together as one "latitude;longitude;offset" string by
 * toStorageString and read back by parseLocation. getDisplayText prefers the custom text and
 * otherwise asks ChimeSpeechText.describeOffset for a sentence built from the event and the
 * offset.
 */
package app.chime2;

import android.content.Context;
import android.text.TextUtils;

import com.drabedex.preference.PreferenceStrings;
import com.drabedex.preference.SunriseSunsetPreference;

import app.util.AppUtils;
import location.GeoLocation;

public final class SunEventHolder {

	public GeoLocation       location;
	public String            customText;
	public final ChimeAlarm settings;
	public int offsetMinutes;

	public SunEventHolder(ChimeAlarm settings) {
		this.settings = settings;
	}

	public String toStorageString() {
		// Latitude 48.1, longitude 11.5 and offset -30 give "48.1;11.5;-30". Without a location
		// the result is empty and the offset is not written.
		return location != null ? location.latitude.toString() + ";" + location.longitude.toString() + ";" + offsetMinutes : "";
	}

	// flag bits: 65536 dawn, 131072 sunrise, 262144 sunset, 524288 dusk
	public SunriseSunsetPreference.DayPeriod getDayPeriod() {
		// The bits are checked in this order, so if several were set the earliest one wins.
		// setDayPeriod keeps at most one set.
		return settings.flags.hasFlag(65536L)
			   ? SunriseSunsetPreference.DayPeriod.DAWN
			   : settings.flags.hasFlag(131072L)
				 ? SunriseSunsetPreference.DayPeriod.SUNRISE
				 : settings.flags.hasFlag(262144L)
				   ? SunriseSunsetPreference.DayPeriod.SUNSET
				   : settings.flags.hasFlag(524288L) ? SunriseSunsetPreference.DayPeriod.DUSK : SunriseSunsetPreference.DayPeriod.NONE;
	}

	public String getDayPeriodLabel(Context context) {
		String str = "";
		// The label is empty for a chime that is not sun-based or that has none of the four bits.
		if (settings.isSunBased()) {
			if (settings.flags.hasFlag(65536L))
				str = context.getString(PreferenceStrings.cx_preferences_sunrisesunset_Dawn);
			else
			if (settings.flags.hasFlag(131072L))
				str = context.getString(PreferenceStrings.cx_preferences_sunrisesunset_Sunrise);
			else
			if (settings.flags.hasFlag(262144L))
				str = context.getString(PreferenceStrings.cx_preferences_sunrisesunset_Sunset);
			else
			if (settings.flags.hasFlag(524288L))
				str = context.getString(PreferenceStrings.cx_preferences_sunrisesunset_Dusk);
		}
		return str;
	}

	public String getDisplayText(Context context) {
		if (TextUtils.isEmpty(customText)) {
			return getDayPeriod() != SunriseSunsetPreference.DayPeriod.NONE
				   ? ChimeSpeechText.describeOffset(getDayPeriod(), offsetMinutes, context)
				   : "";
		} else {
			return customText;
		}
	}
	public void parseLocation(String s) {
		// "48.1;11.5;-30" gives latitude 48.1, longitude 11.5 and offset -30. The offset is
		// assigned before the coordinates are validated, so it is kept even when the location is
		// rejected. Fewer than three parts or a non-number throws inside the try and is reported,
		// and the location stays as it was.
		if (!TextUtils.isEmpty(s) && s.contains(";")) {
			String[] as = new String[3];
			try {
				as = s.split(";");
			} catch (Exception e) {
				AppUtils.reportError(new Exception("Wrong location data: " + s));
			}
			try {
				double latitude = Double.parseDouble(as[0]);
				double longitude = Double.parseDouble(as[1]);
				offsetMinutes = Integer.parseInt(as[2]);

				if (!SunriseSunsetPreference.isValidLatitude(latitude)) {
					AppUtils.reportError(new Exception("Wrong latitude coordinate: " + s));
				} else if (!SunriseSunsetPreference.isValidLongitude(longitude)) {
					AppUtils.reportError(new Exception("Wrong longitude coordinate: " + s));
				} else {
					location = new GeoLocation(latitude, longitude);
				}
			} catch (Exception e) {
				AppUtils.reportError(new Exception("Wrong location coordinates: " + s));
			}
		}

	}

	public void setDayPeriod(SunriseSunsetPreference.DayPeriod period) {
		// Each branch writes all four bits: exactly one stays set for the four named periods, and
		// none for NONE or any other value.
		if (period == SunriseSunsetPreference.DayPeriod.DAWN) {
			settings.flags.setFlag(true, 65536L);
			settings.flags.setFlag(false, 131072L);
			settings.flags.setFlag(false, 262144L);
			settings.flags.setFlag(false, 524288L);
		} else if (period == SunriseSunsetPreference.DayPeriod.SUNRISE) {
			settings.flags.setFlag(false, 65536L);
			settings.flags.setFlag(true, 131072L);
			settings.flags.setFlag(false, 262144L);
			settings.flags.setFlag(false, 524288L);
		} else if (period == SunriseSunsetPreference.DayPeriod.SUNSET) {
			settings.flags.setFlag(false, 65536L);
			settings.flags.setFlag(false, 131072L);
			settings.flags.setFlag(true, 262144L);
			settings.flags.setFlag(false, 524288L);
		} else if (period == SunriseSunsetPreference.DayPeriod.DUSK) {
			settings.flags.setFlag(false, 65536L);
			settings.flags.setFlag(false, 131072L);
			settings.flags.setFlag(false, 262144L);
			settings.flags.setFlag(true, 524288L);
		} else {
			settings.flags.setFlag(false, 65536L);
			settings.flags.setFlag(false, 131072L);
			settings.flags.setFlag(false, 262144L);
			settings.flags.setFlag(false, 524288L);
		}
	}
}
