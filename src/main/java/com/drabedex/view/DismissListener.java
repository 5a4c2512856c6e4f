/*
 * Opens the system battery optimization exemption list when the explanatory dialog from
 * BatteryOptimizationClickListener is dismissed, using the panel that listener holds.
 */
package com.drabedex.view;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final BatteryOptimizationClickListener clickListener;

    public DismissListener(BatteryOptimizationClickListener batteryOptimizationClickListener) {
        this.clickListener = batteryOptimizationClickListener;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        BatterySettingsListView.openIgnoreOptimizationSettings(this.clickListener.settingsView);
    }
}
