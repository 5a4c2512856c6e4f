/*
 * Callback interface that a hosting activity implements to receive dialog actions and button
 * results.
 */
package app.dialog2;

import androidx.fragment.app.DialogFragment;

public interface DialogActionListener
{
    void onDialogAction(final int action, final BaseDialogFragment dialog);
    
    void onDialogButton(final boolean result, final DialogFragment dialog);
}
