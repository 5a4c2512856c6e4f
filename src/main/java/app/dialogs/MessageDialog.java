/*
 * Dialog fragment that shows one message with a positive button, built on LegacyDialog.
 * newInstance stores an empty title and the message as arguments, and onCreate and onCreateDialog
 * both read them back. A title is set on the builder only when it is non-empty, so dialogs made by
 * newInstance show none.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

import app.dialog.LegacyDialog;
import resources.StringIds;
import util.ResourceStrings;

public class MessageDialog extends DialogFragment
{
    public LegacyDialog dialogBuilder;
    public String       message;
    public String       title;

    public static final MessageDialog newInstance(String message)
    {
        MessageDialog f = new MessageDialog();
        // Capacity 2 matches the two keys stored below.
        Bundle args = new Bundle(2);
        args.putString("KEY_Title", "");
        args.putString("KEY_Message", message);
        f.setArguments(args);
        return f;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        if (getArguments() != null)
        {
            title = getArguments().getString("KEY_Title");
            message = getArguments().getString("KEY_Message");
        }

        dialogBuilder = new LegacyDialog(getActivity());
        dialogBuilder.negativeVisible = false;
        dialogBuilder.panelBackgroundStyled = false;
        dialogBuilder.setPositiveText(ResourceStrings.getString(getActivity(), StringIds.positiveButtonText));
        // TextUtils.isEmpty treats both null and "" as empty, so a missing title also skips
        // setTitle.
        if (!TextUtils.isEmpty(title))
        {
            dialogBuilder.setTitle(title);
        }

        dialogBuilder.message = message;
        dialogBuilder.updateMessage();
        return dialogBuilder.create(null);
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        if (getArguments() != null)
        {
            title = getArguments().getString("KEY_Title");
            message = getArguments().getString("KEY_Message");
        }
        super.onCreate(bundle);
    }
}
