package app.settings3;

import app.prefs.AppSettings;

/**
 * Mutable holder. The settings field stays null until it is assigned.
 */
public final class SettingsHolder {
    public AppSettings settings;
}
