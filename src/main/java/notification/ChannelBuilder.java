package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * Builds the ringing chime channel and applies the settings the app's channels share.
 */
public final class ChannelBuilder {
    /** The channel of the notification shown while a chime rings or the time is spoken. */
    public static final String CHIME_CHANNEL_ID = "cxchime_ringing_chime";

    /**
     * Called before each channel is built. The platform channel class needs no setup, so there is
     * nothing to do.
     */
    public static void prepare() {
    }

    /**
     * The sound service plays the chime itself, so this channel stays silent.
     */
    public static NotificationChannel createChimeChannel(CharSequence name) {
        NotificationChannel channel = new NotificationChannel(CHIME_CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
        channel.setSound(null, null);
        return channel;
    }

    /**
     * For channels whose notifications need attention: shown in full on the lock screen, with the
     * notification light.
     */
    public static void applyAlertSettings(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        channel.enableLights(true);
    }

    /**
     * For every channel: no launcher badge.
     */
    public static void applyCommonSettings(NotificationChannel channel) {
        channel.setShowBadge(false);
    }
}
