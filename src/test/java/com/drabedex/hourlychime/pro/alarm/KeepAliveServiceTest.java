/*
 * Checks when AlarmClockBackgroundService goes foreground and how it arranges to come back.
 * Created with default preferences, it shows no foreground notification. With the boolean
 * preference z set and a start command, it runs in the foreground under id 1026. Removing its task
 * then leaves an elapsed-realtime wakeup alarm whose pending intent starts that same service
 * again.
 */
package com.drabedex.hourlychime.pro.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.drabedex.hourlychime.pro.service.alarmclock.AlarmClockBackgroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/** The keep-alive service. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveServiceTest {
    @Test
    public void goesForegroundWithZAndArmsItsRestartWhenItsTaskIsRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<AlarmClockBackgroundService> plain = Robolectric.buildService(AlarmClockBackgroundService.class).create();
        assertEquals(0, shadowOf(plain.get()).getLastForegroundNotificationId());
        // Destroyed before z is written, so only the next instance can react to the preference.
        plain.destroy();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("z", true).commit();
        AlarmClockBackgroundService keepAlive = Robolectric.buildService(AlarmClockBackgroundService.class).create().startCommand(0, 1).get();
        assertEquals(1026, shadowOf(keepAlive).getLastForegroundNotificationId());
        keepAlive.onTaskRemoved(new Intent());
        // getNextScheduledAlarm takes the alarm off the shadow's list, unlike
        // peekNextScheduledAlarm, which leaves it there.
        ShadowAlarmManager.ScheduledAlarm restart = Chimes.alarms(app).getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, restart.getType());
        // The restart goes through a pending intent that starts a service, not one that sends a
        // broadcast or opens an activity.
        assertTrue(shadowOf(restart.operation).isService());
        assertEquals(AlarmClockBackgroundService.class.getName(), shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());
    }
}
