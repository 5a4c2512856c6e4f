/*
 * Declares callbacks for a confirm action and a dismiss action.
 */
package app.callbacks;

public interface ActionListener {
  void onConfirm();
  void onDismiss();
}
