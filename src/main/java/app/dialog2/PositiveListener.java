/*
 * Click listener that keeps a reference to its owning dialog fragment; it declares no methods of
 * its own.
 */
package app.dialog2;

import app.dialog.ClickListener;

public final class PositiveListener implements ClickListener
{
    public final BaseDialogFragment owner;

    public PositiveListener(final BaseDialogFragment owner) {
        this.owner = owner;
    }
}
