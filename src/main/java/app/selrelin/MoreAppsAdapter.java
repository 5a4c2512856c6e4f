/*
 * RecyclerView adapter that shows promo groups as title rows, each followed by that group's app
 * rows. getItemCount rebuilds two parallel arrays indexed by position, and a non-null groupRows
 * entry marks a title row. Binding picks a localized title or image variant. Images come from a
 * disk cache keyed by URL hash, or are downloaded on the downloader's executor with the holder as
 * listener.
 */
package app.selrelin;

import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.promo.IconLoadTask;
import app.promo.PromoViewHolder;
import app.promo.TitleViewHolder;
import app.resources2.Layout;
import app.res2.ViewIds;
import app.update.Downloader;

import app.localized.ImageSet;
import app.localized.TextSet;

import app.promodata.PromoApp;
import app.promodata.PromoGroup;
import app.promodata.PromoList;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;

public final class MoreAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  public LayoutInflater inflater;
  public PromoList      promoData;
  public PromoController controller;
  public String         packageName;
  public int            appViewType;
  /**
   * Both arrays are sized for every group and app. When this app's own entry is skipped, the slots
   * past the returned count stay null.
   */
  public PromoApp[]     appRows;
  public PromoGroup[]   groupRows;

  // Flattens the groups into rows: a title row per group followed by its apps, leaving out this application itself
  @Override public final int getItemCount()
  {
    PromoList promo = promoData;
    int       size  = ((List<PromoGroup>)promo.groups).size();
    int       count = size;
    // For example, two groups holding 3 and 2 apps give 2 + 3 + 2 = 7 slots.
    for (int groupIndex = 0; groupIndex < size; groupIndex++) count += ((PromoGroup)((List<PromoGroup>)promo.groups).get(groupIndex)).apps.size();
    appRows = new PromoApp[count];
    groupRows = new PromoGroup[count];
    // The first group's title always takes row 0. An empty group list makes get(0) throw
    // IndexOutOfBoundsException.
    groupRows[0] = ((List<PromoGroup>)promo.groups).get(0);
    int row = 1;
    for (int groupIndex = 0; groupIndex < size; groupIndex++)
    {
      if (groupIndex > 0 && groupIndex <= size - 1)
      {
        groupRows[row] = ((List<PromoGroup>)promo.groups).get(groupIndex);
        row++;
      }

      for (int appIndex = 0; appIndex < ((PromoGroup)((List<PromoGroup>)promo.groups).get(groupIndex)).apps.size(); appIndex++)
      {
        String appPackage = ((PromoApp)((PromoGroup)((List<PromoGroup>)promo.groups).get(groupIndex)).apps.get(appIndex)).packageName;

        // Skipping matches package names case-insensitively. Example: groups A{x, self} and B{y}
        // give rows A, x, B, y, and count goes from 5 down to 4.
        if (!this.packageName.equalsIgnoreCase(appPackage))
        {
          appRows[row] = (PromoApp)((PromoGroup)((List<PromoGroup>)promo.groups).get(groupIndex)).apps.get(appIndex);
          row++;
        }
        else count--;

      }

    }

    return count;
  }

  @Override public final int getItemViewType(int position)
  {
    // Title rows use view type 0, and app rows use appViewType, which PromoController sets to 1.
    if (groupRows[position] != null) return 0;
    return appViewType;
  }

  @Override public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
  {
    int   viewType  = getItemViewType(position);
    if (viewType == 0)
    {
      TitleViewHolder holder  = (TitleViewHolder) viewHolder;
      TextView        textSet = holder.titleView;
      PromoGroup      group   = groupRows[position];
      String                   language  = Locale.getDefault().getLanguage();
      TextSet.TextVariant      textInfo  = null;
      ArrayList<TextSet.TextVariant> variants = group.titles.variants;
      Collections.sort(variants);
      // The first sorted variant is always taken, then any later variant in the device language
      // replaces it. The result is the last matching variant, or the first variant when none
      // match.
      for (TextSet.TextVariant variant : variants)
      {
        if (textInfo != null && !language.equalsIgnoreCase(variant.language)) continue;
        textInfo = variant;
      }
      textSet.setText(textInfo.text);
    }
    else
    {
      PromoViewHolder holder  = (PromoViewHolder) viewHolder;
      PromoApp promo = appRows[position];
      holder.promoApp = promo;
      ImageSet imgSet  = promo.images;
      FragmentActivity act = holder.activity;
      if (imgSet != null)
      {
        holder.progress.setVisibility(View.VISIBLE);
        ImageSet.ImageVariant imageInfo  = null;
        Display display   = holder.presenter.fragment.getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        String language = Locale.getDefault().getLanguage();
        ArrayList<ImageSet.ImageVariant> images = promo.images.variants;
        Collections.sort(images);
        for (ImageSet.ImageVariant variant : images)
        {
          // A later variant is skipped if it is wider than the screen, or if the chosen one
          // already matches the language and this one does not. With width 1080, device "de" and
          // sorted [en 720, de 1440, de 1080], the result is de 1080.
          if (imageInfo != null && (variant.width > point.x || language.equalsIgnoreCase(imageInfo.language)) && (variant.width > point.x || !language.equalsIgnoreCase(variant.language)))
            continue;

          imageInfo = variant;
        }


        String fileName = imageInfo.fileName;
        String              url     = (String) promo.parent.server.baseUrl + fileName;
        Downloader  downloader = holder.presenter.imageDownloader;
        // The file name is the URL's hashCode, so the same URL always maps to the same cached
        // file.
        File file = new File(downloader.cacheDir, String.valueOf(url.hashCode()));
        if (file.exists())
        {
          file.getAbsolutePath();
          // The icon is posted to the UI thread only while the activity is still alive.
          if (act != null && !act.isFinishing())
          {
            act.runOnUiThread(new IconLoadTask(holder, file));
          }

        }
        else
        {
          ThreadPoolExecutor executor = downloader.exe;
          // On a cache miss, the download runs on the downloader's executor, writing to the same
          // hashed file, with the holder passed as the task's listener.
          Downloader.DownloadRunnable task = new Downloader.DownloadRunnable();
          task.url = url;
          task.target = file;
          task.listener = holder;
          executor.execute(task);
        }

      }
      else
      {
        // Apps without an image set are bound directly with no image loading.
        holder.bindPromo(promo, act);
      }

    }

  }

  @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType)
  {
    LayoutInflater layoutinflater = inflater;
    if (viewType == 0)
    {
      View                  view              = layoutinflater.inflate(Layout.selrelin_apps_group, recyclerView, false);
      TitleViewHolder holder            = new TitleViewHolder(view);
      holder.titleView = (TextView)view.findViewById(ViewIds.promo_txtSeparator);
      LinearLayout            li                = (LinearLayout)view.findViewById(ViewIds.apps_container);
      return holder;
    }
    // App rows get the controller so each holder can reach the fragment and its image downloader.
    return new PromoViewHolder(layoutinflater.inflate(Layout.selrelin_app, recyclerView, false), controller);
  }
}
