package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * Builds the status and reminder notification channels and registers a channel with the system.
 * Channels exist only from API 26; callers check the version first.
 */
public final class ChannelCompat {
    /** The channel of the notification shown while the app runs in the background. */
    public static final String STATUS_CHANNEL_ID = "cxchime_running_app";
    /** The channel of chime notes, the fallback chime notification and push messages. */
    public static final String REMINDER_CHANNEL_ID = "cxchime";

    public static NotificationChannel createStatusChannel(CharSequence name) {
        return new NotificationChannel(STATUS_CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannel createReminderChannel(CharSequence name) {
        return new NotificationChannel(REMINDER_CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
    }

    /**
     * Creating a channel that already exists only updates its name, so settings the user changed
     * are kept.
     */
    public static void createNotificationChannel(NotificationManager notificationManager, NotificationChannel channel) {
        notificationManager.createNotificationChannel(channel);
    }
}
