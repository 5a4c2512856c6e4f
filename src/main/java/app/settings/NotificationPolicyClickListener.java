/*
 * Sends the user to the system screen for notification policy access when a settings entry is
 * clicked, and shows a long toast instead if nothing can open that screen.
 */
package app.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import app.R;
import util.ResourceStrings;

import com.drabedex.preference.PreferenceClickListener;

public final class NotificationPolicyClickListener implements PreferenceClickListener
{
    public final SettingsFragment fragment;

    public NotificationPolicyClickListener(SettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick()
    {
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
        // If no installed activity handles the action, startActivity throws
        // ActivityNotFoundException, which is caught here so the click cannot crash the fragment.
        try
        {
            fragment.requireContext().startActivity(intent);
        } catch (ActivityNotFoundException e1)
        {
            int message = R.string.cx_batteryWarning_Failed;
            Toast.makeText(fragment.requireContext(), ResourceStrings.getString(fragment.requireContext(), message), Toast.LENGTH_LONG).show();
        }
        return true;
    }
}
