/*
 * Holds one engine language: its tag, display name, owning engine and the VoiceEntry objects
 * attachVoices filed under it. It also offers lookups for the best voice or a named voice, and an
 * installation test.
 */
package tts;

import android.speech.tts.Voice;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Locale;

import app.chime.db.ChimeDatabase;
import speech.TtsService;

public final class TtsLanguage {
    public String displayName;
    public EngineInfo engine;
    /**
     * Raw list; each element is cast to VoiceEntry when read.
     */
    public ArrayList voices;
    public String localeTag;

    /**
     * Returns the highest-quality voice, skipping uninstalled ones when installedOnly is set, and
     * null when none qualify. On equal quality a legacySetLanguage voice replaces the current
     * pick, so qualities 300, 400 and 400 with the last one legacy give the third.
     */
    public final VoiceEntry findBestVoice(boolean installedOnly) {
        if ((this.voices == null) || (this.voices.size() <= 0)) {
            return null;
        }

        VoiceEntry bestEntry = null;

        for (int i = 0; i < this.voices.size(); i++) {
            VoiceEntry candidate = (VoiceEntry) this.voices.get(i);

            if (!installedOnly || candidate.installed) {
                if (bestEntry == null) {
                    bestEntry = candidate;
                } else {
                    Voice bestVoice = bestEntry.voice;
                    if (candidate.voice.getQuality() > bestVoice.getQuality()) {
                        bestEntry = candidate;
                    } else if (candidate.voice.getQuality() >= bestVoice.getQuality() && candidate.legacySetLanguage) {
                        bestEntry = candidate;
                    }
                }
            }
        }

        return bestEntry;
    }

    public final VoiceEntry findVoiceByName(String voiceName) {
        if ((this.voices == null) || (this.voices.size() <= 0) || TextUtils.isEmpty(voiceName)) {
            return null;
        }

        for (int i = 0; ; i++) {
            if (i >= this.voices.size()) {
                return null;
            }

            if (voiceName.equals(((VoiceEntry) this.voices.get(i)).voice.getName())) {
                return (VoiceEntry) this.voices.get(i);
            }
        }
    }

    /**
     * With any voices, the answer comes only from their installed flags and the engine is not
     * asked. Without voices, a null service gives false; otherwise results 0, 1 and 2 from
     * isLanguageAvailable (LANG_AVAILABLE through LANG_COUNTRY_VAR_AVAILABLE) count as installed.
     */
    public final boolean isInstalled(TtsService ttsService) {
        if ((this.voices != null) && (this.voices.size() > 0)) {
            for (int i = 0; ; i++) {
                if (i >= this.voices.size()) {
                    return false;
                }

                if (((VoiceEntry) this.voices.get(i)).installed) {
                    return true;
                }
            }
        }

        if (ttsService == null) return false;

        Locale locale = new ChimeDatabase(this.localeTag).toLocale();
        int availability = ttsService.textToSpeech.isLanguageAvailable(locale);

        if ((availability == 0) || (availability == 1) || (availability == 2)) {
            return true;
        }
        return false;
    }

    @Override
    public final String toString() {
        // Passes null, so a language without voices prints Installed: false without querying any
        // engine.
        return "Name: " + this.displayName + ", Locale: " + this.localeTag + ", Installed: " + isInstalled(null);
    }
}
