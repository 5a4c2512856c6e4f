/*
 * Subclass of ChimeNotificationService with no members; configured as the alarm receiver class.
 */
package com.drabedex.hourlychime.pro.service.alarmclock;

import app.alarm.ChimeNotificationService;

public class AlarmClockAlarmReceiver extends ChimeNotificationService {
}
