/*
 * Runs a broadcast's handling off the main thread: the first intent's action is recorded, then
 * passed with that intent and the weakly held context to AlarmHandler. Both fields must be set
 * before execute.
 */
package app.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import app.util.AppUtils;

import java.lang.ref.WeakReference;

@SuppressWarnings("all")
public final class ReceiverTask extends AsyncTask<Intent,Void,Void> {
   public BroadcastReceiver.PendingResult pendingResult;
   public WeakReference<Context> contextRef;

   @Override
   public final Void doInBackground(Intent... intents) {
      intents[0].getAction();
      AppUtils.recordEvent(intents[0].getAction());
      AlarmHandler.handleAction(intents[0].getAction(), intents[0], contextRef.get());
      // Finishing only after handling keeps the broadcast alive until the work is done.
      pendingResult.finish();
      intents[0].getAction();
      return null;
   }
}
