package app.notify;

import resources.StringIds;

import a0.j_2;
import a0.m_2;
import a0.o_2;
import a0.p_2;
import a0.x_2;
import a0.z_2;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.graphics.drawable.IconCompat;

import com.drabedex.hourlychime.application.ChimeApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import util.ResourceStrings;

/**
 * Builds and posts the app's notifications.
 */
public final class ChimeNotifications
{
    /**
     * The system keys user channel settings by ID, so renaming an ID loses those settings for that
     * notification kind.
     */
    private static final String NOTIFICATION_CHANNEL_ID                      = "cxchime";
    private static final String NOTIFICATION_CHANNEL_ID_RINGING_CHIME        = "cxchime_ringing_chime";
    private static final String NOTIFICATION_CHANNEL_ID_RUNNING_APP          = "cxchime_running_app";

    /**
     * Posting again with the same ID replaces the shown notification instead of adding a second
     * one.
     */
    private static final int NOTIFICATION_ID          = 1028;

    /**
     * Request codes keep PendingIntents apart. The activity intents use 2022 and 2023.
     */
    private static final int REQUEST_CODE_RINGING_CHIME = 3;

    // ------------------------------------------------------------------
    // Posted notification
    // ------------------------------------------------------------------
    public static void postChimeNotification(Context context)
    {
        x_2 notifier = new x_2(context);

        m_2 builder = new m_2(context,
                              ChimeNotifications.NOTIFICATION_CHANNEL_ID);
        builder.j = 2;
        builder.n = "alarm";

        // Open the app on tap.
        Intent show = new Intent(context, ChimeApplication.instance.config.launchActivityClass);
        // Request code 2022 keeps this apart from the 2023 intent in buildRunningAppNotification.
        // From Android 12 every PendingIntent must declare whether it is mutable.
        PendingIntent showAppPi = PendingIntent.getActivity(context,
                                                            2022,
                                                            show,
                                                            PendingIntent.FLAG_IMMUTABLE);

        builder.e(ResourceStrings.getString(context, StringIds.toglf_zfq_pmar));
        builder.d(ResourceStrings.getString(context, StringIds.toglf_skseOrtDwdv_Stnjzhz_cbw31));
        builder.t.icon = app.resources2.DrawableRes.hourly_chime_ic_notification;
        builder.g = showAppPi;
        builder.c(true);
        builder.f(2, false);

        notifier.b(ChimeNotifications.NOTIFICATION_ID, builder.a());
    }

