/*
 * Opens a BatteryWarningDialog when a settings entry is clicked, passing a message and a boolean
 * flag through the dialog's arguments Bundle.
 */
package app.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.R;
import app.dialog.BatteryWarningDialog;
import util.ResourceStrings;

import com.drabedex.preference.PreferenceClickListener;

public final class BatteryOptimizationClickListener implements PreferenceClickListener
{
    public final SettingsFragment fragment;

    public BatteryOptimizationClickListener(SettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick()
    {
        BatteryWarningDialog dialog = new BatteryWarningDialog();
        Bundle args = new Bundle();
        // This is the same resource SettingsFragment uses as the entry's summary, so the dialog
        // repeats the text shown under the entry.
        int message = R.string.toglf_skseOrtDwdv_Stnjzhz_cbw31;
        args.putString("cx_batteryOptimizations_message", ResourceStrings.getString(fragment.requireContext(), message));
        args.putBoolean("cx_batteryOptimizations_hideDontShowAgain6", true);
        dialog.setArguments(args);
        // The cast needs the fragment's context to be an AppCompatActivity; any other context
        // throws ClassCastException here.
        dialog.show(((AppCompatActivity) fragment.requireContext()).getSupportFragmentManager(), "l");
        return true;
    }
}
