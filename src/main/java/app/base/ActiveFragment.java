package app.base;

/**
 * A fragment told by BaseFragmentChanger when it goes onto the back stack and when it comes back.
 */
public interface ActiveFragment {
    void onPutOnStack();

    void onRestoredFromStack();
}
