/*
 * Subclass of KeepAliveService with no members; configured as the background service class.
 */
package com.drabedex.hourlychime.pro.service.alarmclock;

import app.alarm.KeepAliveService;

public class AlarmClockBackgroundService extends KeepAliveService {
}
