/*
 * Pairs a language chosen by findLanguage with whether it matched exactly and passed the
 * installation check.
 */
package tts;

public final class EngineMatch {
    public final TtsLanguage language;
    public final boolean exactMatch;

    public EngineMatch(TtsLanguage ttsLanguage, boolean match) {
        this.language = ttsLanguage;
        this.exactMatch = match;
    }

}
