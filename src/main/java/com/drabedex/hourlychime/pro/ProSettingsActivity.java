/*
 * Subclass of BaseActivity with no members; configured as the settings activity.
 */
package com.drabedex.hourlychime.pro;

import app.chime.ui.BaseActivity;

public class ProSettingsActivity extends BaseActivity {
}
