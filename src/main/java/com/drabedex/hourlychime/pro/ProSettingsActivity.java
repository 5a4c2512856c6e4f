package com.drabedex.hourlychime.pro;

import ui.BaseActivity;

/**
 * Registered as settingsActivityClass; adds nothing to BaseActivity.
 */
public class ProSettingsActivity extends BaseActivity {
}
