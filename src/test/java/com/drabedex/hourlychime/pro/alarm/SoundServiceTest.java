/*
 * Drives the alarm sound service AlarmClockAlarmReceiver from a real chime firing. The setup
 * stores a chime ten minutes ahead and lets ChimeScheduler arm it. It then fires that alarm and
 * builds the service from the intent the firing started. Each test steps simulated time through
 * run, which moves the clock in 50 ms steps and drains the service's playback looper and then the
 * main looper, so playback, completion and stop work happen in order. Assertions read the shadow
 * media player, the alarm stream volume, vibration, the ringing notification under id 1024 and the
 * count of end-of-song broadcasts.
 */
package com.drabedex.hourlychime.pro.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;

import app.chime2.ChimeAlarm;
import chime.scheduler.ChimeScheduler;

import com.drabedex.hourlychime.pro.service.alarmclock.AlarmClockAlarmReceiver;

import sound.MediaPlayerActions;
import util.ResourceStrings;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

/** The sound service playing a chime's sound. */
@RunWith(RobolectricTestRunner.class)
public class SoundServiceTest {
    /** 200 ms of sound (1600 samples at 8 kHz). */
    private static final String SOUND = new File("src/test/java/com/drabedex/hourlychime/pro/alarm/chime.wav").getAbsolutePath();

    private Application app;
    private AudioManager audio;
    private NotificationManager notifications;
    /**
     * Kept so a test can send further start commands to, or destroy, the same service instance the
     * setup started.
     */
    private ServiceController<AlarmClockAlarmReceiver> controller;
    private AlarmClockAlarmReceiver service;

    /** A chime that plays the sound twice at full volume fires, and its service starts with the intent the chime sent. */
    @Before
    public void chimeFires() {
        app = RuntimeEnvironment.getApplication();
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Gives the shadow player a 200 ms length and no preparation delay for this file, which is
        // what makes each play of the sound end after 200 ms of simulated time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SOUND), new ShadowMediaPlayer.MediaInfo(200, 0));
        // Starts the alarm stream at 3, so the tests can see the service raise it to the maximum
        // while ringing and put 3 back afterwards.
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 3, 0);
        ChimeAlarm chime = Chimes.chime(app, Chimes.category(app), 10);
        chime.sound = SOUND;
        chime.volume = 100;
        chime.month = 2;
        chime.flags.bits |= 16;
        Chimes.insert(app, chime);
        // Scheduling comes after the insert so the scheduler finds the stored row, and fire then
        // delivers the alarm it armed.
        ChimeScheduler.scheduleNextChime(app);
        Chimes.fire(app);
        // Built with the very intent the fired alarm started, so whatever extras the alarm path
        // put on it reach onStartCommand.
        controller = Robolectric.buildService(AlarmClockAlarmReceiver.class, shadowOf(app).getNextStartedService()).create();
        service = controller.get();
        controller.startCommand(0, 1);
        // Drains both loopers once without moving the clock, so playback has begun before any test
        // looks.
        run(0);
    }

    @Test
    public void playsTheSoundTheRequestedTimesThenStopsItself() {
        ShadowMediaPlayer player = shadowOf(service.mediaPlayer);
        assertEquals(DataSource.toDataSource(SOUND), player.getDataSource());
        assertTrue(service.isPlaying());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertEquals(1f, player.getLeftVolume(), 0f);
        assertEquals(AudioManager.STREAM_ALARM, player.getAudioAttributes().getVolumeControlStream());
        assertTrue(shadowOf(vibrator()).isVibrating());
        assertEquals(1024, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("cxchime_ringing_chime", shadowOf(notifications).getNotification(1024).getChannelId());
        // 250 ms passes the end of the first 200 ms play: one end-of-song broadcast has gone out
        // and the second play is running.
        run(250);
        assertTrue(service.isPlaying());
        assertEquals(1, endsOfSong());
        // Another 200 ms, 450 ms in all, passes the end of the second play at 400 ms, so playback
        // stops after the two requested plays.
        run(200);
        assertFalse(service.isPlaying());
        assertEquals(2, endsOfSong());
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertNull(shadowOf(notifications).getNotification(1024));
        assertFalse(shadowOf(vibrator()).isVibrating());
        assertFalse(shadowOf(service).isStoppedBySelf());
        // Playback has ended but the service has not stopped itself yet; it does so within the
        // next 5 seconds of simulated time.
        run(5000);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void tappingTheRingingNotificationStopsTheServiceAtOnce() throws Exception {
        Notification ringing = shadowOf(notifications).getNotification(1024);
        // Sending the notification's content intent is what a tap on it does.
        ringing.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AlarmClockAlarmReceiver.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(notifications).getNotification(1024));
        // The stop above is only recorded by the shadow; destroying through the controller runs
        // onDestroy on this instance, which must drop the player and put the volume back to 3.
        controller.destroy();
        assertNull(service.mediaPlayer);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_ALARM));
    }

    @Test
    public void pauseActionPausesThePlayingSound() {
        MediaPlayerActions actions = ResourceStrings.createMediaPlayerActions(app);
        // Start id 2, since the setup used 1, sent to the service class and action the app's
        // MediaPlayerActions name.
        controller.withIntent(new Intent(actions.getIntentAction()).setClass(app, actions.getServiceClass())).startCommand(0, 2);
        run(0);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(service.mediaPlayer).getState());
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        run(500);
        // With the player paused, 500 ms, long enough for both 200 ms plays, produces no
        // end-of-song broadcast.
        assertEquals(0, endsOfSong());
    }

    private Vibrator vibrator() {
        return (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /** Lets the service's worker and the main thread run what is due, then again each 50 ms of ms. */
    private void run(int ms) {
        // t takes the values 0, 50, … up to ms, so run(0) drains once without moving the clock,
        // and run(250) moves it 250 ms in five steps with six drains.
        for (int t = 0; t <= ms; t += 50) {
            if (t > 0) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            }
            // The thread is absent before playback starts or after it is released, and then there
            // is no worker looper to drain.
            if (service.playbackThread != null) {
                shadowOf(service.playbackThread.getLooper()).idle();
            }
            // The main looper is drained after the worker, so anything the worker posted to it
            // runs in the same step.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Counts package-prefixed ACTION_ENDOFSONG broadcasts among every broadcast the app has sent
     * since the test began, so the count is cumulative and not per call.
     */
    private int endsOfSong() {
        int n = 0;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ((app.getPackageName() + ".ACTION_ENDOFSONG").equals(sent.getAction())) {
                n++;
            }
        }
        return n;
    }
}
