/*
 * Named path node that links upward through parent and records the most recent child on that
 * parent. toString renders the path from the root down. Equality and hashing use only this node's
 * name.
 */
package app.dialog2;

import java.io.Serializable;

public final class TreeNode implements Serializable
{
    public String name;
    public TreeNode parent;
    public TreeNode child;
    
    public TreeNode() {
    }
    
    public TreeNode(final String name) {
        this.name = name;
    }
    
    /**
     * Sets parent.child to this node, so a parent keeps only the last child created with it.
     */
    public TreeNode(final String name, final TreeNode parent) {
        this.name = name;
        (this.parent = parent).child = this;
    }
    
    @Override
    public final TreeNode clone() {
        final String name = this.name;
        final TreeNode parent = this.parent;
        if (parent != null) {
            return new TreeNode(name, parent.clone());
        }
        return new TreeNode(name);
    }
    
    @Override
    public final boolean equals(final Object o) {
        boolean b = true;
        if (this == o) {
            return true;
        }
        if (o == null || TreeNode.class != o.getClass()) {
            return false;
        }
        if (!this.name.equals(((TreeNode)o).name)) {
            b = false;
        }
        return b;
    }
    
    @Override
    public final int hashCode() {
        return this.name.hashCode();
    }
    
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        final TreeNode parent = this.parent;
        String string;
        if (parent != null) {
            string = parent.toString() + ":";
        }
        else {
            string = "";
        }
        sb.append(string);
        sb.append(this.name);
        return sb.toString();
    }
}
