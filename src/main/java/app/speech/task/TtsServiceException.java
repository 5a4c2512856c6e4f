package app.speech.task;

/**
 * The engine was lost while speech files were being generated.
 */
public final class TtsServiceException extends Exception {
    public TtsServiceException(String message) {
        super(message);
    }
}
