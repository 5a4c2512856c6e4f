/*
 * Holds one public, mutable RatingHelper reference that nothing here initialises.
 */
package app.settings3;

import app.rating.RatingHelper;

public final class SettingsHolder {
    public RatingHelper settings;
}
