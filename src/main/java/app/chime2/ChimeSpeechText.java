/*
 * Builds the spoken texts and the preference keys for one chime's hourly announcements. buildTexts
 * turns a ChimeAlarm into 24 per-hour strings, which getText caches in ttsTexts and getTexts
 * filters through the alarm's days array. Sun-based chimes skip the hourly texts and use the
 * SunEventHolder's display text, whose sentence describeOffset assembles. Every key has the form
 * "key_hourlyChime_ttsText_<settings.id>_<chimeId>_<hour or sun>", and the key methods differ only
 * in which hours they cover.
 */
package app.chime2;

import android.content.Context;
import android.text.TextUtils;

import com.drabedex.preference.SunriseSunsetPreference;

import resources.StringIds;
import util.ResourceStrings;
import tts.TtsEngineRegistry;

import java.util.ArrayList;
import java.util.Calendar;

public final class ChimeSpeechText {
	public final ChimeAlarm settings;
	/**
	 * Per-hour texts indexed by hour of day 0 to 23. getText fills it lazily, but getTexts reads
	 * it directly, so it must be filled before getTexts is called.
	 */
	public String[] ttsTexts;

	public ChimeSpeechText(ChimeAlarm settings) {
		this.settings = settings;
	}

	/**
	 * Joins exactly 24 texts with "#", so {"a","b",...,"x"} gives "a#b#...#x". A null array or any
	 * other length yields an empty string.
	 */
	public static String joinTexts(String[] hourTexts) {
		StringBuilder stringbuilder = new StringBuilder();
		if (hourTexts != null && hourTexts.length == 24) {
			stringbuilder.append(hourTexts[0]);
			for (int i = 1; i < 24; i++)
				stringbuilder.append("#" + hourTexts[i]);

		}
		return stringbuilder.toString();
	}

	public static String[] buildTexts(ChimeAlarm chimeData, Context context) {
		String[] htexts  = new String[24];
		int       repeat  = chimeData.repeatType;
		String[] hours    = ChimeAlarm.buildHourLabels(chimeData, context);

		// A null or empty description falls back to the speech engine's default chime text, and
		// "%1" in either is replaced by that hour's label.
		String descriptionText          = !TextUtils.isEmpty(chimeData.description) ? chimeData.description : TtsEngineRegistry.getChimeText(context);

		for(int hour = 0; hour < 24; hour++) {
			String hourText;
			// with repeat type 1, hours 0 and 12 get their own texts
			if(hour == 0 && repeat == 1) {
				hourText = ResourceStrings.getString(context, StringIds.kaq_jqrMjupuuub);
			} else {
				if(hour == 12 && repeat == 1) {
					hourText = ResourceStrings.getString(context, StringIds.kaq_jqrNpfp);
				} else {
					hourText = descriptionText.replace("%1", hours[hour]);
				}
			}


			htexts[hour] = hourText;
		}

		return htexts;
	}

	public static String describeOffset(SunriseSunsetPreference.DayPeriod sunEvent, int offsetMinutes, Context context) {
		// A zero offset needs no duration, so only the lowercased event label is put into the
		// template.
		if(offsetMinutes != 0) {
			// Division and remainder keep the sign and are then made positive: -90 gives 1 hour
			// and 30 minutes. Each part uses the singular resource word for 1 and the plural
			// otherwise, and the two parts are joined by a space.
			int hr = Math.abs(offsetMinutes / 60);
			int min = Math.abs(offsetMinutes % 60);
			String offsetText = "";
			String result;

			if(hr > 0) {
				if(hr == 1) {
					offsetText = offsetText + hr + " " + context.getString(StringIds.cx_utils_calendar_long_hour);
				} else {
					offsetText = offsetText + hr + " " + context.getString(StringIds.cx_utils_calendar_long_hours);
				}
			}

			if(min > 0) {
				if(hr > 0) {
					offsetText = offsetText + " ";
				}

				if(min == 1) {
					offsetText = offsetText + min + " " + context.getString(StringIds.cx_utils_calendar_long_minute);
				} else {
					offsetText = offsetText + min + " " + context.getString(StringIds.cx_utils_calendar_long_minutes);
				}
			}

			// The sign of the offset picks the after- or before-template, with %1 the lowercased
			// event label and %2 the duration text.
			if(offsetMinutes > 0) {
				result = TtsEngineRegistry.getAfterSunsetText(context).replace("%1", sunEvent.getLabel(context).toLowerCase()).replace("%2", offsetText);
			} else {
				result = TtsEngineRegistry.getBeforeSunsetText(context).replace("%1", sunEvent.getLabel(context).toLowerCase()).replace("%2", offsetText);
			}

			return result;
		} else {
			return TtsEngineRegistry.getSunriseText(context).replace("%1", sunEvent.getLabel(context).toLowerCase());
		}
	}

