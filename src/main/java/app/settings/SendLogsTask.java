/*
 * Prepares a support message for AboutFragment's long-press handler. doInBackground only builds a
 * File for logs.txt in the cache directory. onPostExecute then builds a send intent with a
 * version-tagged subject, a body listing every public field of Build and Build.VERSION plus the
 * Play services version, and the file attached as a stream URI. The chooser opens only if some
 * activity resolves the intent.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.util.AppUtils;
import logging.FileLogger;
import res.IntegerRes;
import resources.StringIds;
import util.ResourceStrings;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;

public final class SendLogsTask extends AsyncTask<Void, Void, File> {

  public final AboutFragment settingsFragment;

  public SendLogsTask(final AboutFragment settingsFragment) {
    this.settingsFragment = settingsFragment;
  }

  @Override
  public File doInBackground(Void... params) {
    Context context = settingsFragment.getContext();
    SimpleDateFormat formatter = FileLogger.dateFormat;
    return new File(context.getCacheDir(), "logs.txt");
  }

  @Override
  public void onPostExecute(File file) {
    if (file != null) {
      Intent intent = new Intent(android.content.Intent.ACTION_SEND);
      // Lets the receiving app read the attached URI without holding its own permission on it.
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      String subject = ResourceStrings.getString(settingsFragment.getActivity(), StringIds.toglf_zfq_pmar);
      subject = AppUtils.buildVersionString(settingsFragment.getActivity(), subject);
      intent.putExtra(Intent.EXTRA_SUBJECT, subject);

      Uri attachmentUri;
      if (Build.VERSION.SDK_INT >= 24) {
        attachmentUri = FileProvider.getUriForFile(
            settingsFragment.getContext(), settingsFragment.getContext().getPackageName() + ".fileprovider", file);
      } else {
        attachmentUri = Uri.fromFile(file);
      }

      StringBuilder builder = new StringBuilder();

      StringBuilder systemInfoBuilder = new StringBuilder();
      systemInfoBuilder.append("\n-----------System info------------\n");
      String systemInfo = "";

      // Any exception, such as toString on a null field value, aborts the whole section;
      // systemInfo then keeps its initial value and the lines already built are dropped.
      try {
        for (Field field : android.os.Build.class.getFields()) {
          systemInfoBuilder.append(field.getName());
          systemInfoBuilder.append(':');
          // The fields are static, so Field.get ignores the class object passed as its argument.
          systemInfoBuilder.append(field.get(android.os.Build.class).toString());
          systemInfoBuilder.append("\n");
        }
        for (Field field : android.os.Build.VERSION.class.getFields()) {
          systemInfoBuilder.append(field.getName());
          systemInfoBuilder.append(':');

          systemInfoBuilder.append(field.get(android.os.Build.VERSION.class).toString());
          systemInfoBuilder.append("\n");
        }
        systemInfo = systemInfoBuilder.toString();
      } catch (Exception e) {

      }


      // The Play services version line is appended even when the system info section failed.
      builder.append(systemInfo)
          .append("GPS_SDK_version: ")
          .append(Integer.toString(settingsFragment.getResources().getInteger(IntegerRes.google_play_services_version)))
          .append("\n");
      final String messageBody = builder.toString();
      intent.putExtra(Intent.EXTRA_TEXT, messageBody);
      intent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
      intent.putExtra(android.content.Intent.EXTRA_STREAM, attachmentUri);
      intent.setType("text/plain");
      // resolveActivityInfo returns null when no installed activity handles the intent, and in
      // that case the tap produces no visible result.
      ActivityInfo activity = intent.resolveActivityInfo(settingsFragment.getContext().getPackageManager(), 0);
      if (activity != null) {
        settingsFragment.startActivity(Intent.createChooser(intent, ""));
      }
    }
  }
}
