/*
 * Ignores intents without an action. Otherwise it takes a partial wake lock, shared through
 * WakeLockManager, if none is held yet. On API 31+ the action is handled synchronously. On older
 * versions it runs in a ReceiverTask, while goAsync keeps the broadcast open.
 */
package app.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

/**
 * Odbiera broadcasty budzące appkę.
 *
 */
public abstract class WakeReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        // A lock is only created when none exists, so repeated broadcasts do not stack locks. It
        // has no timeout and stays held until WakeLockManager.release, which the services call.
        if (WakeLockManager.wakeLock == null) {
            WakeLockManager.wakeLock = ((PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE))
                    .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ChimeWakeLock");
            WakeLockManager.wakeLock.acquire();
        }

        if (Build.VERSION.SDK_INT >= 31) {
            AlarmHandler.handleAction(intent.getAction(), intent, context);
        }
        else {
            // goAsync keeps the broadcast alive while the task runs. The task holds the context
            // only weakly and receives the pending result to finish.
            PendingResult pending = goAsync();
            ReceiverTask task = new ReceiverTask();
            task.contextRef = new WeakReference<Context>(context);
            task.pendingResult = pending;
            task.execute(intent);
        }
    }
}
