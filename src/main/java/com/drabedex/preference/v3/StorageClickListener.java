/*
 * Opens the storage popup anchored to the preference's storage button and bolds the entry for the
 * current MediaSource; anything other than INTERNAL or EXTERNAL, including null, bolds Both. Item
 * clicks go to a StorageMenuItemListener built with this object.
 */
package com.drabedex.preference.v3;

import android.text.Html;
import android.text.Spanned;
import android.view.View;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.widget.PopupMenu;

import com.drabedex.preference.R;

import filter.MediaFilter;

public final class StorageClickListener implements View.OnClickListener {
  /**
   * Package-private so that StorageMenuItemListener can reach the preference.
   */
  final RingtonePreference preference;

  public StorageClickListener(RingtonePreference preference) {
    this.preference = preference;
  }

  @Override
  public final void onClick(View v) {
    PopupMenu popupMenu = new PopupMenu(preference.getContext(), preference.storageButton);
    new SupportMenuInflater(preference.getContext()).inflate(
        R.menu.cx_pref_menu_ringtone_storage, popupMenu.getMenu());
    if (MediaFilter.MediaSource.INTERNAL.equals(preference.storage)) {
      Spanned sortText = Html.fromHtml(
          "<b>" + preference.getContext().getString(R.string.cx_preferences_ringtone_storage_internal) +
              "</b>");
      popupMenu.getMenu().findItem(R.id.cxPref_ringtoneMenu_storageInternal).setTitle(sortText);
    } else if (MediaFilter.MediaSource.EXTERNAL.equals(preference.storage)) {
      Spanned sortText = Html.fromHtml(
          "<b>" + preference.getContext().getString(R.string.cx_preferences_ringtone_storage_external) +
              "</b>");
      popupMenu.getMenu().findItem(R.id.cxPref_ringtoneMenu_storageExternal).setTitle(sortText);
    } else {
      Spanned sortText = Html.fromHtml(
          "<b>" + preference.getContext().getString(R.string.cx_preferences_ringtone_storage_both) +
              "</b>");
      popupMenu.getMenu().findItem(R.id.cxPref_ringtoneMenu_storageBoth).setTitle(sortText);
    }
    popupMenu.setOnMenuItemClickListener(new StorageMenuItemListener(this));
    popupMenu.show();
  }
}