    // ------------------------------------------------------------------
    // Notification shown while the chime is ringing.
    // ------------------------------------------------------------------
    public static Notification buildRingingNotification(Context context, String timeText, String location)
    {
        // Builds the notification without posting it. The caller decides how it is shown.
        m_2 b = new m_2(context,
                        ChimeNotifications.NOTIFICATION_CHANNEL_ID_RINGING_CHIME);

        b.j = 2;
        b.n = "alarm";

        // Tapping the notification sends a broadcast to the app's receiver.
        Intent receiverIntent = new Intent(context, ChimeApplication.instance.config.monitorClass);
        receiverIntent.setAction(ChimeApplication.instance.config.stopChimeAction);
        int flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_MUTABLE only exists from Android 12 (S), where a mutability flag is mandatory.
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
        // 13:05 shows as "01:05".
        if (android.text.format.DateFormat.is24HourFormat(context))
        {
            fmt = new SimpleDateFormat("HH:mm", Locale.getDefault());
        }
        else
        {
            fmt = new SimpleDateFormat("hh:mm", Locale.getDefault());
        }
        String time = fmt.format(new Date(calendar.getTimeInMillis()));

        // The title is the time, a space, then timeText, e.g. "14:00 " + timeText.
        b.e(time + " " + timeText);
        // A null or empty location falls back to the default string.
        if (TextUtils.isEmpty(location))
        {
            b.d(ResourceStrings.getString(context, StringIds.toglfNnjjwkoogqse_akjzjTpSvadCcvillsCehcf));
        }
        else
        {
            b.d(location);
        }
        b.t.icon = app.resources2.DrawableRes.hourly_chime_ic_notification;
        b.g = receiverPending;

        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ac", false))
        {
            // The first entry is the delay before vibrating; after that, on and off times
            // alternate. The whole pattern lasts 3500 ms.
            b.t.vibrate = new long[]{500, 250, 500, 250, 500, 250, 500, 250, 500};
        }

        boolean vibrationEnabled = PreferenceManager.getDefaultSharedPreferences(context)
                                                    .getBoolean("ac", false);

        // Wearable extension: the action and page lists stay empty, only the background is set.
        ArrayList<j_2> actions = new ArrayList<j_2>();
        ArrayList<Notification> pages = new ArrayList<Notification>();
        // decodeResource returns null if the resource cannot be decoded. In that case no
        // "background" key is written.
        Bitmap background = BitmapFactory.decodeResource(context.getResources(),
                                                         app.resources2.DrawableRes.tha_xbzh_scoytzslub);
        Bundle extenderExtras = new Bundle();
        if (!actions.isEmpty())
        {
            int size = actions.size();
            ArrayList<Parcelable> notifParcels = new ArrayList<Parcelable>(size);
            for (j_2 ni : actions)
            {
                IconCompat icon = ni.a();
                Icon icon2 = null;
                if (icon != null)
                {
                    icon2 = IconCompat.a_2.f(icon, null);
                }
                Notification.Action.Builder ab = new Notification.Action.Builder(icon2,
                                                                                 ni.i,
                                                                                 ni.j);
                Bundle metaData = ni.a != null ? new Bundle(ni.a) : new Bundle();
                metaData.putBoolean("android.support.allowGeneratedReplies", ni.d);
                if (Build.VERSION.SDK_INT >= 24)
                {
                    o_2.s(ab, ni.d);
                }
                if (Build.VERSION.SDK_INT >= 31)
                {
                    p_2.e(ab, ni.k);
                }
                ab.addExtras(metaData);
                z_2[] remoteInputsSpecs = ni.c;
                if (remoteInputsSpecs != null)
                {
                    RemoteInput[] remoteInputs = new RemoteInput[remoteInputsSpecs.length];
                    if (remoteInputsSpecs.length > 0)
                    {
                        z_2 remoteInputSpec = remoteInputsSpecs[0];
                        throw null;
                    }
                    for (RemoteInput remoteInput : remoteInputs)
                    {
                        ab.addRemoteInput(remoteInput);
                    }
                }
                Notification.Action action = ab.build();
                notifParcels.add(action);
            }
            extenderExtras.putParcelableArrayList("actions", notifParcels);
        }
        if (!pages.isEmpty())
        {
            extenderExtras.putParcelableArray("pages", (Parcelable[])pages.toArray(new Notification[pages.size()]));
        }
        if (background != null)
        {
            extenderExtras.putParcelable("background", background);
        }


        // The bundle is created only when absent, so existing extras are kept. Only the wearable
        // key is replaced.
        if (b.o == null)
        {
            b.o = new Bundle();
        }
        // The wearable extender reads its settings from this extras key.
        b.o.putBundle("android.wearable.EXTENSIONS", extenderExtras);

        b.t.when = 0;
        b.i = 0;
        b.c(false);
        // The second argument is the negation of the vibration preference read above.
        b.f(2, true ^ vibrationEnabled);

        return b.a();
    }

    // ------------------------------------------------------------------
    // Notification shown while the app is running.
    // ------------------------------------------------------------------
    public static Notification buildRunningAppNotification(Context context)
    {
        m_2 b = new m_2(context,
                        ChimeNotifications.NOTIFICATION_CHANNEL_ID_RUNNING_APP);

        // The MAIN action and LAUNCHER category match the intent the home screen uses to start the
        // app.
        Intent show = new Intent(context, ChimeApplication.instance.config.launchActivityClass);
        show.addCategory("android.intent.category.LAUNCHER");
        show.setAction("android.intent.action.MAIN");

        PendingIntent pi = PendingIntent.getActivity(context,
                                                     2023,
                                                     show,
                                                     PendingIntent.FLAG_IMMUTABLE);

        b.e(ResourceStrings.getString(context, StringIds.toglf_zfq_pmar));
        b.d(ResourceStrings.getString(context, StringIds.evrhgfbquzqz_AxtcpazufndRlpzwao));
        b.t.icon = app.resources2.DrawableRes.hourly_chime_ic_notification;
        b.g = pi;
        b.i = 0;
        b.c(false);
        b.f(2, true);

        return b.a();
    }
}
