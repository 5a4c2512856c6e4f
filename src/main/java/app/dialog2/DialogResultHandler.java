/*
 * Callback that receives a dialog's result value and extra, keyed by its TreeNode.
 */
package app.dialog2;

public interface DialogResultHandler
{
    void onDialogResult(final TreeNode key, final Object value, final Object extra);
}
