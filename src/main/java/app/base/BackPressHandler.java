/*
 * Lets a component report whether it consumed a back press.
 */
package app.base;

public interface BackPressHandler {
   boolean onBackPressed();
}
