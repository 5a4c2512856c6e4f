/*
 * Declares an empty final subclass of FragmentRouter that adds no members.
 */
package app.chime.theme;

import app.fragments.FragmentRouter;

public final class AppTheme extends FragmentRouter {
}
