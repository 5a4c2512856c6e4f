package app.settings;

import android.os.Build;

import androidx.appcompat.app.AlertController;

import resources.StringIds;
import util.ResourceStrings;
import com.drabedex.preference.PreferenceClickListener;
import n8.b_2;

/**
 * Preference click handler that gates the preference behind the phone-state permission. It returns
 * false when nothing needs asking and true once it has shown the request dialog.
 */
public final class PhoneStatePermissionRequester implements PreferenceClickListener {
    public final ChimeEditFragment host;

    public PhoneStatePermissionRequester(ChimeEditFragment fragment) {
        this.host = fragment;
    }

    @Override
    public final boolean onPreferenceClick() {
        // No dialog below API level 31, or when the check returns 0.
        if (Build.VERSION.SDK_INT < 31 || b0.a_2.a(this.host.J(), "android.permission.READ_PHONE_STATE") == 0) {
            return false;
        }
        b_2 dialogBuilderTools = new b_2(this.host.J());
        dialogBuilderTools.a.d = ResourceStrings.getString(this.host.J(), StringIds.te_ofolytjkab_zirkPgpkdSurvq);
        AlertController.b_2 params = dialogBuilderTools.a;
        params.f = ResourceStrings.getString(this.host.J(), StringIds.te_ofolytjkab_zirkPgpkdSurvq_Ivjf);
        // Only the grant button leads on, through PhoneStatePermissionClickListener. The second
        // button gets an EmptyDialogClickListener.
        dialogBuilderTools.b(ResourceStrings.getString(this.host.J(), StringIds.cx_button_grant), new PhoneStatePermissionClickListener(this));
        EmptyDialogClickListener emptyDialogClickListener = new EmptyDialogClickListener();
        params.i = ResourceStrings.getString(this.host.J(), StringIds.te_avqseo_embpmp);
        params.j = emptyDialogClickListener;
        dialogBuilderTools.a().show();
        return true;
    }
}
