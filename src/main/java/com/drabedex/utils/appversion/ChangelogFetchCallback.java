/*
 * Builds the changelog text once a newer version has been found. It keeps the downloaded entries
 * whose code exceeds the installed one, caches the text in preferences, and hands the update entry
 * to the listener. listener, entry and context must all be set before the download reports back.
 */
package com.drabedex.utils.appversion;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.update.TaskCallback;
import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChangelogFetchCallback implements TaskCallback
{
  public VersionCheckListener listener;
  public UpdateInfo           entry;
  public Context              context;

  public ChangelogFetchCallback()
  {
  }

  @Override
  public final void onSuccess(String downloadedString)
  {
    int thisVersion = AppUtils.getAppVersion(context).versionCode;
    StringBuilder stringBuilder = new StringBuilder();
    try
    {
      JSONArray versions = new JSONObject(downloadedString).getJSONArray("versions");

      // Entries are appended in array order. With installed code 10 and entries 9, 11 and 12, the
      // text is a blank line, name 11, its log, a blank line, name 12, its log. A malformed entry
      // is logged and skipped.
      for (int i = 0; i < versions.length(); i++)
      {
        try
        {
          JSONObject version = versions.getJSONObject(i);

          if (version.getInt("versionCode") > thisVersion)
            stringBuilder.append("\n\n" + version.getString("versionName") + "\n" + version.getString("changeLog"));
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    // This is set even when parsing failed, in which case it is an empty string.
    entry.changeLog = stringBuilder.toString();

    if (!TextUtils.isEmpty(entry.changeLog))
    {
      String   changeLog = entry.changeLog;
      Context  context   = this.context;
      if (!TextUtils.isEmpty(changeLog))
      {
        SharedPreferences prefs = context.getSharedPreferences("cxappver", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("c", changeLog);
        editor.commit();
      }
    }

    listener.onChangelogReady(entry);
  }

  /**
   * The listener is still notified on failure, with an empty changelog.
   */
  @Override
  public final void onFailure()
  {
    entry.changeLog = "";
    listener.onChangelogReady(entry);
  }
}
