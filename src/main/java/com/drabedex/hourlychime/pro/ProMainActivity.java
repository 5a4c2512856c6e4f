/*
 * Subclass of NavigationDrawerActivity with no members; configured as the main and launch
 * activity.
 */
package com.drabedex.hourlychime.pro;

import app.chime.ui.NavigationDrawerActivity;

public class ProMainActivity extends NavigationDrawerActivity {
}
