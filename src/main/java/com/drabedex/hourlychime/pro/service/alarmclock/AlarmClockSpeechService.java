/*
 * Subclass of SpeechService with no members; configured as the speech service class.
 */
package com.drabedex.hourlychime.pro.service.alarmclock;

import app.alarm.SpeechService;

public class AlarmClockSpeechService extends SpeechService {
}
