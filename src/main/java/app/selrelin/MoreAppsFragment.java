/*
 * Fragment that hosts the promo app list. Each onViewCreated builds a fresh PromoController and
 * picks a source. When offline, it calls loadFromNetwork, which reads the cache at any age or else
 * the bundled asset. When online, it uses a cache newer than one hour, or else downloads the
 * remote config. onPause marks the controller destroyed and cancels its task, and onResume
 * restarts the load only if no adapter was set.
 */
package app.selrelin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.Layout;
import resources.StringIds;
import app.res2.ViewIds;
import app.update.BaseTask;
import app.update.Downloader;
import app.update.TextDownloadTask;
import app.update.UpdateRequest;

public class MoreAppsFragment extends Fragment
{
  public LinearLayoutManager layoutManager;
  public PromoController controller;
  public ProgressBar progressBar;
  public RecyclerView appsList;

  @Override public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    ViewGroup v = (ViewGroup) inflater.inflate(Layout.fragment_more_drabedex, container, false);
    progressBar = (ProgressBar) v.findViewById(ViewIds.progress);
    appsList = (RecyclerView) v.findViewById(ViewIds.promoApps_lstApps);
    layoutManager = new LinearLayoutManager(getActivity());
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    appsList.setLayoutManager(layoutManager);
    return v;
  }

  @Override public final void onPause()
  {
    super.onPause();
    PromoController c = controller;
    if (c != null)
    {
      // Setting destroyed makes populateFromJson and ConfigCallback ignore results that arrive
      // after the pause.
      c.destroyed = true;
      BaseTask task = c.loadTask;
      if (task != null && !task.isCancelled()) c.loadTask.cancel(true);
    }
  }

  /**
   * Starts the load again with a fresh controller if onPause cut it before the list was filled.
   */
  @Override public void onResume()
  {
    super.onResume();
    PromoController c = controller;
    View v = getView();
    if (c != null && c.destroyed && appsList.getAdapter() == null && v != null) onViewCreated(v, null);
  }

  @Override public final void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // A new controller is made on each call, so a restart from onResume does not inherit the
    // destroyed flag.
    PromoController c = new PromoController();
    c.destroyed = false;
    c.fragment = this;
    c.imageDownloader = new Downloader(PromoController.getCacheDirectory(getActivity()));
    controller = c;
    MoreAppsFragment f  = c.fragment;
    ConnectivityManager manager = (ConnectivityManager) f.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo ni = manager.getActiveNetworkInfo();
    // With no active or connecting network, no download is tried.
    if (ni == null || !ni.isConnectedOrConnecting())
    {
      c.loadFromNetwork();
    }
    else if (!c.loadFromCache(System.currentTimeMillis() - (60 * 60 * 1000)))
    {
      String downloadUrl = f.getString(StringIds.cx_selreLin_link);
      // The progress bar stays visible until populateFromJson accepts a config and hides it.
      f.progressBar.setVisibility(View.VISIBLE);
      TextDownloadTask textDownloadTask = new TextDownloadTask(new UpdateRequest(downloadUrl), new ConfigCallback(c), f.getActivity());
      textDownloadTask.execute();
      // The task is stored so onPause can cancel it.
      c.loadTask = textDownloadTask;
    }
  }


}
