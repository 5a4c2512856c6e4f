/*
 * Subclass of ChimeForegroundConfig that adds no members or overrides of its own.
 */
package com.drabedex.hourlychime.pro.service.alarmclock;

import app.alarm.ChimeForegroundConfig;

public class AlarmClockSettingsActivity extends ChimeForegroundConfig {
}
