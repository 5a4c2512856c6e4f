/*
 * Adds drawer item callbacks to the navigation drawer toggle. A MenuTarget matches the fragment
 * whose class carries a ScreenId equal to its menu id, and when dismissed it calls navigateTo on
 * controller's fragmentChanger and then trims the back stack. MenuTarget is an inner class, so it
 * reads the enclosing controller only at dismissal, and controller must be assigned by then.
 */
package app.drawer;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.base.BaseHelper;
import app.base.ScreenId;

import app.fragments.ChangerHost;
import app.navdrawer.NavDrawerToggle;

import com.drabedex.android.app.BaseFragmentChanger;
import com.google.android.material.navigation.NavigationView;

public class DrawerNavigator extends NavDrawerToggle
{
    public DrawerNavigator(BaseHelper baseHelper, DrawerLayout drawerLayout, NavigationView navigationView)
    {
        super(baseHelper, drawerLayout, navigationView);
    }

    public ChangerHost controller;

    public final class MenuTarget implements NavDrawerToggle.DrawerItemCallback
    {
        private final int menuId;

        public MenuTarget(int id)
        {
            this.menuId = id;
        }

        @Override
        public boolean matches(Fragment f)
        {
            // A fragment class without a ScreenId annotation keeps -1, so it matches only a
            // MenuTarget built with -1.
            int id = -1;
            ScreenId screenId = f.getClass().getAnnotation(ScreenId.class);
            if (screenId != null)
            {
                id = screenId.value();
            }
            return menuId == id;
        }

        @Override
        public void onDismissed()
        {
            controller.fragmentChanger.navigateTo(menuId);
            // Drop everything above the root entry of the back stack
            BaseFragmentChanger baseFragmentChanger = controller.fragmentChanger;
            // This runs after navigateTo and calls pop until one entry is left; a stack already of
            // size 0 or 1 is left as it is.
            while (baseFragmentChanger.stack.size() > 1)
            {
                baseFragmentChanger.stack.pop();
            }
        }
    }
}
