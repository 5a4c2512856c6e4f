/*
 * Handles clicks on the battery optimization row of a BatterySettingsListView. If the request
 * permission is granted, it opens the system exemption list when the app is already exempt, or
 * otherwise the system prompt that asks to exempt this package. Without the permission, it shows
 * an explanatory dialog, and dismissing that dialog opens the exemption list.
 */
package com.drabedex.view;

import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.res2.StringResources;

public final class BatteryOptimizationClickListener implements View.OnClickListener {
    public final BatterySettingsListView settingsView;

    public BatteryOptimizationClickListener(BatterySettingsListView batterySettingsListView) {
        this.settingsView = batterySettingsListView;
    }

    // android.view.View.OnClickListener
    @Override
    public final void onClick(View view) {
        // A result of 0 is PackageManager.PERMISSION_GRANTED, and only then is the direct request
        // prompt used.
        if (ContextCompat.checkSelfPermission(this.settingsView.getContext(), "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS") == 0) {
            PowerManager pm = (PowerManager) this.settingsView.getContext().getSystemService("power");
            // An app that is already exempt gets the general exemption list instead of a prompt
            // for an exemption it already has.
            if (pm.isIgnoringBatteryOptimizations(this.settingsView.getContext().getPackageName())) {
                BatterySettingsListView.openIgnoreOptimizationSettings(this.settingsView);
            } else {
                this.settingsView.getContext().startActivity(new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", Uri.parse("package:" + this.settingsView.getContext().getPackageName())));
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.settingsView.getContext());
            builder.setMessage(this.settingsView.getContext().getString(StringResources.cx_batteryWarning_batteryOptimizationInfo));
            builder.setPositiveButton(this.settingsView.getContext().getString(android.R.string.ok), new OkClickListener());
            builder.setOnDismissListener(new DismissListener(this));
            builder.create().show();
        }
    }
}
