/*
 * Builds the app's three notifications, one on each of three channel ids. postChimeNotification
 * builds and posts a tap-to-open notice right away. The two build methods return a Notification
 * for the caller to post: one is shown while a chime rings and sends a stop broadcast when tapped,
 * the other marks the app as running and opens its launch activity. Each reads the target classes
 * and the stop action from ChimeApplication.instance.config, so that object must exist before any
 * method here is called.
 */
package app.notify;

import resources.StringIds;

import app.res.DrawableRes;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.drabedex.hourlychime.application.ChimeApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import util.ResourceStrings;

/**
 * Builds and posts the app's notifications.
 */
public final class ChimeNotifications
{
    private static final String NOTIFICATION_CHANNEL_ID                      = "cxchime";
    private static final String NOTIFICATION_CHANNEL_ID_RINGING_CHIME        = "cxchime_ringing_chime";
    private static final String NOTIFICATION_CHANNEL_ID_RUNNING_APP          = "cxchime_running_app";

    /**
     * Every post uses this id, so a new post replaces the one still shown.
     */
    private static final int NOTIFICATION_ID          = 1028;

    private static final int REQUEST_CODE_RINGING_CHIME = 3;

    // ------------------------------------------------------------------
    // Posted notification
    // ------------------------------------------------------------------
    public static void postChimeNotification(Context context)
    {
        // The notification is built and posted here, not returned.
        NotificationManagerCompat notifier = NotificationManagerCompat.from(context);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                              ChimeNotifications.NOTIFICATION_CHANNEL_ID);
        // Maximum priority together with the alarm category asks the system to treat it like an
        // alarm.
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setCategory("alarm");

        // Open the app on tap.
        Intent show = new Intent(context, ChimeApplication.instance.config.launchActivityClass);
        // Request code 2022 keeps this pending intent apart from the 2023 one in
        // buildRunningAppNotification.
        PendingIntent showAppPi = PendingIntent.getActivity(context,
                                                            2022,
                                                            show,
                                                            PendingIntent.FLAG_IMMUTABLE);

        builder.setContentTitle(ResourceStrings.getString(context, StringIds.toglf_zfq_pmar));
        builder.setContentText(ResourceStrings.getString(context, StringIds.toglf_skseOrtDwdv_Stnjzhz_cbw31));
        builder.setSmallIcon(DrawableRes.hourly_chime_ic_notification);
        builder.setContentIntent(showAppPi);
        builder.setAutoCancel(true);
        builder.setOngoing(false);

