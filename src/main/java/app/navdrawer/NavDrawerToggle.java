/*
 * Links a NavigationView's menu to fragment navigation. A tap stores the item's DrawerItemCallback
 * and closes the drawer, and the callback runs once the drawer reports it is closed. A listener on
 * the host's fragment changer keeps the checked state of the leaf menu items in step with the
 * shown fragment.
 */
package app.navdrawer;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.base.BaseHelper;
import app.base.Strings;
import app.fragments.ChangerHost;
import app.listenerproxy.ListenerProxy;

import com.drabedex.android.app.BaseFragmentChanger;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NavDrawerToggle extends ActionBarDrawerToggle implements NavigationView.OnNavigationItemSelectedListener
{
	/**
	 * Keyed by menu item id and empty at first; items without an entry neither act nor get
	 * checked.
	 */
	public final HashMap<Integer, DrawerItemCallback> fragmentCallbacks;
	public final DrawerLayout                         drawerLayout;
	public final ArrayList<MenuItem>                  menuItems;
	public final NavigationView navigationView;
	/**
	 * Null when no tap is waiting or when the tapped id has no callback.
	 */
	public       DrawerItemCallback pendingCallback;

	public NavDrawerToggle(BaseHelper h, DrawerLayout drawerLayout, NavigationView navigationView)
	{
        super(((ChangerHost)h).host, drawerLayout, Strings.drawer_open, Strings.drawer_close);
		fragmentCallbacks = new HashMap<>();
		FragmentChangeListener listener = new FragmentChangeListener(this);
		this.drawerLayout = drawerLayout;
		this.navigationView = navigationView;

		Menu menu = navigationView.getMenu();
		this.menuItems = new ArrayList<>();
		collectMenuItems(menu, this.menuItems);
		ListenerProxy listenerProxy = ((ChangerHost)h).fragmentChanger.listeners;
		// Locks the shared list for the add, serialising it with other code that locks the same
		// list.
		synchronized (listenerProxy.listeners) {
			listenerProxy.listeners.add(listener);
		}
		// Makes the DrawerLayout call onDrawerClosed, which runs any pending tap.
		drawerLayout.setDrawerListener(this);
	}

	/**
	 * Works depth-first: an item with a submenu is replaced by its submenu's items, so only leaves
	 * are kept, in menu order.
	 */
	public static void collectMenuItems(Menu menu, ArrayList<MenuItem> items) {
		for (int i = 0, size = menu.size(); i < size; i++) {
			MenuItem item = menu.getItem(i);
			if (item.hasSubMenu()) {
				collectMenuItems(item.getSubMenu(), items);
			} else {
				items.add(item);
			}
		}
	}

	/**
	 * A tap keeps the item's action and closes the drawer; the action runs in onDrawerClosed. The
	 * checked item is left to the FragmentChangeListener, which follows the shown screen.
	 */
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		pendingCallback = fragmentCallbacks.get(item.getItemId());
		drawerLayout.closeDrawer(navigationView);
		return false;
	}

	@Override
	public final void onDrawerClosed(View drawerView) {
		// Clearing afterwards stops a later close without a new tap from running the callback
		// again.
		if (pendingCallback != null) {
			pendingCallback.onDismissed();
			pendingCallback = null;
		}
	}

	public interface DrawerItemCallback {
		boolean matches(Fragment fragment);

		void onDismissed();
	}

	// Checks the menu item whose callback matches the newly shown fragment.
	public final class FragmentChangeListener implements BaseFragmentChanger.OnChangeFragmentListener {
		public final NavDrawerToggle toggle;

		public FragmentChangeListener(NavDrawerToggle toggle) {
			this.toggle = toggle;
		}

		@Override
		public final void onChangeFragment(Fragment fragmentFrom, Fragment fragmentTo)
		{
			// Stays -1 when nothing matches fragmentTo. For example, callbacks {5: A, 7: B} where
			// only B matches give 7, so item 7 is checked and all others unchecked. HashMap order
			// is unspecified, so with two matches either id may win.
			int fragmentMenuItemId = -1;
            for (Map.Entry<Integer, DrawerItemCallback> e : toggle.fragmentCallbacks.entrySet())
            {
                if (e.getValue().matches(fragmentTo))
                {
                    fragmentMenuItemId = e.getKey();
                    break;
                }
            }

			for (MenuItem item : toggle.menuItems) {
				if (item.getItemId() == fragmentMenuItemId) {
					item.setChecked(true);
				} else {
					item.setChecked(false);
				}
			}
		}
	}
}
