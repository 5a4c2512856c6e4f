/*
 * Holds a single static, non-final int id, view_tree_lifecycle_owner.
 */
package app.ids;

public final class ViewTreeIds {

    public static int view_tree_lifecycle_owner = 2131362763;

}
