/*
 * On each click, reads a link URL from a string resource through the owning SettingsFragment's
 * activity and starts a view intent for it from that fragment.
 */
package app.settings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import resources.StringIds;
import util.ResourceStrings;

public final class OpenLinkClickListener implements View.OnClickListener {

  public final SettingsFragment fragment;

  public OpenLinkClickListener(SettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    String url = ResourceStrings.getString(fragment.getActivity(), StringIds.te_qfxcPifpqSgixv_bdtzqyqkkabLqrb);
    fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
  }
}
