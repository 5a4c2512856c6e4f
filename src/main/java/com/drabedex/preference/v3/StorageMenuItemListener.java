/*
 * Applies a storage choice by mapping the clicked id to a MediaSource, with any other id falling
 * back to BOTH. It saves the constant's name under "<key>_storage", which setKey reads back, and
 * reloads the full list with the current sort order.
 */
package com.drabedex.preference.v3;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.drabedex.preference.R;

import filter.MediaFilter;

public final class StorageMenuItemListener implements PopupMenu.OnMenuItemClickListener {
  private final StorageClickListener storageClickListener;

  public StorageMenuItemListener(StorageClickListener storageClickListener) {
    this.storageClickListener = storageClickListener;
  }

  @Override
  public final boolean onMenuItemClick(MenuItem menuItem) {
    if (menuItem.getItemId() == R.id.cxPref_ringtoneMenu_storageInternal) {
      storageClickListener.preference.storage = MediaFilter.MediaSource.INTERNAL;
    } else if (menuItem.getItemId() == R.id.cxPref_ringtoneMenu_storageExternal) {
      storageClickListener.preference.storage = MediaFilter.MediaSource.EXTERNAL;
    } else {
      storageClickListener.preference.storage = MediaFilter.MediaSource.BOTH;
    }

    // Saves the name with apply, so an unrecognized stored value can only appear if written from
    // elsewhere.
    storageClickListener.preference.sharedPreferences.edit()
        .putString(storageClickListener.preference.getKey() + "_storage",
            storageClickListener.preference.storage.name()).apply();
    MediaFilter query = new MediaFilter();
    query.sortOrder = storageClickListener.preference.sortBy;
    query.mediaSource = storageClickListener.preference.storage;
    storageClickListener.preference.queryRingtones(query);
    return true;
  }
}
