package app.alarm;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;

import com.drabedex.hourlychime.application.ChimeApplication;

import app.notify.ChimeNotifications;
import power.PowerHelper;
import app.util.AppUtils;

/**
 * Usługa, która po usunięciu appki z recents lub przy braku pamięci
 * planuje swoje ponowne uruchomienie.
 *
 */
public abstract class KeepAliveService extends Service {
    /**
     * Returns null, so the service cannot be bound and works only through start commands.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it. The intent is
        // ignored.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Preference "z" decides whether the service runs in the foreground under id 1026.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("z", false)) {
            try {
                startForeground(1026, ChimeNotifications.buildRunningAppNotification(this));
            }
            catch (Exception e) {
                ChimeApplication.reportPowerState(this);
                AppUtils.reportError(e);
                ChimeNotifications.postChimeNotification(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onTrimMemory(int level) {
        // Every trim level schedules a restart, not only the severe ones.
        scheduleRestart();
        super.onTrimMemory(level);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        scheduleRestart();
        super.onTaskRemoved(rootIntent);
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    public final void scheduleRestart() {
        // getClass() resolves to the concrete subclass, so the alarm restarts whichever service
        // extends this class.
        Intent restartServiceIntent = new Intent(getApplicationContext(), getClass());
        restartServiceIntent.setPackage(getPackageName());

        PendingIntent restartServicePendingIntent;

        PowerHelper.prepare();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Request code 1 with FLAG_UPDATE_CURRENT yields the same PendingIntent on each call.
            // Setting an alarm with an equal PendingIntent replaces the earlier alarm, so at most
            // one restart stays pending. On Android 12+ a mutability flag is mandatory.
            restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent,
                                                                   PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        else {
            restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent,
                                                                   PendingIntent.FLAG_UPDATE_CURRENT);
        }

        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On Android 12+ exact alarms may be denied, and then an inexact alarm is used, so the
            // restart can come later than 5 s.
            if (alarmService.canScheduleExactAlarms()) {
                alarmService.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 5000, restartServicePendingIntent);
            }
            else {
                alarmService.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 5000, restartServicePendingIntent);
            }
        }
        else {
            // ELAPSED_REALTIME_WAKEUP counts from boot, including sleep, and wakes the device. The
            // restart is due 5000 ms from now.
            alarmService.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 5000, restartServicePendingIntent);
        }
    }
}