	// keys for all 24 hours followed by the sun key
	public String[] getAllKeys() {
		// The chime id is settings.rowId, and the result has 25 keys: hours 0 to 23 at their own
		// index, then the sun key at index 24.
		long chimeId = settings.rowId;
		String[] keyArray1 = new String[24];
		for (int hour = 0; hour < 24; hour++) {
			keyArray1[hour] = buildKey(hour, chimeId);
		}
		String[] keyArray2        = new String[]{buildSunKey(chimeId)};
		int        arrayLength     = keyArray1.length + keyArray2.length;
		String[] allKeys    = new String[arrayLength];
		int         allKeysIndex      = 0;

		int index;
		String key;
		int slot;
		String value;
		for(index = 0; index < keyArray1.length; ++index) {
			key = keyArray1[index];
			slot = allKeysIndex++;
			value = key;
			allKeys[slot] = value;
		}

		for(index = 0; index < keyArray2.length; ++index) {
			key = keyArray2[index];
			slot = allKeysIndex++;
			value = key;
			allKeys[slot] = value;
		}

		return allKeys;
	}

	public String[] getKeysOrSun(long chimeId) {
		String[] keys;
		// A sun-based chime has only the single sun key. Otherwise only the hours set in
		// settings.days get a key, in ascending order.
		if(settings.isSunBased()) {
			keys = new String[]{buildSunKey(chimeId)};
		} else {
			keys = buildKeys(chimeId);
		}

		return keys;
	}

	public String[] getTexts(Context context) {
		if(this.settings.isSunBased()) {
			return new String[]{settings.sun.getDisplayText(context)};
		} else {
			// Keeps the ttsTexts entries whose hour is set in settings.days, in hour order. For
			// example, days true only at 8 and 20 gives two texts.
			ArrayList hourTexts = new ArrayList();

			int index;
			for(index = 0; index < 24; ++index) {
				if(this.settings.days[index]) {
					hourTexts.add(this.ttsTexts[index]);
				}
			}

			String[] texts = new String[hourTexts.size()];
			hourTexts.toArray(texts);
			return texts;
		}
	}

	public String getText(Context context) {
		if(settings.isSunBased()) {
			return settings.sun.getDisplayText(context);
		}

		Calendar calendar = Calendar.getInstance();
		// Rebuilds the cached texts when they are missing or not 24 long, so indexing by
		// HOUR_OF_DAY (0 to 23) below stays in range.
		if(ttsTexts == null || ttsTexts.length != 24) {
			ttsTexts = buildTexts(settings, context);
		}

		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		String hourText = this.ttsTexts[hour];

		ResourceStrings.getString(context, StringIds.toglf_Lehxgd_GmxTaqTfusFpiHaie);
		int mode = ResourceStrings.appMode;

		return hourText;
	}

	public String buildKey(int hour, long chimeId) {
		// ClearChimesTask picks up .wav files by this same prefix, so changing it changes which
		// files that task deletes.
		return "key_hourlyChime_ttsText_" + settings.id + "_" + chimeId + "_" + hour;
	}

	public String getSunKey() {
		return buildSunKey(settings.rowId);
	}

	public String buildSunKey(long chimeId) {
		return "key_hourlyChime_ttsText_" + settings.id + "_" + chimeId + "_" + "sun";
	}

	public String[] buildKeys(long chimeId) {
		ArrayList keyz = new ArrayList();

		int hour;
		for(hour = 0; hour < 24; ++hour) {
			if(this.settings.days[hour]) {
				keyz.add(this.buildKey(hour, chimeId));
			}
		}

		String[] keysASD = new String[keyz.size()];
		keyz.toArray(keysASD);
		return keysASD;
	}
}
