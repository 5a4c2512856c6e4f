/*
 * Pro variant of the application that fills the shared AppConfig with its own theme, activities,
 * receivers, services and intent action names. ChimeApplication calls configure once in onCreate,
 * before channels, Firebase and translations are set up, so these values are already in place for
 * that setup.
 */
package com.drabedex.hourlychime.pro;

import app.chime.theme.AppTheme;
import config.AppConfig;

import com.drabedex.hourlychime.application.ChimeApplication;
import com.drabedex.hourlychime.pro.service.alarmclock.AlarmClockAlarmReceiver;
import com.drabedex.hourlychime.pro.service.alarmclock.AlarmClockBackgroundService;
import com.drabedex.hourlychime.pro.service.alarmclock.AlarmClockMonitor;
import com.drabedex.hourlychime.pro.service.alarmclock.AlarmClockSpeechService;

public class ProChimeApplication extends ChimeApplication {
    @Override
    public final void configure(AppConfig appConfig) {
        appConfig.theme = new AppTheme();
        // The same activity serves as both the main and the launch screen.
        appConfig.mainActivityClass = ProMainActivity.class;
        appConfig.launchActivityClass = ProMainActivity.class;
        appConfig.settingsActivityClass = ProSettingsActivity.class;
        appConfig.alarmReceiverClass = AlarmClockAlarmReceiver.class;
        // Action strings are scoped under this package's name.
        appConfig.startChimeAction = "com.drabedex.hourlychime.pro.ACTION_START_HOURLY_CHIME";
        appConfig.stopChimeAction = "com.drabedex.hourlychime.pro.ACTION_STOP_HOURLY_CHIME";
        appConfig.backgroundServiceClass = AlarmClockBackgroundService.class;
        appConfig.monitorClass = AlarmClockMonitor.class;
        appConfig.startTtsAction = "com.drabedex.hourlychime.pro.ACTION_START_TTS";
        appConfig.speechServiceClass = AlarmClockSpeechService.class;
        appConfig.toggleChimeAction = "com.drabedex.hourlychime.pro.TOGGLE_CHIME";
        appConfig.eulaActivityClass = ProBootReceiver.class;
    }
}
