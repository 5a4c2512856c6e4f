/*
 * Holds the state of one load of the promo list: the owning fragment, a destroyed flag, the
 * running task and the image downloader. The config text reaches populateFromJson from three
 * callers: loadFromCache, loadFromNetwork and ConfigCallback. That method is where the adapter is
 * built and attached.
 */
package app.selrelin;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.update.AssetReadTask;
import app.update.BaseTask;
import app.update.Downloader;
import app.update.TaskCallback;
import app.update.UpdateRequest;
import app.util.AppUtils;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.promodata.PromoGroup;
import app.promodata.PromoList;

public final class PromoController
{
  public MoreAppsFragment fragment;
  public boolean                destroyed;
  public BaseTask loadTask;
  public Downloader imageDownloader;

  // Puts the groups that contain this application first
  public final class AppComparator implements Comparator
  {
    public final String packageName;

    public AppComparator()
    {
      // The package name is read at construction, so the fragment must be attached to an activity.
      packageName = fragment.getActivity().getPackageName();
    }

    @Override public final int compare(Object a, Object b)
    {
      PromoGroup pA = (PromoGroup) a;
      PromoGroup pB = (PromoGroup) b;
      String     pack   = packageName;
      boolean    resA    = pA.containsPackage(pack);
      boolean    resB  = pB.containsPackage(pack);
      // Ties return 0, and Collections.sort is stable, so the other groups keep their order.
      // Example: [B, A, C] with only C containing this app becomes [C, B, A].
      return resA == resB ? 0 : resA ? -1 : 1;
    }
  }

  public static File getCacheDirectory(FragmentActivity act)
  {
    File         cacheDir = act.getExternalCacheDir();
    // Falls back to internal cache storage when external storage is missing or not writable. The
    // subfolder is created on first use.
    if (cacheDir == null || !cacheDir.exists() || !cacheDir.canWrite()) cacheDir = act.getCacheDir();
    File cacheFile = new File(cacheDir, "more_drabedex");
    if (!cacheFile.exists()) cacheFile.mkdirs();
    return cacheFile;
  }

  public final boolean populateFromJson(String jsonBody)
  {
    MoreAppsFragment f = fragment;

    if (TextUtils.isEmpty(jsonBody)) return false;
    // Returns false when the activity is gone or the controller is destroyed, so no adapter is
    // attached to a dead view.
    if ((!isFragmentActive()) || destroyed) return false;

    try
    {
      JSONObject json = new JSONObject(jsonBody);
      // Config with an api value above 1 is refused, which sends callers to their fallback.
      if (json.getInt("api") > 1) return false;

      PromoList promo = new PromoList(json);
      // Sorting happens before the adapter is built, so groups listing this app come first.
      Collections.sort((List) promo.groups, new AppComparator());
      f.progressBar.setVisibility(View.GONE);
      Context context  = f.getActivity();
      MoreAppsAdapter promoAdapter          = new MoreAppsAdapter();
      promoAdapter.appViewType = 1;
      promoAdapter.packageName = context.getPackageName();
      promoAdapter.promoData = promo;
      promoAdapter.controller = this;
      promoAdapter.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
      // RecyclerView restores saved scroll state only once the adapter has items.
      promoAdapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
      f.appsList.setAdapter(promoAdapter);
      return true;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }

    return false;
  }

  // Falls back to the cached file, then to the bundled asset
  public final void loadFromNetwork()
  {
    // A cutoff of 0 accepts a cached file of any age.
    if (!loadFromCache(0L))
    {
      UpdateRequest request = new UpdateRequest("selrelin/selrelin.json");
      TaskCallback callback = new TaskCallback()
      {
        @Override public final void onFailure()
        {
        }

        @Override public final void onSuccess(String response)
        {
          populateFromJson(response);
        }
      };
      FragmentActivity activity = fragment.getActivity();
      AssetReadTask task = new AssetReadTask(request, activity);
      task.callback = callback;
      task.appContext = activity;
      task.execute(new Void[0]);
      loadTask = task;
    }

  }

  public final boolean isFragmentActive()
  {
    return fragment.getActivity() != null && !fragment.getActivity().isFinishing();
  }

  public final boolean loadFromCache(long lastModified)
  {

    try
    {
      File file = new File(getCacheDirectory(fragment.getActivity()), "selrelin.json");
      // The file must be strictly newer than the cutoff.
      if (file.exists() && ((file.lastModified()) > lastModified))
      {
        String cache = AppUtils.readFileToString(file);
          if (!TextUtils.isEmpty(cache))
          {
            boolean populated = populateFromJson(cache);
            // Rejected cache content is deleted, so the next load does not try it again.
            if (!populated)
              file.delete();
            return populated;
          }
      }
    }
    catch (Exception e)
    {
      // Any read or parse exception makes the method return false.
      e.printStackTrace();
    }
    return false;
  }
}
