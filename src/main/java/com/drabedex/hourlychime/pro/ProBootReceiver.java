/*
 * Subclass of EulaActivity with no members; the pro config uses it as its EULA activity.
 */
package com.drabedex.hourlychime.pro;

import app.chime.ui.EulaActivity;

public class ProBootReceiver extends EulaActivity {
}
