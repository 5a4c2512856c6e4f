package callbacks;

import app.speech.task.TtsCheckResult;

/**
 * The outcome of the speech file check.
 */
public interface SpeechListener {

    /**
     * Every file is valid: nothing to generate.
     */
    void reset();

    /**
     * Some files are missing or invalid; result tells which, and they are generated again.
     */
    void onSpeak(TtsCheckResult result);
}
