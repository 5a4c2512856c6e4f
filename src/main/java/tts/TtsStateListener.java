package tts;

/**
 * Callbacks that report whether TTS setup succeeded or failed.
 */
public interface TtsStateListener {

    void onReady();

    void onFailed();
}
