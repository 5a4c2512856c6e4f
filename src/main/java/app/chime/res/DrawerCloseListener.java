package app.chime.res;

/**
 * A screen in the main activity's container that is told when the navigation drawer is opened
 * over it.
 */
public interface DrawerCloseListener {
   void onDrawerClosed();
}
