/*
 * Handles a preference click by checking READ_PHONE_STATE. Below SDK 31, or when the permission
 * check returns 0 (granted), it returns false and shows nothing. Otherwise it shows a dialog whose
 * positive button hands off to PhoneStatePermissionClickListener and whose negative button uses an
 * empty listener, then returns true.
 */
package app.settings;

import android.os.Build;

import androidx.core.content.ContextCompat;


import resources.StringIds;
import util.ResourceStrings;
import com.drabedex.preference.PreferenceClickListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class PhoneStatePermissionRequester implements PreferenceClickListener {
    public final ChimeEditFragment host;

    public PhoneStatePermissionRequester(ChimeEditFragment fragment) {
        this.host = fragment;
    }

    @Override
    public final boolean onPreferenceClick() {
        // The SDK test comes first, so below 31 the permission is never checked.
        if (Build.VERSION.SDK_INT < 31 || ContextCompat.checkSelfPermission(this.host.getContext(), "android.permission.READ_PHONE_STATE") == 0) {
            return false;
        }
        MaterialAlertDialogBuilder dialogBuilderTools = new MaterialAlertDialogBuilder(this.host.getContext());
        dialogBuilderTools.setTitle(ResourceStrings.getString(this.host.getContext(), StringIds.te_ofolytjkab_zirkPgpkdSurvq));
        dialogBuilderTools.setMessage(ResourceStrings.getString(this.host.getContext(), StringIds.te_ofolytjkab_zirkPgpkdSurvq_Ivjf));
        // The listener receives this requester, which lets it reach the host fragment when the
        // grant button is pressed.
        dialogBuilderTools.setPositiveButton(ResourceStrings.getString(this.host.getContext(), StringIds.cx_button_grant), new PhoneStatePermissionClickListener(this));
        EmptyDialogClickListener emptyDialogClickListener = new EmptyDialogClickListener();
        dialogBuilderTools.setNegativeButton(ResourceStrings.getString(this.host.getContext(), StringIds.te_avqseo_embpmp), emptyDialogClickListener);
        dialogBuilderTools.create().show();
        return true;
    }
}
