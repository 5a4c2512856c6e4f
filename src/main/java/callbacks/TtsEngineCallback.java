package callbacks;

import java.util.Locale;

import app.chime.data.ChimeRepository;

/**
 * Asks for speech files to be generated: keys, texts, path store and duration store in the
 * repository.
 */
public interface TtsEngineCallback {

    /**
     * In the stored language and voice.
     */
    void speakDefault(ChimeRepository textData);

    /**
     * In the given locale, with the engine's current voice.
     */
    void speakInLocale(ChimeRepository textData, Locale locale);
}
