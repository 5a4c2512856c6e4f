package app.media;

/**
 * The kind of a sound file cannot be told.
 */
public class RingtoneException extends Exception {
    public RingtoneException() {
        super();
    }
}
