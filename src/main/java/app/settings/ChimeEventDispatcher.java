/*
 * When the Boolean result is false, builds a dialog from string resources with a grant-labelled
 * positive button and shows it through the target's activity. A true result shows nothing.
 */
package app.settings;

import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;

import app.dialogs.TitleMessageDialog;
import resources.StringIds;
import util.ResourceStrings;

// Result callback of SettingsFragment's notification permission request.
public final class ChimeEventDispatcher implements ActivityResultCallback {
    /**
     * The target must be a SettingsFragment. Anything else throws ClassCastException.
     */
    public final Object target;

    @Override
    public final void onActivityResult(Object o) {
        Fragment fragment = (SettingsFragment) target;
        // A null result would throw when it is unboxed in the check below.
        Boolean isGranted = (Boolean) o;

        if (!isGranted) {
            String title = ResourceStrings.getString(fragment.getActivity(), StringIds.te_ofolytjkab_mrrijdNlsygzemhvwrj);
            String body = ResourceStrings.getString(fragment.getActivity(), StringIds.te_rfqsyoxu_bbbmwpazufndt_kztb_Agp33);
            TitleMessageDialog titleMessageDialog = TitleMessageDialog.newInstance(title, body);
            titleMessageDialog.positiveText = ResourceStrings.getString(fragment.getActivity(), StringIds.cx_button_grant);
            // The dialog is added to the activity's support fragment manager under the tag "ak",
            // so the target must still be attached to an activity here.
            titleMessageDialog.show(fragment.getActivity().getSupportFragmentManager(), "ak");
        }
    }

    public ChimeEventDispatcher(Object target) {
        this.target = target;
    }
}
