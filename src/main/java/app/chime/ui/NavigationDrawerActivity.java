/*
 * Runs a toolbar, a DrawerLayout and a NavigationView together through a NavigationDrawerToggle
 * that maps drawer menu ids to callbacks. onCreate finds the views and installs the toolbar as the
 * action bar. It then relabels five menu entries, registers their callbacks, hides two entries and
 * shows the start screen on a fresh launch. onConfirm and onDismiss switch between a locked drawer
 * with a back arrow and an unlocked drawer with its usual indicator. The home button and the back
 * key follow whichever of those states is current.
 */
package app.chime.ui;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import app.callbacks.ActionListener;
import app.fragments.ChangerHost;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import resources.StringIds;
import util.ResourceStrings;
import app.toolbar.ToolbarHost;

import java.util.ArrayList;
import java.util.Locale;

public abstract class NavigationDrawerActivity extends MainActivityBase implements ActionListener, ToolbarHost {
   public DrawerLayout drawerLayout;
   /**
    * Created in onCreate, so onConfirm, onDismiss, onPostCreate and the configuration callback all
    * depend on onCreate having run first.
    */
   public NavigationDrawerToggle drawerToggle;
   public NavigationView navigationView;
   public Toolbar toolbar;
   /**
    * Holds the last title passed to setTitle, even when no action bar exists to show it.
    */
   public CharSequence title;

   // Locks the drawer and shows a white back arrow instead of the drawer indicator
   @Override
   public final void onConfirm() {
      // Reversed by onDismiss, which unlocks with mode 0 and turns the drawer indicator back on.
      this.drawerLayout.setDrawerLockMode(1);
      this.drawerToggle.setDrawerIndicatorEnabled(false);
      // mutate gives this drawable its own state, so the white tint does not spread to other uses
      // of the same resource drawable.
      Drawable abc_ic_ab_back_material = ContextCompat.getDrawable(this, DrawableRes.abc_ic_ab_back_material).mutate();
      DrawableCompat.setTint(abc_ic_ab_back_material, ContextCompat.getColor(this, android.R.color.white));
      // A custom icon survives configuration changes; the toggle shows it at once because the
      // drawer indicator is off.
      this.drawerToggle.setHomeAsUpIndicator(abc_ic_ab_back_material);

   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.toolbar = (Toolbar)this.findViewById(IdRes.dhgm_qnemscd);
      // The toolbar has to become the support action bar first; before that getSupportActionBar
      // returns null and the next two calls would fail.
      this.getDelegate().setSupportActionBar(this.toolbar);
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      this.getSupportActionBar().setHomeButtonEnabled(true);
      this.drawerLayout = (DrawerLayout)this.findViewById(IdRes.uyyvfo_bbpqgh);
      this.drawerLayout.setStatusBarBackgroundColor(ContextCompat.getColor(this, ColorRes.toglf_rjbkwepnz));
      this.navigationView = (NavigationView)this.findViewById(IdRes.clds_aqqxvt);
      // Entry titles come from ResourceStrings at runtime and replace whatever the menu resource
      // declared.
      this.navigationView.getMenu().findItem(IdRes.MlltMxhd_tjuara).setTitle(ResourceStrings.getString(this, StringIds.toglf_luolNmjvoekpmmTxai_Cjuara));
      this.navigationView.getMenu().findItem(IdRes.toglf_lqjeMqbh_hfuysf).setTitle(ResourceStrings.getString(this, StringIds.te_hbm_tpecfs));
      this.navigationView.getMenu().findItem(IdRes.MlltMxhd_MqdsCicehv).setTitle(ResourceStrings.getString(this, StringIds.te_mbshwbkkab_usilCzzkzn));
      this.navigationView.getMenu().findItem(IdRes.MlltMxhd_ktmbfteklAoq).setTitle(ResourceStrings.getString(this, StringIds.kprkf_shbeuxogmAgw));
      this.navigationView.getMenu().findItem(IdRes.MlltMxhd_jwbdbzx).setTitle(ResourceStrings.getString(this, StringIds.te_mbshwbkkab_Sygwmqu));
      // The result of this language check is not used
      "pl".equalsIgnoreCase(Locale.getDefault().getLanguage());

      // Built only after drawerLayout and navigationView are found, because the toggle is given
      // both.
      this.drawerToggle = new NavigationDrawerToggle(this, this.helper, this.drawerLayout, this.navigationView);
      // MenuTarget is an inner class of the toggle, so each one is bound to this toggle through
      // drawerToggle.new; the link entry gets an OpenLinkListener instead.
      this.drawerToggle.fragmentCallbacks.put(IdRes.MlltMxhd_tjuara, this.drawerToggle.new MenuTarget(6));
      this.drawerToggle.fragmentCallbacks.put(IdRes.MlltMxhd_MqdsCicehv, this.drawerToggle.new MenuTarget(14));
      this.drawerToggle.fragmentCallbacks.put(IdRes.MlltMxhd_jwbdbzx, new OpenLinkListener(this));
      this.drawerToggle.fragmentCallbacks.put(IdRes.MlltMxhd_ktmbfteklAoq, this.drawerToggle.new MenuTarget(7));
      this.drawerToggle.fragmentCallbacks.put(IdRes.toglf_lqjeMqbh_hfuysf, this.drawerToggle.new MenuTarget(15));
      // Hide two of the drawer entries
      for (MenuItem item : (ArrayList<MenuItem>)this.drawerToggle.menuItems) {
         if (item.getItemId() == IdRes.toglf_lqjeMqbh_hfuysf) {
            item.setVisible(false);
         }
      }

      for (MenuItem item : (ArrayList<MenuItem>)this.drawerToggle.menuItems) {
         if (item.getItemId() == IdRes.MlltMxhd_MqdsCicehv) {
            item.setVisible(false);
         }
      }

      // The listener is attached only after every callback is registered, so no selection arrives
      // before the map is filled.
      this.navigationView.setNavigationItemSelectedListener(this.drawerToggle);
      // A null bundle means a fresh launch, so the start screen is shown only then and not when
      // the activity is recreated from saved state.
      if (bundle == null) {
         ((ChangerHost)this.helper).fragmentChanger.showFragment(ResourceStrings.startScreen);
      }

   }

