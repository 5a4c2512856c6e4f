package app.dialog;

/**
 * Told once, when a CustomDialog or LegacyDialog closes, whether it closed with the positive
 * button.
 */
public interface DismissListener {
    void onResult(boolean positive);
}
