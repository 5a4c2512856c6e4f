/*
 * Drawer callback for the link entry. When onDismissed fires, it builds a URL from a string
 * resource and hands it to any app that can view it.
 */
package app.chime.ui;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import app.fragments.ChangerHost;
import app.navdrawer.NavDrawerToggle;
import resources.StringIds;

public final class OpenLinkListener implements NavDrawerToggle.DrawerItemCallback {
   public final NavigationDrawerActivity activity;

   public OpenLinkListener(NavigationDrawerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onDismissed() {
      NavigationDrawerActivity activity = this.activity;
      ChangerHost helper = activity.helper;
      // The resource string is used as a format pattern, with this listener as its only argument.
      String url = String.format(helper.config.resources.getString(helper.host, StringIds.toglf_eesloLwas), this);
      Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
      // No handler is checked for first; startActivity throws ActivityNotFoundException if no app
      // can view the URI.
      activity.startActivity(intent);
   }

   @Override
   public final boolean matches(Fragment fragment) {
      // Returning false means no shown fragment is ever tied to this entry.
      return false;
   }
}
