package app.sound;

/**
 * A sound that cannot be prepared for playing.
 */
public class PlaybackException extends Exception {
    public PlaybackException(String message) {
        super(message);
    }

    public PlaybackException(Throwable cause) {
        super(cause);
    }
}
