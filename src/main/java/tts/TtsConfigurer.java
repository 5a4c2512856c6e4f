package tts;

import android.annotation.TargetApi;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.text.TextUtils;

import java.util.Locale;

import speech.LanguageCode;
import speech.TtsService;
import app.util.AppUtils;

/**
 * Applies a locale or voice to the wrapped TextToSpeech. The tts field must hold a LanguageCode,
 * or the casts throw.
 */
public class TtsConfigurer {
    public TtsService tts;

    /**
     * The current locale comes from the active voice first, then the default language, then
     * getLanguage(). The locale is set only when it differs and the engine reports it available at
     * language or country level. Otherwise the engine is left as it was.
     */
    public final void setTtsLanguage(Locale locale) {
        if (tts == null) {
            AppUtils.reportError(new IllegalStateException("TTS object not set in setTtsLanguage()"));
            return;
        }

        Locale defaultLocale = null;
        try {
            if (((LanguageCode) tts).textToSpeech.getVoice() != null) {
                defaultLocale = ((LanguageCode) tts).textToSpeech.getVoice().getLocale();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (defaultLocale == null) {
            try {
                if (((LanguageCode) tts).textToSpeech.getDefaultLanguage() != null) {
                    defaultLocale = ((LanguageCode) tts).textToSpeech.getDefaultLanguage();
                } else {
                    defaultLocale = ((LanguageCode) tts).textToSpeech.getLanguage();
                }
            } catch (Throwable e) {
                e.printStackTrace();
                // This call sits outside any try, so an exception here propagates to the caller.
                defaultLocale = ((LanguageCode) tts).textToSpeech.getLanguage();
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

        if (defaultLocale == null || !defaultLocale.equals(locale)) {
            if (((LanguageCode) tts).textToSpeech.isLanguageAvailable(locale) == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                ((LanguageCode) tts).textToSpeech.setLanguage(locale);
            } else if (((LanguageCode) tts).textToSpeech.isLanguageAvailable(locale) == TextToSpeech.LANG_AVAILABLE) {
                ((LanguageCode) tts).textToSpeech.setLanguage(locale);
            } else {
                ((LanguageCode) tts).textToSpeech.isLanguageAvailable(locale);
            }
        }
    }

    /**
     * Needs API 21 voices. An empty name keeps the current voice. If no voice has exactly this
     * name, nothing changes, and failures are swallowed.
     */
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
            for (Voice voice : ((LanguageCode) tts).textToSpeech.getVoices()) {
                if (voice.getName().equals(voiceName)) {
                    ((LanguageCode) tts).textToSpeech.setVoice(voice);
                    break;
                }
            }
        } catch (Throwable t) {
            t.getMessage();
        }
    }

}
