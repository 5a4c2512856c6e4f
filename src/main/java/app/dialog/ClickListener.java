package app.dialog;

/**
 * Marks CustomDialog's legacy listener, which carries the dialog fragment that gets the exact
 * button code (app.dialog2.PositiveListener).
 */
public interface ClickListener {
}
