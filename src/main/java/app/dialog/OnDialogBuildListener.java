package app.dialog;

/**
 * Listener type accepted by the older DialogPreference.setOnDialogBuildListener, which keeps no
 * listener.
 */
public interface OnDialogBuildListener {
}
