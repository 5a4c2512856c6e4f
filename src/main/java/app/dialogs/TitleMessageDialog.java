/*
 * Dialog fragment built on BaseDialogFragment whose factory stores the given title and message as
 * fragment arguments under KEY_Title and KEY_Message.
 */
package app.dialogs;

import android.os.Bundle;

import app.dialog2.BaseDialogFragment;

public class TitleMessageDialog extends BaseDialogFragment
{
    private static final String KEY_Title   = "KEY_Title";
    private static final String KEY_Message = "KEY_Message";

    public static TitleMessageDialog newInstance(String title, String message)
    {
        TitleMessageDialog f = new TitleMessageDialog();
        Bundle               b = new Bundle(2);
        b.putString(KEY_Title, title);
        b.putString(KEY_Message, message);
        f.setArguments(b);
        return f;
    }

}
