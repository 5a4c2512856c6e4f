package chime.messaging;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Subclasses supply icon, target activity, channel and default title. Every message is posted
 * under the fixed id 52312, so a newer notification replaces the older one.
 */
public abstract class ChimeMessagingService extends FirebaseMessagingService {
    /***
     * called to get the default notification icon
     * @return resource Id of notification icon
     */
    public abstract int getSmallIconResId();

    /***
     *
     * @return the class type for the activity that is going to be shown when user touches the
     * push notification.
     */
    public abstract Class<?> getActivityClass();

    /***
     * called to create the notification channel
     */
    public abstract void createNotificationChannel();

    /***
     * called to get the default notification title
     * @return default title as a string
     */
    public abstract String getDefaultTitle();

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        String from = remoteMessage.getFrom();
        // A message without a notification part posts no notification.
        if (remoteMessage.getNotification() != null) {
            String messageBodyString = remoteMessage.getNotification().getBody();

            //activity that is opened when the user touches the notification
            Class<?> startingActiv = getActivityClass();
            Intent openSpotActivityIntent = new Intent(this, startingActiv);

            // clear the activities above it in the task
            openSpotActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            //put the message data into the intent; the data map leaves out the reserved keys
            for (Object item : remoteMessage.getData().entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                String key = (String) entry.getKey();
                String data1 = (String) entry.getValue();
                // Each data key becomes a string extra; the target activity receives them under
                // the same keys.
                openSpotActivityIntent.putExtra(key, data1);
            }

            //set pending intent for when the user touches the notification
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 1,
                    openSpotActivityIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            //set up title
            String defaultTitle = getDefaultTitle();
            // The default title is used when the payload title is null or empty.
            String title = defaultTitle;
            if (!TextUtils.isEmpty(remoteMessage.getNotification().getTitle())) {
                title = remoteMessage.getNotification().getTitle();
            }

            //set up notification sound
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            //set std android notification channel
            createNotificationChannel();

            //set up the actual notification to be shown
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "cxchime");
            //set up notification icon
            int smallIcon = getSmallIconResId();
            builder.setSmallIcon(smallIcon);
            builder.setContentTitle(title);
            builder.setContentText(remoteMessage.getNotification().getBody());
            builder.setAutoCancel(true);
            builder.setSound(soundUri);
            builder.setContentIntent(pendingIntent);

            int notificationId = 52312;
            NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            //actually show the notification
            mNotifyMgr.notify(notificationId, builder.build());
        }
    }
}
