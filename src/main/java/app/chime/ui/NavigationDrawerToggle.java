/*
 * Extends DrawerNavigator and keeps the activity so it can reach the activity's fragment changer.
 * When the drawer opens, it looks up the fragment in the main container, and if that fragment
 * implements DrawerCloseListener, its onDrawerClosed callback runs.
 */
package app.chime.ui;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.chime.res.DrawerCloseListener;
import app.drawer.DrawerNavigator;
import app.fragments.ChangerHost;
import app.res.IdRes;

import com.google.android.material.navigation.NavigationView;

/**
 * Drawer navigator that notifies the fragment shown in the container when the drawer opens.
 */
public final class NavigationDrawerToggle extends DrawerNavigator {
   public final NavigationDrawerActivity drawerCallbacks;

   public NavigationDrawerToggle(NavigationDrawerActivity activity, ChangerHost host, DrawerLayout layout, NavigationView view) {
      super(host, layout, view);
      this.drawerCallbacks = activity;
      // The host is kept as the inherited controller as well as being passed to super.
      this.controller = host;
   }

   @Override
   public final void onDrawerOpened(View view) {
      Fragment fragment = ((ChangerHost)this.drawerCallbacks.helper).fragmentChanger.fragmentManager.findFragmentById(IdRes.dhgm_izoDvvmwya);
      // instanceof is false for null, so an empty container makes this a no-op.
      if (fragment instanceof DrawerCloseListener) {
         ((DrawerCloseListener)fragment).onDrawerClosed();
      }

   }
}
