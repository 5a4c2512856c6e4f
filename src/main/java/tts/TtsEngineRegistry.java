package tts;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Locale;

import app.chime.db.ChimeDatabase;
import app.chime2.LocaleResolver;
import resources.StringIds;
import speech.TtsService;
import util.ResourceStrings;

/**
 * The speech settings in the default preferences: the engine package under engineKey ("ab"), the
 * language tag such as "eng-USA" under "aa" and the voice name under "aj", plus the spoken text
 * templates "af", "bf", "bg" and "bh".
 */
public abstract class TtsEngineRegistry {
    public String engineKey = "ab";

    /**
     * The stored engine package, or "" for the system default engine.
     */
    public final String getEnginePackage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(engineKey, "");
    }

    /**
     * The stored language tag. With none stored, the device locale's tag, e.g. "eng-GBR" for en_GB.
     */
    public final String getLanguage(Context context) {
        String tag = PreferenceManager.getDefaultSharedPreferences(context).getString("aa", "");
        if (TextUtils.isEmpty(tag)) {
            tag = new ChimeDatabase(Locale.getDefault()).toLocaleTag();
        }
        return tag;
    }

    /**
     * Written synchronously, so the tag is stored before the engine is set up again.
     */
    public final void setLanguage(Context context, String tag) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("aa", tag).commit();
    }

    /**
     * The stored voice name. With none stored, the engine's current voice, or "" when the engine
     * has none or cannot tell.
     */
    public final String getVoice(TtsService engine, Context context) {
        String voiceName = PreferenceManager.getDefaultSharedPreferences(context).getString("aj", "");
        if (TextUtils.isEmpty(voiceName) && engine != null) {
            try {
                if (engine.textToSpeech.getVoice() != null) {
                    voiceName = engine.textToSpeech.getVoice().getName();
                }
            } catch (Throwable e) {
                voiceName = "";
            }
        }
        return voiceName;
    }

    public final void setVoice(Context context, String voiceName) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("aj", voiceName).commit();
    }

    /**
     * The locale of the stored (or device) language tag, as the engine expects it.
     */
    public final Locale getDefaultLocale(Context context) {
        return new LocaleResolver().toLocale(new ChimeDatabase(getLanguage(context)));
    }

    public final String getLanguageName(Context context) {
        Locale locale = getDefaultLocale(context);
        return locale != null ? locale.getDisplayName() : getLanguage(context);
    }

    /**
     * The value of the settings screen's engine list "t"; "" until one is chosen.
     */
    public static String getEngine(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("t", "");
    }

    /**
     * The hour text template "af"; "%1" stands for the hour.
     */
    public static String getChimeText(Context context) {
        return getText(context, "af", StringIds.tts_chime_text_default);
    }

    /**
     * The text for the sun event itself "bf"; "%1" stands for the event.
     */
    public static String getSunriseText(Context context) {
        return getText(context, "bf", StringIds.tts_sunrise_text_default);
    }

    /**
     * The text before the sun event "bg"; "%1" stands for the event and "%2" for the offset.
     */
    public static String getBeforeSunsetText(Context context) {
        return getText(context, "bg", StringIds.tts_before_sunset_text_default);
    }

    /**
     * The text after the sun event "bh"; "%1" stands for the event and "%2" for the offset.
     */
    public static String getAfterSunsetText(Context context) {
        return getText(context, "bh", StringIds.tts_after_sunset_text_default);
    }

    /**
     * An empty stored text gives the resource default.
     */
    private static String getText(Context context, String key, int defaultResId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String text = prefs.getString(key, "");
        if (TextUtils.isEmpty(text)) {
            text = ResourceStrings.getString(context, defaultResId);
        }
        return text;
    }
}
