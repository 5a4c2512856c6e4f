package app.navigation;

/**
 * The screen type last asked for or shown.
 */
public final class NavigationState {
    public static int currentScreen;
}
