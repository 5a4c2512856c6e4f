package tts;

/**
 * The answer to the prompt that offers to download the engine's language data (dialog "ac"):
 * onReady for yes, onFailed for no.
 */
public interface TtsStateListener {

    void onReady();

    void onFailed();
}
