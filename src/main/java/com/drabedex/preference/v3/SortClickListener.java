/*
 * Opens the sort popup anchored to the preference's sort button and bolds the entry that matches
 * the current sortBy; any other value, including "", bolds Default. Item clicks go to a
 * SortMenuItemListener, which reaches the preference through this object's field.
 */
package com.drabedex.preference.v3;

import android.text.Html;
import android.text.Spanned;
import android.view.View;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.widget.PopupMenu;

import com.drabedex.preference.R;

public final class SortClickListener implements View.OnClickListener {
  /**
   * Kept package-private so that SortMenuItemListener can read and update the preference.
   */
  final RingtonePreference preference;

  public SortClickListener(RingtonePreference preference) {
    this.preference = preference;
  }

  @Override
  public final void onClick(View v) {
    PopupMenu popupMenu = new PopupMenu(preference.getContext(), preference.sortButton);
    new SupportMenuInflater(preference.getContext()).inflate(
        R.menu.cx_pref_menu_ringtone_sort, popupMenu.getMenu());
    // Only the entry for the active order is replaced with a bold title; the others keep their
    // titles from the menu resource.
    if ("title".equals(preference.sortBy)) {
      Spanned sortText = Html.fromHtml(
          "<b>" + preference.getContext().getString(R.string.cx_preferences_ringtone_sortBy_title) +
              "</b>");
      popupMenu.getMenu().findItem(R.id.cxPref_ringtoneMenu_sortByTitle).setTitle(sortText);
    } else if ("artist".equals(preference.sortBy)) {
      Spanned sortText = Html.fromHtml(
          "<b>" + preference.getContext().getString(R.string.cx_preferences_ringtone_sortBy_artist) +
              "</b>");
      popupMenu.getMenu().findItem(R.id.cxPref_ringtoneMenu_sortByArtist).setTitle(sortText);
    } else if ("duration".equals(preference.sortBy)) {
      Spanned sortText = Html.fromHtml(
          "<b>" + preference.getContext().getString(R.string.cx_preferences_ringtone_sortBy_duration) +
              "</b>");
      popupMenu.getMenu().findItem(R.id.cxPref_ringtoneMenu_sortByDuration).setTitle(sortText);
    } else {
      Spanned sortText = Html.fromHtml(
          "<b>" + preference.getContext().getString(R.string.cx_preferences_ringtone_sortBy_default) +
              "</b>");
      popupMenu.getMenu().findItem(R.id.cxPref_ringtoneMenu_sortByDefault).setTitle(sortText);
    }
    popupMenu.setOnMenuItemClickListener(new SortMenuItemListener(this));
    popupMenu.show();
  }
}
