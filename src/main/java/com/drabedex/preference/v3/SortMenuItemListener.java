/*
 * Applies a sort choice by mapping the clicked item's id to a sortBy string, with any other id
 * falling back to "". It saves the choice under "<key>_sortBy" and starts a full reload with the
 * current storage, so the load callback reapplies the selection.
 */
package com.drabedex.preference.v3;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.drabedex.preference.R;

import filter.MediaFilter;

public final class SortMenuItemListener implements PopupMenu.OnMenuItemClickListener {
  private final SortClickListener sortClickListener;

  public SortMenuItemListener(SortClickListener sortClickListener) {
    this.sortClickListener = sortClickListener;
  }

  @Override
  public final boolean onMenuItemClick(MenuItem menuItem) {
    if (menuItem.getItemId() == R.id.cxPref_ringtoneMenu_sortByTitle) {
      sortClickListener.preference.sortBy = "title";
    } else if (menuItem.getItemId() == R.id.cxPref_ringtoneMenu_sortByArtist) {
      sortClickListener.preference.sortBy = "artist";
    } else if (menuItem.getItemId() == R.id.cxPref_ringtoneMenu_sortByDuration) {
      sortClickListener.preference.sortBy = "duration";
    } else {
      sortClickListener.preference.sortBy = "";
    }
    sortClickListener.preference.sharedPreferences.edit()
        .putString(sortClickListener.preference.getKey() + "_sortBy",
            sortClickListener.preference.sortBy).apply();
    MediaFilter query = new MediaFilter();
    query.sortOrder = sortClickListener.preference.sortBy;
    query.mediaSource = sortClickListener.preference.storage;
    sortClickListener.preference.queryRingtones(query);
    // Returning true marks the click as handled.
    return true;
  }
}
