/*
 * EULA dialog fragment that adds only one thing: a new EulaActions returned on each
 * createEulaActions call.
 */
package app.dialogs;

import eula.EulaActions;
import ui.eula.EulaDialogFragment;

public class SimpleDialog extends EulaDialogFragment
{
    public SimpleDialog() {
    }

    @Override
    public final EulaActions createEulaActions() {
        return new EulaActions();
    }
}
