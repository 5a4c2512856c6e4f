package eula;

import ui.eula.EulaPreferences;

/**
 * EULA state used by the EULA dialog: the acceptance flag is read through EulaPreferences.
 */
public class EulaActions extends EulaPreferences {

    public EulaActions() {
    }
}
