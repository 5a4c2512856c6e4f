package chime.messaging;

import a0.m_2;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import p.b_2;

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
        String from = remoteMessage.c.getString("from");
        // When remoteMessage.F() returns null, no notification is posted for this message.
        if (remoteMessage.F() != null) {
            String messageBodyString = remoteMessage.F().b;

            //activity that is opened when the user touches the notification
            Class<?> startingActiv = getActivityClass();
            Intent openSpotActivityIntent = new Intent(this, startingActiv);

            // clear the activities above it in the task
            openSpotActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            //collect the string values of the message, leaving out the reserved keys
            if (remoteMessage.d == null) {
                b_2<String, String> messageData = new b_2<>();
                BaseBundle bundle = remoteMessage.c;
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    if (value instanceof String) {
                        String stringValue = (String) value;
                        // Values that are not strings are dropped as well; a key is reserved only
                        // by these exact prefixes and names.
                        if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                                && !key.equals("message_type") && !key.equals("collapse_key")) {
                            messageData.put(key, stringValue);
                        }
                    }
                }
                remoteMessage.d = messageData;
            }

            //put the message data into the intent
            for (Object item : remoteMessage.d.entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                String key = (String) entry.getKey();
                String data1 = (String) entry.getValue();
                // Each data key becomes a string extra; the target activity receives them under
                // the same keys.
                openSpotActivityIntent.putExtra(key, data1);
            }

            //set pending intent for when the user touches the notification
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 1,
                    openSpotActivityIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            //set up title
            String defaultTitle = getDefaultTitle();
            // The default title is used when the payload title is null or empty.
            String title = defaultTitle;
            if (!TextUtils.isEmpty(remoteMessage.F().a)) {
                title = remoteMessage.F().a;
            }

            //set up notification sound
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            //set std android notification channel
            createNotificationChannel();

            //set up the actual notification to be shown
            m_2 builder = new m_2(this, "cxchime");
            //set up notification icon
            int smallIcon = getSmallIconResId();
            builder.t.icon = smallIcon;
            builder.e = m_2.b(title);
            builder.f = m_2.b(remoteMessage.F().b);
            builder.f(16, true);
            builder.h(soundUri);
            builder.g = pendingIntent;

            int notificationId = 52312;
            NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            //actually show the notification
            mNotifyMgr.notify(notificationId, builder.a());
        }
    }
}
