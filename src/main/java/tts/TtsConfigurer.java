/*
 * Switches the wrapped TextToSpeech to a requested locale, or to a voice given by name. It does
 * nothing when the engine already uses that locale or the name is empty.
 */
package tts;

import android.annotation.TargetApi;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.text.TextUtils;

import java.util.Locale;

import speech.TtsService;
import app.util.AppUtils;

/**
 * Applies a locale or voice to the wrapped TextToSpeech.
 */
public class TtsConfigurer {
    public TtsService tts;

    public TtsConfigurer() {
    }

    public TtsConfigurer(TtsService tts) {
        this.tts = tts;
    }

    /**
     * Reports an error and returns when no service is set. The current locale comes from the
     * active voice, then the default language, then getLanguage. setLanguage runs only when that
     * locale differs by Locale.equals and the engine answers LANG_COUNTRY_AVAILABLE or
     * LANG_AVAILABLE; any other answer, including missing data, leaves the language unchanged.
     */
    public final void setTtsLanguage(Locale locale) {
        if (tts == null) {
            AppUtils.reportError(new IllegalStateException("TTS object not set in setTtsLanguage()"));
            return;
        }

        Locale defaultLocale = null;
        try {
            if (tts.textToSpeech.getVoice() != null) {
                defaultLocale = tts.textToSpeech.getVoice().getLocale();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (defaultLocale == null) {
            try {
                if (tts.textToSpeech.getDefaultLanguage() != null) {
                    defaultLocale = tts.textToSpeech.getDefaultLanguage();
                } else {
                    defaultLocale = tts.textToSpeech.getLanguage();
                }
            } catch (Throwable e) {
                e.printStackTrace();
                // This retry sits outside the try, so an exception from getLanguage here leaves
                // the method.
                defaultLocale = tts.textToSpeech.getLanguage();
            }
        }

        if (defaultLocale != null) {
            defaultLocale.getLanguage();
            if (!TextUtils.isEmpty(defaultLocale.getCountry())) {
                defaultLocale.getCountry();
            }
        }

        locale.getLanguage();
        if (!TextUtils.isEmpty(locale.getCountry())) {
            locale.getCountry();
        }

        // A null current locale counts as different, so the availability check still runs.
        if (defaultLocale == null || !defaultLocale.equals(locale)) {
            if (tts.textToSpeech.isLanguageAvailable(locale) == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                tts.textToSpeech.setLanguage(locale);
            } else if (tts.textToSpeech.isLanguageAvailable(locale) == TextToSpeech.LANG_AVAILABLE) {
                tts.textToSpeech.setLanguage(locale);
            } else {
                tts.textToSpeech.isLanguageAvailable(locale);
            }
        }
    }

    @TargetApi(21)
    public final void setTtsVoice(String voiceName) {
        if (tts == null) {
            AppUtils.reportError(new IllegalStateException("TTS object not set in setTtsVoice()"));
            return;
        }

        if (TextUtils.isEmpty(voiceName)) {
            return;
        }

        try {
            for (Voice voice : tts.textToSpeech.getVoices()) {
                if (voice.getName().equals(voiceName)) {
                    tts.textToSpeech.setVoice(voice);
                    break;
                }
            }
        } catch (Throwable t) {
            t.getMessage();
        }
    }

}
