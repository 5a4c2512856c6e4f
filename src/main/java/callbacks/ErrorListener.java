package callbacks;

import tts.EngineInfo;

/**
 * What the TTS settings controller reports about its engine. The activity listens by default; a
 * screen that registers itself takes its place until it leaves.
 */
public interface ErrorListener {

    /**
     * The engine's language data was checked; the stored language and voice are applied.
     */
    void onVoiceSelected(EngineInfo engineInfo);

    /**
     * The engine's language data was checked again, nothing else changed.
     */
    void onVoiceLoaded(EngineInfo engineInfo);

    /**
     * The engine has no usable language data, or no engine could be started.
     */
    void onTtsUnavailable();

    /**
     * The check has ended, whatever its outcome.
     */
    void onTtsCheckFinished();

    /**
     * The engine probe picked this engine; it is stored and the controller restarts with it.
     */
    void onEngineInfo(EngineInfo engineInfo);
}
