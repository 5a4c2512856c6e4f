/*
 * Holds two unrelated helpers over the same two Object fields. The no-argument constructor fills
 * them with maps from three-letter ISO codes to Locales, which toLocale uses to turn a database's
 * stored language and country codes into a two-letter Locale. The int constructor leaves them null
 * for getStringByName, which treats them as a Resources and a package name. formatAlarmTime is
 * static and stands apart: it renders an alarm time with a relative-day suffix.
 */
package app.chime2;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;

import app.chime.db.ChimeDatabase;
import app.res.CalendarStrings;
import calendar.util.ElapsedTime;
import resources.StringIds;
import util.ResourceStrings;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class LocaleResolver {
	public Object countryLocales;
	public Object languageLocales;

	public LocaleResolver() {
		String[] isoCountries = Locale.getISOCountries();
		int i = isoCountries.length;
		this.countryLocales = new HashMap(i);
		// Keys are getISO3Country codes such as "DEU", each mapped to a country-only Locale. The
		// language map below is built the same way from getISO3Language.
		for(int index = 0; index < i; ++index) {
			Locale countryLocale = new Locale("", isoCountries[index]);
			((Map)this.countryLocales).put(countryLocale.getISO3Country(), countryLocale);
		}

		String[] isoLanguages = Locale.getISOLanguages();
		i = isoLanguages.length;
		this.languageLocales = new HashMap(i);
		for(int index = 0; index < i; ++index) {
			Locale languageLocale = new Locale(isoLanguages[index], "");
			((Map)this.languageLocales).put(languageLocale.getISO3Language(), languageLocale);
		}

	}

	public static String formatAlarmTime(long timeMillis, Context context) {
		String timeString;

		// -1 marks an alarm with no time, which gets the not-set string instead of a formatted
		// time.
		if (timeMillis == -1)
		{
			timeString = ResourceStrings.getString(context, StringIds.dow_DaysOfWeekNotSet);
			return timeString;

		}
		long nowMillis = System.currentTimeMillis();

		Calendar nowEndOfDay = null;
		// The end of today, 23:59:59.999 local time, is the boundary between the first two
		// branches below.
		nowEndOfDay = (Calendar)Calendar.getInstance().clone();
		nowEndOfDay.set(Calendar.HOUR_OF_DAY, 23);
		nowEndOfDay.set(Calendar.MINUTE, 59);
		nowEndOfDay.set(Calendar.SECOND, 59);
		nowEndOfDay.set(Calendar.MILLISECOND, 999);

		long nowEndOfDayMillis = nowEndOfDay.getTimeInMillis();

		Calendar id = null;
		id = Calendar.getInstance();
		id.setTimeInMillis(timeMillis);

		int hour    = id.get(Calendar.HOUR_OF_DAY);
		int minutes = id.get(Calendar.MINUTE);

		Boolean is24h = null;
		is24h = DateFormat.is24HourFormat(context);

		timeString = ResourceStrings.formatTime(hour,minutes,is24h);

		String result;
		// A time after now but still within today gets the first suffix. Up to one day (86400000
		// ms) past today's end gets the second suffix, and anything later gets a day count.
		if(timeMillis > nowMillis && timeMillis < nowEndOfDayMillis) {
            result = timeString + " (" + ResourceStrings.getString(context, StringIds.thjdoazh_kqpol) + ")";
        } else if(timeMillis < nowEndOfDayMillis + 86400000L) {
            result = timeString + " (" + ResourceStrings.getString(context, StringIds.toglf_bqmvppoe_xftmqslv) + ")";
        } else {
			// The span measured runs from today's end to the alarm, plus one extra day. For
			// example, an alarm 30 hours after tonight's midnight is measured as 54 hours.
			ElapsedTime elapsedTime = new ElapsedTime(timeMillis + 86400000L - nowEndOfDayMillis);
            StringBuilder prefix = new StringBuilder(timeString).append(" (").append(ResourceStrings.getString(context, StringIds.toglf_zbbioIb)).append(" ");
            StringBuilder sb = new StringBuilder();

            Locale locale = Locale.getDefault();
            int days = elapsedTime.days;
            // A day count is written only when it is positive, singular for 1 and plural
            // otherwise, and lowercased in the default locale.
            if(days > 0) {
                if(days == 1) {
                    sb.append(days + " " + context.getString(CalendarStrings.cx_utils_calendar_short_day).toLowerCase(locale));
                } else {
                    sb.append(days + " " + context.getString(CalendarStrings.cx_utils_calendar_short_days).toLowerCase(locale));
                }
            }

            sb.length();

            result = prefix.append(sb.toString()).append(")").toString();
        }

        return result;

	}


	public final Locale toLocale(ChimeDatabase db) {
		String languageCode;
		languageCode = db.getLanguage();
		String lang  = languageCode;

		// "eng" is mapped to "en". Any other code is looked up as given and then uppercased, and
		// is kept unchanged if neither lookup matches. toLowerCase is called on the stored code,
		// so it must not be null.
		if("eng".equals(languageCode.toLowerCase())) {
			lang = "en";
		} else if(((Map)this.languageLocales).containsKey(languageCode)) {
			lang = ((Locale)((Map)this.languageLocales).get(languageCode)).getLanguage();
		} else if(((Map)this.languageLocales).containsKey(languageCode.toUpperCase())) {
			lang = ((Locale)((Map)this.languageLocales).get(languageCode.toUpperCase())).getLanguage();
		}

		String countryCode;
		countryCode = db.getCountry();
		String country = countryCode;

		// The country follows the same scheme: "usa" becomes "US", and unmatched codes pass
		// through unchanged.
		if("usa".equals(countryCode.toLowerCase())) {
			country = "US";
		} else if(((Map)this.countryLocales).containsKey(countryCode)) {
			country = ((Locale)((Map)this.countryLocales).get(countryCode)).getCountry();
		} else if(((Map)this.countryLocales).containsKey(countryCode.toUpperCase())) {
			country = ((Locale)((Map)this.countryLocales).get(countryCode.toUpperCase())).getCountry();
		}

		Locale locale = null;
		locale = new Locale(lang, country);

		return locale;
	}

	// here the fields hold the Resources and the package name
	public String getStringByName(String stringName) {
		int stringId = ((Resources)this.countryLocales).getIdentifier(stringName, "string", (String) this.languageLocales);
		// getIdentifier returns 0 when no string resource has that name, and that case is mapped
		// to null.
		return stringId == 0 ? null : ((Resources)this.countryLocales).getString(stringId);
	}

	// leaves both fields unset
	public LocaleResolver(int ignored) {}

}
