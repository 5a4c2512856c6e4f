/*
 * Plays sound as a service and shows its notifications. On Android O and later, handleIntent
 * promotes the service to the foreground before the base class handles the intent.
 * onPlaybackStarted may post a ringing notification under id 1024. onServiceStopping and onDestroy
 * remove that notification again, and onDestroy also releases the shared wake lock.
 */
package app.alarm;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.drabedex.hourlychime.application.ChimeApplication;

import androidx.core.app.NotificationManagerCompat;

import app.notify.ChimeNotifications;
import reporting.ErrorReporter;
import resources.StringIds;
import app.sound.SoundService;
import util.ResourceStrings;

public class ChimeNotificationService extends SoundService {

    @Override
    public void onCreate() {
        // Set before super.onCreate, so the inherited flag is already on while the base class sets
        // itself up.
        verbose = true;
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Id 1024 is the ringing notification posted in onPlaybackStarted, so it does not outlive
        // the service.
        NotificationManagerCompat.from(this).cancel(null, 1024);
        WakeLockManager.release();
    }

    @Override
    public void onPlaybackStarted(Bundle playbackParams) {
        // Nothing is shown unless the caller's bundle asks for it. A missing bundle or a missing
        // flag means no notification.
        if (playbackParams != null && playbackParams.getBoolean("KEY_SHOW_NOTIFICATION", false)) {
            Notification ringingNotification;
            // An empty or missing title falls back to a title from string resources with an empty
            // message. A message without a title is therefore dropped.
            if (!TextUtils.isEmpty(playbackParams.getString("KEY_NOTIFICATION_TITLE", ""))) {
                String title = playbackParams.getString("KEY_NOTIFICATION_TITLE");
                String message = playbackParams.getString("KEY_NOTIFICATION_MESSAGE");
                ringingNotification = ChimeNotifications.buildRingingNotification(this, title, message);
            }
            else {
                String title = ResourceStrings.getString(this, StringIds.toglfNnjjwkoogqse_agjjdAdkkhs);
                ringingNotification = ChimeNotifications.buildRingingNotification(this, title, "");
            }
            NotificationManagerCompat.from(this).notify(1024, ringingNotification);
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int notificationId;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Preference "ac" switches the foreground id to 1026, the same id KeepAliveService
            // uses for its own foreground notification. Otherwise the id is 1024, which
            // onServiceStopping cancels.
            if (prefs.getBoolean("ac", false)) {
                notificationId = 1026;
            }
            else {
                notificationId = 1024;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                try {
                    startForeground(notificationId,
                                    ChimeNotifications.buildRunningAppNotification(this),
                                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
                }
                catch (ForegroundServiceStartNotAllowedException e) {
                    ChimeApplication.reportBuildInfo(this);
                    ErrorReporter.getInstance().recordException(e);
                    ChimeNotifications.postChimeNotification(this);
                }
            }
            else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    startForeground(notificationId,
                                    ChimeNotifications.buildRunningAppNotification(this),
                                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
                }
                else {
                    // Before Q, startForeground has no service-type argument, so the two-argument
                    // overload is used.
                    startForeground(notificationId,
                                    ChimeNotifications.buildRunningAppNotification(this));
                }
            }
        }
        super.handleIntent(intent);
    }

    @Override
    public void onServiceStopping(boolean stopForeground) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (stopForeground) {
                try {
                    ErrorReporter.getInstance().log("stopForeground");
                }
                catch (Exception e) {
                }
                // Passing true also removes the foreground notification. Each log call sits in its
                // own empty catch, so a reporter failure cannot skip this.
                stopForeground(true);
            }
            else {
                try {
                    ErrorReporter.getInstance().log("Don't stopForeground");
                }
                catch (Exception e) {
                }
            }
        }
        // Runs on every Android version and for both values of stopForeground.
        NotificationManagerCompat.from(this).cancel(null, 1024);
    }
}