   /**
    * onPostCreate runs after saved state is restored, so syncing here matches the indicator to the
    * drawer's restored open or closed state.
    */
   @Override
   public final void onPostCreate(Bundle bundle) {
      super.onPostCreate(bundle);
      this.drawerToggle.syncState();
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      boolean handled;
      // 16908332 is android.R.id.home, the toolbar's home button. Lock mode 0 means unlocked, so
      // the button opens or closes the drawer. While onConfirm holds the drawer locked, the button
      // acts as the back arrow it shows.
      if (item.getItemId() == 16908332) {
         if (this.drawerLayout.getDrawerLockMode(this.navigationView) == 0) {
            if (this.drawerLayout.isDrawerOpen(this.navigationView)) {
               this.drawerLayout.closeDrawer(this.navigationView, true);
            } else {
               this.drawerLayout.openDrawer(this.navigationView);
            }
         } else {
            this.onBackPressed();
         }

         // Home is reported as handled in both branches, so the superclass never sees it.
         handled = true;
      } else {
         handled = super.onOptionsItemSelected(item);
      }

      return handled;
   }

   @Override
   public final void onBackPressed() {
      // An open drawer takes the back press first, and only a closed drawer lets the activity go
      // back.
      if (this.drawerLayout.isDrawerOpen(this.navigationView)) {
         this.drawerLayout.closeDrawer(this.navigationView, true);
      } else {
         super.onBackPressed();
      }

   }

   @Override
   public final void onConfigurationChanged(Configuration configuration) {
      super.onConfigurationChanged(configuration);
      // The default indicator is reloaded for the new configuration unless a custom icon was set
      // in onConfirm.
      this.drawerToggle.onConfigurationChanged(configuration);
   }

   @Override
   public final void onDismiss() {
      this.drawerLayout.setDrawerLockMode(0);
      this.drawerToggle.setDrawerIndicatorEnabled(true);
   }

   @Override
   public final void setTitle(CharSequence sequence) {
      this.title = sequence;
      // The null check covers calls made before onCreate installs the toolbar as the action bar.
      if (this.getSupportActionBar() != null) {
         this.getSupportActionBar().setTitle(this.title);
      }

   }

   @Override
   public final void setToolbarElevation() {
      // Unit 1 is dip, so the 4 is scaled by screen density; at density 2.0 the elevation is 8
      // pixels.
      this.toolbar.setElevation(TypedValue.applyDimension(1, 4.0F, this.getResources().getDisplayMetrics()));
   }
}
