package listenerproxy;

/**
 * Something a destroyed changer lets go of: BaseFragmentChanger calls release() on each child
 * ResultListener when its host is destroyed.
 */
public interface PlaybackException {
    void release();
}
