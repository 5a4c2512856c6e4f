package app.errors;

/**
 * Thrown by FragmentRouter.createFragmentForType for a screen type it has no fragment for.
 */
public class PlaybackException extends Exception {
    public PlaybackException() {
        super("Unknown screen type");
    }
}
