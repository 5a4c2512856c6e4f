package app.toolbar;

/**
 * An activity whose toolbar can be raised above the content below it.
 */
public interface ToolbarHost {
   void setToolbarElevation();
}
