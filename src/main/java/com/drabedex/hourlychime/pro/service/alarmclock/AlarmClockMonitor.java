/*
 * Subclass of WakeReceiver with no members; configured as the monitor class.
 */
package com.drabedex.hourlychime.pro.service.alarmclock;

import app.alarm.WakeReceiver;

public class AlarmClockMonitor extends WakeReceiver {
}
