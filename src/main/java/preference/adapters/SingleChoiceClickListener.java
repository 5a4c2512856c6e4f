package preference.adapters;

import android.view.View;

import com.drabedex.preference.ListPreference;

/**
 * A click listener for a single choice item.
 * This listener passes the clicked position to the adapter's listening
 * {@link ListPreference}, dismisses its dialog and closes it with a positive result.
 */
public final class SingleChoiceClickListener implements View.OnClickListener
{
    public final SingleChoiceAdapter adapter;
    public final int                 position;

    /**
     * Constructs a new SingleChoiceClickListener.
     *
     * @param adapter The adapter that this listener is associated with.
     * @param i       The adapter position of the item this listener is attached to.
     */
    public SingleChoiceClickListener(SingleChoiceAdapter adapter, int i)
    {
        this.adapter = adapter;
        this.position = i;
    }

    /**
     * Called when the item is clicked. It hands the selected position to the
     * registered listener, if there is one.
     *
     * @param view The view that was clicked.
     */
    @Override
    public final void onClick(View view)
    {
        BaseSingleChoiceAdapter
            .SelectionListener selectionListener = this.adapter.listener;
        // Without a listener the click is ignored and the dialog stays open.
        if (selectionListener != null)
        {
            // Any other SelectionListener type would fail this cast with a ClassCastException.
            ListPreference listPreference = (ListPreference) selectionListener;
            // The index is stored before the dialog closes so onDialogClosed sees the new choice.
            listPreference.selectedIndex = this.position;
            listPreference.customDialog.dialog.dismiss();
            listPreference.onDialogClosed(true);
        }
    }
}
