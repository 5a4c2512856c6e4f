/*
 * Subclass of TtsEngineRegistry with no members; SpeechErrorPresenter creates one as its
 * preferences.
 */
package app.speech;

import tts.TtsEngineRegistry;

public final class SpeechDefaults extends TtsEngineRegistry {
}
