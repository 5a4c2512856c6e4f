/*
 * Dialog fragment for a permission request. newInstance packs the permission name, request code
 * and message into the arguments under the three keys below. onCreate, after the base class has
 * run, loads the negative and positive button texts from string resources into fields inherited
 * from BaseDialogFragment.
 */
package app.dialogs;

import android.os.Bundle;

import com.drabedex.utils.system.android.permission.RequestPermissionData;

import app.dialog2.BaseDialogFragment;
import resources.StringIds;
import util.ResourceStrings;

public class PermissionDialog extends BaseDialogFragment
{
    private static final String KEY_Request    = "KEY_RequestCode";
    private static final String KEY_Message    = "KEY_Message";
    private static final String KEY_Permission = "KEY_Permission";

    public static PermissionDialog newInstance(RequestPermissionData request, String message)
    {
        PermissionDialog f = new PermissionDialog();
        Bundle b = new Bundle(3);
        // request must be non-null; only its name and code go into the bundle.
        b.putString(KEY_Permission, request.permissionName);
        b.putInt(KEY_Request, request.requestCode);
        b.putString(KEY_Message, message);
        f.setArguments(b);
        return f;
    }

    public static final int defaultValue = 0;

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        if (getArguments() != null)
        {
            getArguments().getString(KEY_Permission);
        }

        negativeText = ResourceStrings.getString(getActivity(), StringIds.negativeButtonText);
        positiveText = ResourceStrings.getString(getActivity(), StringIds.positiveButtonText);
    }

}
