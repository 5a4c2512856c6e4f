package app.chime.data;

/**
 * Thrown when no chime row has the requested id. The message is the localized not-found text.
 */
public class ChimeNotFoundException extends Exception {
    public ChimeNotFoundException(String message) {
        super(message);
    }
}
