/*
 * Declares a concrete service class that adds nothing to BaseAlarmClockService and inherits all of
 * its behaviour.
 */
package com.drabedex.hourlychime.pro.service.alarmclock;

import app.core.chime.service.BaseAlarmClockService;

public class AlarmClockIntentService extends BaseAlarmClockService {
}
