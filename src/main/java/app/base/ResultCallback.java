/*
 * Callback that takes a TreeNode tag, a Param value and a Result value.
 */
package app.base;

import app.dialog2.TreeNode;

public interface ResultCallback<Param, Result> {
    void onResult(TreeNode tag, Param data, Result result);
}
