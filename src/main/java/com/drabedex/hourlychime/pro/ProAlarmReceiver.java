/*
 * Subclass of WidgetConfigActivity that adds no members or overrides.
 */
package com.drabedex.hourlychime.pro;

import app.chime.ui.WidgetConfigActivity;

public class ProAlarmReceiver extends WidgetConfigActivity {
}
