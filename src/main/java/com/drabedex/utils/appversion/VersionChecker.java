/*
 * Checks a server for a newer app version using two downloads. checkForUpdate fetches
 * appversion.txt, and onSuccess compares its code with the installed one. Only when the server
 * code is higher does it start a ChangelogFetchCallback download and cache the version, link and
 * check time in the "cxappver" preferences, which getCachedVersion reads back later. context,
 * listener and baseUrl must be set first.
 */
package com.drabedex.utils.appversion;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Locale;

import app.update.TaskCallback;
import app.update.TextDownloadTask;
import app.update.UpdateRequest;
import app.util.AppUtils;

import org.json.JSONObject;

// Preference keys in "cxappver": a = version code, b = version name, c = changelog, e = link, d and g = time of the last check.
public final class VersionChecker implements TaskCallback
{
  public Context              context;
  public VersionCheckListener listener;
  public String               baseUrl;

  /**
   * A cached version counts as present only when the stored code is non-zero and the name is
   * non-empty. The changelog and link may still be empty strings.
   */
  public static UpdateInfo getCachedVersion(final Context context) throws NoCachedVersionException
  {
    SharedPreferences prefs = context.getSharedPreferences("cxappver", Context.MODE_PRIVATE);
    String vn = prefs.getString("b", "");
    int vc = prefs.getInt("a", 0);
    String chlog = prefs.getString("c", "");
    String link = prefs.getString("e", "");
    if (vc != 0 && !TextUtils.isEmpty(vn))
    {
      UpdateInfo entry = new UpdateInfo(0);
      entry.versionName = vn;
      entry.versionCode = vc;
      entry.changeLog = chlog;
      entry.downloadUrl = link;
      return entry;
    }
    else
    {
      throw new NoCachedVersionException();
    }
  }

  @Override
  public final void onSuccess(String s)
  {
    // An empty response is treated as no update, not as an error.
    if (TextUtils.isEmpty(s))
    {
      listener.onNoUpdate();
    }
    else
    {
      s = s.trim();
      UpdateInfo newEntry = new UpdateInfo();
      // Parse errors are only logged. A missing "link" leaves newEntry.downloadUrl as constructed.
      try
      {
        JSONObject newVersion = new JSONObject(s);
        newEntry.versionName = newVersion.getString("versionName");
        newEntry.versionCode = newVersion.getInt("versionCode");
        if (newVersion.has("link"))
          newEntry.downloadUrl = newVersion.getString("link");
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      UpdateInfo installedVersionEntry = AppUtils.getAppVersion(context);
      // If either code is zero or negative, the result is no update. Only a strictly higher server
      // code goes on to the changelog download.
      if (newEntry.versionCode > 0 && installedVersionEntry.versionCode > 0 && newEntry.versionCode > installedVersionEntry.versionCode)
      {
        ChangelogFetchCallback chlogCallback = new ChangelogFetchCallback();
        String url = baseUrl;
        chlogCallback.listener = listener;
        chlogCallback.context = context;
        chlogCallback.entry = newEntry;

        String appsUpdatesJsonUrl;
        Locale defaultLocale = Locale.getDefault();
        // Polish locales get changelog_pl.json and every other language gets changelog_en.json.
        // baseUrl is joined without a separator, so it needs its trailing slash.
        if (defaultLocale.getLanguage() != null && "pl".equalsIgnoreCase(defaultLocale.getLanguage()))
          appsUpdatesJsonUrl = url + "changelog_pl.json";
        else
          appsUpdatesJsonUrl = url + "changelog_en.json";

        new TextDownloadTask(new UpdateRequest(appsUpdatesJsonUrl), chlogCallback, context).execute();

        if (newEntry.versionCode != 0 && !TextUtils.isEmpty(newEntry.versionName))
        {
          final Context context = this.context;
          SharedPreferences prefs = context.getSharedPreferences("cxappver", Context.MODE_PRIVATE);
          SharedPreferences.Editor editor = prefs.edit();
          editor.putInt("a", newEntry.versionCode);
          editor.putString("b", newEntry.versionName);
          // The changelog is stored blank here. ChangelogFetchCallback writes key c when its
          // non-empty text arrives.
          editor.putString("c", "");
          editor.putString("e", newEntry.downloadUrl);
          editor.commit();
        }
        // Both timestamps record the same check, written in two separate commits.
        context.getSharedPreferences("cxappver", Context.MODE_PRIVATE).edit().putLong("d", System.currentTimeMillis()).commit();
        context.getSharedPreferences("cxappver", Context.MODE_PRIVATE).edit().putLong("g", System.currentTimeMillis()).commit();
      }
      else
      {
        listener.onNoUpdate();
      }
    }
  }

  /**
   * A download failure reaches the listener as onError.
   */
  @Override
  public final void onFailure()
  {
    listener.onError();
  }

  /**
   * Requests baseUrl followed by appversion.txt. The result comes back through onSuccess or
   * onFailure.
   */
  public final void checkForUpdate()
  {
    new TextDownloadTask(
            new UpdateRequest(new StringBuilder().append(baseUrl).append("appversion.txt").toString()),
            this,
            context
    ).execute();
  }
}
