/*
 * A single test checks what starting the application leaves behind. It checks the configuration
 * classes and action on the application instance, the exact set of notification channels, the
 * translations instance and its URL, and a log file in the cache directory that really receives
 * written lines.
 */
package com.drabedex.hourlychime.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.drabedex.hourlychime.application.ChimeApplication;
import com.drabedex.hourlychime.pro.service.alarmclock.AlarmClockAlarmReceiver;
import com.drabedex.hourlychime.pro.service.alarmclock.AlarmClockMonitor;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import logging.FileLogger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import translation.AppTranslations;

/** The manifest's Application starts the program: config, notification channels, log file, translations. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {
    @Test
    public void manifestApplicationSetsUpConfigChannelsLogAndTranslations() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ProChimeApplication);
        // The static instance must be the very application object that Robolectric created, not a
        // copy.
        assertSame(app, ChimeApplication.instance);
        assertEquals(ProMainActivity.class, ChimeApplication.instance.config.mainActivityClass);
        assertEquals(AlarmClockAlarmReceiver.class, ChimeApplication.instance.config.alarmReceiverClass);
        assertEquals(AlarmClockMonitor.class, ChimeApplication.instance.config.monitorClass);
        assertEquals("com.drabedex.hourlychime.pro.ACTION_START_HOURLY_CHIME", ChimeApplication.instance.config.startChimeAction);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Set<String> ids = new HashSet<>();
        for (NotificationChannel c : nm.getNotificationChannels()) {
            ids.add(c.getId());
        }
        // Set equality fails on a missing channel and on any extra channel.
        assertEquals(Set.of("cxchime_running_app", "cxchime_ringing_chime", "cxchime"), ids);

        assertNotNull(AppTranslations.instance);
        // Under test, translations are fetched from a loopback address.
        assertTrue(AppTranslations.instance.url.startsWith("http://127.0.0.1:"));

        File log = new File(app.getCacheDir(), "logs.txt");
        assertEquals(log, FileLogger.getInstance().logFile);
        FileLogger.getInstance().log("start checked");
        // Waiting on an empty task lets the write queued before it run before the file is read.
        // This relies on the logger's executor running tasks in the order they were submitted.
        FileLogger.getInstance().executor.submit(() -> { }).get();
        // The logger writes a "| " separator before each message.
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains("| start checked"));
    }
}
