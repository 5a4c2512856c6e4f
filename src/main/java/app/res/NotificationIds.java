package app.res;

/**
 * Notification ids (not resources).
 */
public final class NotificationIds {
    /**
     * The error notification; below the chime notifications' 1024-1028 and 1025 + chime row id.
     */
    public static int notificationErrorId = 1023;
}