        // Auto-cancel removes it when tapped.
        notifier.notify(ChimeNotifications.NOTIFICATION_ID, builder.build());
    }

    // ------------------------------------------------------------------
    // Notification shown while the chime is ringing.
    // ------------------------------------------------------------------
    public static Notification buildRingingNotification(Context context, String timeText, String location)
    {
        // Uses the ringing-chime channel, separate from the other two.
        NotificationCompat.Builder b = new NotificationCompat.Builder(context,
                        ChimeNotifications.NOTIFICATION_CHANNEL_ID_RINGING_CHIME);

        b.setPriority(NotificationCompat.PRIORITY_MAX);
        b.setCategory("alarm");

        // Tapping the notification sends a broadcast to the app's receiver.
        Intent receiverIntent = new Intent(context, ChimeApplication.instance.config.monitorClass);
        // The receiver tells a stop request apart from other broadcasts by this action.
        receiverIntent.setAction(ChimeApplication.instance.config.stopChimeAction);
        // FLAG_CANCEL_CURRENT drops any earlier pending intent with this request code and intent
        // before a new one is made. From Android 12 (API 31, S) a pending intent must state its
        // mutability, so FLAG_MUTABLE is added there.
        int flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            flags |= PendingIntent.FLAG_MUTABLE;
        }
        PendingIntent receiverPending = PendingIntent.getBroadcast(context,
                                                                   REQUEST_CODE_RINGING_CHIME,
                                                                   receiverIntent,
                                                                   flags);

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat fmt;
        // Follows the device's 12/24-hour setting. The 12-hour pattern has no AM/PM marker, so
        // 15:05 shows as "03:05".
        if (android.text.format.DateFormat.is24HourFormat(context))
        {
            fmt = new SimpleDateFormat("HH:mm", Locale.getDefault());
        }
        else
        {
            fmt = new SimpleDateFormat("hh:mm", Locale.getDefault());
        }
        String time = fmt.format(new Date(calendar.getTimeInMillis()));

        // The title puts the current time first, for example "14:00 " followed by timeText.
        b.setContentTitle(time + " " + timeText);
        if (TextUtils.isEmpty(location))
        {
            // Null and empty locations both fall back to this resource string.
            b.setContentText(ResourceStrings.getString(context, StringIds.toglfNnjjwkoogqse_akjzjTpSvadCcvillsCehcf));
        }
        else
        {
            b.setContentText(location);
        }
        b.setSmallIcon(DrawableRes.hourly_chime_ic_notification);
        b.setContentIntent(receiverPending);

        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ac", false))
        {
            // The first value is a delay before the first buzz, and after that the values
            // alternate between vibrating and pausing. This pattern gives five 500 ms gaps and
            // four 250 ms buzzes, 3500 ms in all.
            b.setVibrate(new long[]{500, 250, 500, 250, 500, 250, 500, 250, 500});
        }

        // Read again here because it decides the ongoing flag below.
        boolean vibrationEnabled = PreferenceManager.getDefaultSharedPreferences(context)
                                                    .getBoolean("ac", false);

        // Wearable extension: only the background is set.
        // decodeResource returns null if the resource cannot be decoded. In that case no
        // background is set.
        Bitmap background = BitmapFactory.decodeResource(context.getResources(),
                                                         DrawableRes.tha_xbzh_scoytzslub);
        // The wearable extender writes its settings under their own extras key; other extras are
        // kept.
        b.extend(new NotificationCompat.WearableExtender().setBackground(background));

        // A when value of 0 and a count of 0 set no timestamp and no badge number.
        b.setWhen(0);
        b.setNumber(0);
        // Ongoing and not auto-cancelled, it stays until dismissed, since vibration is off by
        // default. With vibration on, the user can swipe it away.
        b.setAutoCancel(false);
        // Ongoing is the negation of the vibration preference read above.
        b.setOngoing(true ^ vibrationEnabled);

        // The caller posts the result, for example as a foreground-service notification.
        return b.build();
    }

    // ------------------------------------------------------------------
    // Notification shown while the app is running.
    // ------------------------------------------------------------------
    public static Notification buildRunningAppNotification(Context context)
    {
        // Uses the running-app channel.
        NotificationCompat.Builder b = new NotificationCompat.Builder(context,
                        ChimeNotifications.NOTIFICATION_CHANNEL_ID_RUNNING_APP);

        Intent show = new Intent(context, ChimeApplication.instance.config.launchActivityClass);
        // The MAIN action and LAUNCHER category match the launch activity's launcher entry.
        show.addCategory("android.intent.category.LAUNCHER");
        show.setAction("android.intent.action.MAIN");

        PendingIntent pi = PendingIntent.getActivity(context,
                                                     2023,
                                                     show,
                                                     PendingIntent.FLAG_IMMUTABLE);

        b.setContentTitle(ResourceStrings.getString(context, StringIds.toglf_zfq_pmar));
        b.setContentText(ResourceStrings.getString(context, StringIds.evrhgfbquzqz_AxtcpazufndRlpzwao));
        b.setSmallIcon(DrawableRes.hourly_chime_ic_notification);
        b.setContentIntent(pi);
        b.setNumber(0);
        b.setAutoCancel(false);
        // Ongoing and not auto-cancelled, so the user can't swipe it away while the app runs.
        b.setOngoing(true);

        return b.build();
    }
}
