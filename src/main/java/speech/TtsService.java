package speech;

import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

import app.chime.db.ChimeDatabase;

/**
 * Wraps the one TextToSpeech of an engine. Callers reach the engine itself through textToSpeech.
 */
public class TtsService {
    public final TextToSpeech textToSpeech;

    public TtsService(TextToSpeech textToSpeech) {
        this.textToSpeech = textToSpeech;
    }

    /**
     * The engine's languages as three-letter tags such as "eng-USA". An engine that reports none,
     * or a connection that is not ready, gives an empty list.
     */
    public ArrayList<String> getLanguages() {
        ArrayList<String> tags = new ArrayList<>();
        Set<Locale> locales = null;
        try {
            locales = textToSpeech.getAvailableLanguages();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (locales == null) {
            return tags;
        }
        for (Locale locale : locales) {
            String tag = new ChimeDatabase(locale).toLocaleTag();
            if (!tags.contains(tag)) {
                tags.add(tag);
            }
        }
        return tags;
    }
}
