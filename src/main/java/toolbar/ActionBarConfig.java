package toolbar;

/**
 * How BaseAppActivity sets up the action bar of a simple activity.
 */
public class ActionBarConfig {
    /** Shows the up arrow, which leads back to the main activity. */
    public boolean displayHomeAsUp = true;
}
