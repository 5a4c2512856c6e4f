/*
 * Reacts to the broadcast actions that drive hourly chimes, choosing one branch per action string.
 * For the start action it loads the chime named by the Key_ChimeId extra. It skips a chime time
 * that was already handled, stores the chime and schedules the next one. It then runs a chain of
 * checks (screen, wired headset, Bluetooth, ringer mode, call state) that can stop early, and
 * otherwise fills one Intent for the sound service. playSong turns the current hour into a speech
 * file and queues it, or falls back to the speech service. startNotificationService picks how to
 * start a service for the API level, and paths that stop without starting playback call
 * WakeLockManager.release().
 */
package app.alarm;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import app.chime2.ChimeAlarm;

import app.chime.data.ChimeNotFoundException;

import app.chime.data.ChimeRepository;

import app.licensing.LicenseChecker;

import model.ItemRecord;

import app.messages.Toaster;

import app.notify.ChimeNotifications;

import app.sound.SoundService;

import app.sound.StreamTypes;

import app.util.AppUtils;

import app.workout.speech.TtsFileRegistry;

import audio.AudioFileValidator;

import chime.scheduler.ChimeScheduler;

import database.ChimeDatabaseHelper;

import network.NetworkUtils;

import app.alarm.AlarmSettings;

import app.settings.TurnOffChimesFragment;

import app.res.DrawableRes;

import resources.StringIds;

import util.ResourceStrings;

import reporting.ErrorReporter;

import validation.ValidationResult;

import android.Manifest;
import android.app.ForegroundServiceStartNotAllowedException;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.drabedex.hourlychime.application.ChimeApplication;

import java.util.Calendar;

/**
 * Handles chime triggers: plays audio, shows notifications, and reschedules.
 */
public final class AlarmHandler {

    /**
     * Handles the broadcast actions of the chime alarm.
     */
    public static void handleAction(final String action, final Intent intent, final Context context)
    {
        // Runs before the action is dispatched, for every action including unknown ones.
        Toaster.showMessage(action);

        // The comparisons call equals on the configured or platform constants, so a null action
        // matches none of them and falls through to the final else branch instead of throwing.
        if (ChimeApplication.instance.config.startChimeAction.equals(action))
        {
            // Set on every start action, the paused path included; the playing path sets it again
            // just before handing off to the service.
            SoundService.destroyRequested = true;
            if (AlarmSettings.isPaused(context))
            {
                // chimes are paused
                // Turned off until a time that has passed, they come back on as the turn-off
                // screen's "on" answer turns them on.
                long pausedUntil = AlarmSettings.getPausedUntil(context);
                // A pausedUntil of zero or less counts as having no end time, so chimes stay
                // paused. For example, pausedUntil 1000 with a current time of 2000 turns chimes
                // back on and returns at once, so the chime that fired is neither played nor
                // marked.
                if (pausedUntil > 0 && pausedUntil <= System.currentTimeMillis())
                {
                    TurnOffChimesFragment.setChimesOff(context, false, 0L);
                    WakeLockManager.release();
                    return;
                }
                ChimeAlarm alarm = null;
                // Without a Key_ChimeId extra, alarm stays null and the else branch below
                // schedules the default alarm.
                if (intent.getExtras() != null && intent.getExtras().containsKey("Key_ChimeId"))
                {
                    long chimeId = intent.getExtras().getLong("Key_ChimeId");
                    Context applicationContext = context.getApplicationContext();
                    ChimeDatabaseHelper db = new ChimeDatabaseHelper(applicationContext);
                    SQLiteDatabase database = db.getWritableDatabase();
                    Cursor cursor = null;
                    try
                    {
                        // The join adds the category's days column to the chime row, and the id is
                        // bound as a string parameter rather than pasted into the SQL.
                        cursor = database.rawQuery("SELECT chime.*, chimecategory.days FROM chime JOIN chimecategory ON chime._categoryid = chimecategory._id WHERE chime._id = ? ", new String[]
                                {
                                        Long.toString(chimeId)
                                });

                        if (cursor.moveToFirst())
                        {
                            alarm = new ChimeAlarm(cursor, context);
                        } else
                        {
                            cursor.close();
                            // Thrown inside the try and caught just below, so a missing row only
                            // leaves alarm null.
                            throw new ChimeNotFoundException(ResourceStrings.getString(applicationContext, StringIds.vyp_CehcfDgrwaqxzvlWbpmjFfwzr));
                        }
                    } catch (ChimeNotFoundException cnfe)
                    {
                        // no such chime: go on without one
                    } finally
                    {
                        // Runs on every exit from the try, so the cursor and helper are closed
                        // whether a row was found, missing, or another exception is on its way
                        // out.
                        if (cursor != null)
                            cursor.close();
                        db.close();
                    }
                }

                if (alarm != null)
                {
                    // Marks the current chime time as handled while paused. When chimes run again,
                    // the replay guard in the active branch sees nextChimeTime equal to
                    // lastUpdated and skips this time instead of playing it late.
                    alarm.lastUpdated = alarm.nextChimeTime;
                    ContentValues values = ChimeRepository.toContentValues(alarm, context.getApplicationContext());
                    String rowCount = Long.toString(alarm.rowId);
                    ChimeDatabaseHelper helper = new ChimeDatabaseHelper(context.getApplicationContext());
                    // Writes the whole chime back to the row whose _id is rowId, through a fresh
                    // helper that is closed straight after; this path schedules nothing.
                    helper.getWritableDatabase().update("chime", values, "_id= ? ", new String[]{rowCount});
                    helper.close();
                    WakeLockManager.release();
                } else
                {
                    // Paused with no chime loaded: only the default alarm is scheduled.
                    Toaster.showMessage(ResourceStrings.getString(context, StringIds.toglf_Lehxgd_CpmdlqWfodTvipqrOnj));
                    ChimeScheduler.scheduleDefaultAlarm(context);
                    WakeLockManager.release();
                }
            } else
            {
                // The play intent goes to alarmReceiverClass, plays once at a fixed volume, and
                // collects further extras from whichever path below reaches the hand-off.
                final Intent playIntent = new Intent(context, ChimeApplication.instance.config.alarmReceiverClass);
                playIntent.putExtra("INTENT_DefaultSongType", "CODE_default_notification");
                playIntent.setAction(ResourceStrings.createMediaPlayerActions(context).getPlayAction());
                playIntent.putExtra("INTENT_Looping", false);
                playIntent.putExtra("INTENT_Increasing", false);

                AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // The ringer mode is read once here, and both flags are reused by the chime path
                // and the no-chime path.
                boolean audioModeSilent = (audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT);
                boolean audioModeVibrate = (audio.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE);

                // Default notification title, replaced by the chime's title when a chime is
                // loaded.
                String eventTitle = ResourceStrings.getString(context, StringIds.toglfNnjjwkoogqse_agjjdAdkkhs);

                // обработка экстра интента
                boolean shouldRepeat = false;
                // Both stay false when no chime is loaded, so the default sound plays once with no
                // repeat count.
                boolean repeatByHour = false;
                ChimeAlarm alarm = null;
                // Assigned and read only inside the chime branch, which is what lets Java accept
                // it without an initial value.
                int streamType;
                if (intent.getExtras() != null && intent.getExtras().containsKey("Key_ChimeId"))
                {
                    long chimeId = intent.getExtras().getLong("Key_ChimeId");
                    final ChimeRepository chimeRepository = new ChimeRepository(context);
                    // The repository's helper and writable database are set by hand here, before
                    // findById and update use them.
                    SQLiteOpenHelper dbHelper = new ChimeDatabaseHelper((Context) chimeRepository.context);
                    chimeRepository.resources = dbHelper;
                    chimeRepository.database = dbHelper.getWritableDatabase();
                    Cursor cursor = null;
                    try
                    {
                        // A ChimeNotFoundException from the lookup or the ChimeAlarm constructor
                        // lands in the catch below.
                        cursor = chimeRepository.findById(chimeId);

                        alarm = new ChimeAlarm(cursor, context);

                        final long chime_time = alarm.nextChimeTime;
                        // Replay guard. If nextChimeTime is 10:00 and lastUpdated is already
                        // 10:00, this time was played or marked while paused, so the method only
                        // schedules ahead and returns. If lastUpdated is 09:00, it goes on and
                        // stores 10:00.
                        if (chime_time == alarm.lastUpdated)
                        {
                            Toaster.showMessage(ResourceStrings.getString(context, StringIds.toglf_Lehxgd_CpmdlAksbztzPnmmrl));
                            ChimeScheduler.scheduleNextChime(context.getApplicationContext());
                            WakeLockManager.release();
                            return; // мы уже проигрывали этот звук
                        }
                        alarm.lastUpdated = chime_time; // запоминаем когда воспроизводили

                        // Stored before any check that can stop playback, so a chime silenced
                        // later by the headset, ringer or call rules still counts as handled.
                        chimeRepository.update(alarm);

                        long currentTime = System.currentTimeMillis();
                        // An alarm that fires before its own time gets a new chime time computed
                        // and stored. Execution does not return, so the early chime still runs
                        // through the checks below.
                        if (currentTime < alarm.nextChimeTime)
                        {
                            // время для воспроизведения еще не пришло, значит сбой
                            Toaster.showMessageAndLog(ResourceStrings.getString(context, StringIds.toglf_Lehxgd_CpmdlSsbosueBgrcemSvaThnb));
                            // Flag 16384 is set only for the duration of this rescheduling call
                            // and cleared again before update, so it is never stored with the
                            // chime.
                            alarm.flags.setFlag(true, 16384L);
                            alarm.scheduleNextChime(context);
                            alarm.flags.setFlag(false, 16384L);
                            chimeRepository.update(alarm);
                        }
                    } catch (ChimeNotFoundException cnfe)
                    {
                        // The exception message is shown as a toast, then the next chime is
                        // scheduled and the method returns without sound.
                        Toast.makeText(context, cnfe.getMessage(), Toast.LENGTH_LONG).show();
                        Toaster.showMessage(ResourceStrings.getString(context, StringIds.toglf_Lehxgd_EutkfCgjjd));
                        ChimeScheduler.scheduleNextChime(context.getApplicationContext());
                        WakeLockManager.release();
                        return;
                    } finally
                    {
                        // Errors while closing are swallowed so they can't replace the result or
                        // an exception raised in the try.
                        try
                        {
                            if (cursor != null)
                                cursor.close();
                            chimeRepository.close();
                        } catch (Exception e1)
                        {
                            // closing failures are ignored
                        }
                    }


                    // The next chime is scheduled before any playback check, so each early return
                    // below still leaves a chime pending.
                    ChimeScheduler.scheduleNextChime(context.getApplicationContext());
                    // The chime's status is the starting stream type; the headset and Bluetooth
                    // checks below may replace it.
                    streamType = alarm.status;
                    eventTitle = alarm.title;
                    // ringType 3 plays the tone and then speech (see the clone at the end).
                    // ringType 2 plays speech only, via the early return further down, and any
                    // other value plays just the tone.
                    shouldRepeat = alarm.ringType == 3;
                    // Flag 1048576 makes the tone repeat once per hour of the 12-hour clock.
                    repeatByHour = alarm.flags.hasFlag(1048576L);

                    // chime also posts a notification
                    if (alarm.flags.hasFlag(4096L))
                    {
                        Toaster.showMessage(ResourceStrings.getString(context, StringIds.toglf_Lehxgd_AlhAkbhufndbcCtwzmMvzqzhbNeuzhuqnbmfu));
                        NotificationManagerCompat notificationHelper = NotificationManagerCompat.from(context);
                        int notificationId = 1025;
                        try
                        {
                            // Each chime gets its own notification id, 1025 plus its row id. For
                            // example, row 7 posts under 1032, so two chimes don't replace each
                            // other's notification.
                            notificationId = (int) (1025 + alarm.rowId);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "cxchime");
                        // Priority 2 is NotificationCompat.PRIORITY_MAX.
                        notificationBuilder.setPriority(2);
                        notificationBuilder.setCategory("alarm");
                        // Build the notification object
                        Intent openActivityIntent = new Intent(context, ChimeApplication.instance.config.mainActivityClass);
                        openActivityIntent.putExtra("Key_ChimeId", alarm.rowId);
                        int requestCode = 4;
                        try
                        {
                            // The request code is 4 plus the row id, so each chime has its own
                            // PendingIntent. FLAG_CANCEL_CURRENT replaces an older one with the
                            // same code, so the Key_ChimeId extra is always the current one, and
                            // FLAG_IMMUTABLE states the mutability that API 31 and later require.
                            requestCode = (int) (4 + alarm.rowId);
                        } catch (Exception e1)
                        {
                            e1.printStackTrace();
                            requestCode = 4;
                        }
                        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                                requestCode,
                                openActivityIntent,
                                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                        );

                        notificationBuilder.setContentTitle(alarm.title);
                        notificationBuilder.setContentText(alarm.getNote());
                        notificationBuilder.setSmallIcon(DrawableRes.hourly_chime_ic_notification);
                        notificationBuilder.setContentIntent(pendingIntent);
                        // Neither auto-cancel nor ongoing: the notification stays after a tap but
                        // can be swiped away.
                        notificationBuilder.setAutoCancel(false);
                        notificationBuilder.setOngoing(false);
                        notificationHelper.notify(notificationId, notificationBuilder.build());
                    }

                    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    // Flag 512 limits the chime to a screen that is on; the notification above has
                    // already been posted.
                    if (alarm.flags.hasFlag(512L) && !pm.isScreenOn())
                    {
                        // screen is off -> don't play chime
                        Toaster.showMessage(ResourceStrings.getString(context, StringIds.toglf_Lehxgd_PpselSbsbddIjOrtCirtljCiflu));
                        WakeLockManager.release();
                        return;
                    }

                    int androidSdkApiLevel = Build.VERSION.SDK_INT;
                    // With a wired headset the chime plays only if flag 128 is set. Flag 2097152
                    // then selects the alarm stream instead of the ring stream.
                    if (audio.isWiredHeadsetOn())
                    {
                        Toaster.showMessage(ResourceStrings.getString(context, StringIds.toglf_Lehxgd_WqvvkHdbaruuOp));

                        boolean mute = !alarm.flags.hasFlag(128L);
                        if (mute)
                        {
                            Toaster.showMessage(ResourceStrings.getString(context, StringIds.toglf_Lehxgd_DwrkPjzzCgynvWtsaWmilbHfxcifkIeCbvrvjrde));
                            WakeLockManager.release();
                            return;
                        }

                        boolean useXiao = alarm.flags.hasFlag(2097152L);

                        if (!useXiao)
                        {
                            Toaster.showMessage(ResourceStrings.getString(context, StringIds.toglf_Lehxgd_PtepCfhnbUijeiWwemhHlyctbsOoca));
                            streamType = StreamTypes.STREAM_TYPE_RING.value;
                        } else
                        {
                            Toaster.showMessage(ResourceStrings.getString(context, StringIds.toglf_Lehxgd_PtepCfhnbUijeiWwemhHlyctbsAouDqjvki));
                            streamType = StreamTypes.STREAM_TYPE_ALARM.value;
                        }
                    } else
                    {
                        Toaster.showMessage(ResourceStrings.getString(context, StringIds.toglf_Lehxgd_WqvvkHdbaruuOhr));
                    }

                    // This check runs after the headset check, so with both connected Bluetooth
                    // wins. For example, flags 128, 2097152 and 256 first pick the alarm stream,
                    // and then this branch sets the ring stream.
                    if (audio.isBluetoothA2dpOn())
                    {
                        Toaster.showMessage(ResourceStrings.getString(context, StringIds.toglf_Lehxgd_BTeuhnsfoIiOe));
                        boolean mute = !alarm.flags.hasFlag(256L);
                        if (mute)
                        {
                            Toaster.showMessage(ResourceStrings.getString(context, StringIds.toglf_Lehxgd_DwrkPjzzCgynvWtsaBTrkyoubqItCqzbrkxvk));
                            WakeLockManager.release();
                            return;
                        }

                        Toaster.showMessage(ResourceStrings.getString(context, StringIds.toglf_Lehxgd_PtepCfhnbUijeiBTnlegacq));
                        streamType = StreamTypes.STREAM_TYPE_RING.value;
                    } else
                    {
                        Toaster.showMessage(ResourceStrings.getString(context, StringIds.toglf_Lehxgd_BTeuhnsfoIiOwh));
                    }

                    // && binds tighter than ||, so playback stops in vibrate mode without flag 64
                    // or in silent mode without flag 32. A silent-mode chime with flag 32
                    // continues, but without vibration.
                    if (audioModeVibrate && !alarm.flags.hasFlag(64L)
                            || audioModeSilent && !alarm.flags.hasFlag(32L)
                    )
                    {
                        Toaster.showMessage(ResourceStrings.getString(context, StringIds.toglf_Lehxgd_IaSzscmuOqVjstmhrMsulCzozdbCykys));
                        WakeLockManager.release();
                        return;
                    }

                    // On API 31 and later the call state is read only when READ_PHONE_STATE is
                    // granted; below 31 it needs no permission. Flag 2048 lets
                    // the chime play during a call.
                    if ((androidSdkApiLevel < 31
                            || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                            && ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getCallState() != TelephonyManager.CALL_STATE_IDLE
                            && !alarm.flags.hasFlag(2048L))
                    {
                        Toaster.showMessage(ResourceStrings.getString(context, StringIds.toglf_Lehxgd_DcvzuePilmuCrnxCnvgvsCgjjd));
                        WakeLockManager.release();
                        return;
                    }

                    // In silent mode vibration stays off even with flag 16; otherwise flag 16
                    // decides.
                    if (audioModeSilent)
                    {
                        playIntent.putExtra("INTENT_Vibrate", false);
                    } else
                    {
                        playIntent.putExtra("INTENT_Vibrate", alarm.flags.hasFlag(16L));
                    }

                    // Stream 0 is swapped for stream 6 only when the alternate-stream setting is
                    // on.
                    if (streamType == 0 && AlarmSettings.useAlternateStream(context))
                    {
                        playIntent.putExtra("INTENT_StreamType", 6);
                    } else
                    {
                        playIntent.putExtra("INTENT_StreamType", streamType);
                    }
                    playIntent.putExtra("INTENT_SongPath", alarm.sound);

                    // Tests the local streamType, which the swap above leaves unchanged, so a
                    // chime sent on stream 6 still carries its own volume; any other stream sends
                    // -1.
                    if (streamType == 0)
                    {
                        playIntent.putExtra("INTENT_SongVolume", alarm.volume);
                    } else
                    {
                        playIntent.putExtra("INTENT_SongVolume", -1);
                    }

                    // Speech-only chimes go to playSong with this intent and return after the
                    // broadcasts. The queue, repeat, title and usage extras set below are never
                    // added here; playSong adds its own.
                    if (alarm.ringType == 2)
                    {
                        Toaster.showMessage(
                                ResourceStrings.getString(context, StringIds.toglf_Lehxgd_SxirrPkbvTTStjuar)
                        );
                        playSong(alarm, playIntent, context.getApplicationContext());

                        sendAlarmClockBroadcasts(context);

                        return;
                    }

                    Toaster.showMessage(ResourceStrings.getString(context, StringIds.toglf_Lehxgd_PtepSmtoaCxjdg));
                } else
                {
                    // No chime id: the next chime is scheduled, and then the system's default
                    // notification sound plays at volume 100 on the media stream, unless the
                    // ringer is in vibrate or silent mode.
                    Toaster.showMessage(ResourceStrings.getString(context, StringIds.toglf_Lehxgd_FimclbGfqsyoxCtwzmIemm));
                    ChimeScheduler.scheduleNextChime(context.getApplicationContext());

                    if (audioModeVibrate || audioModeSilent)
                    {
                        WakeLockManager.release();
                        return;
                    }

                    playIntent.putExtra("INTENT_SongPath", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString());
                    playIntent.putExtra("INTENT_SongVolume", 100);
                    playIntent.putExtra("INTENT_StreamType", StreamTypes.STREAM_TYPE_MEDIA.value);
                }

                // все проверки пройдены, получаем звук и играем
                Toaster.showMessageAndLog(
                        ResourceStrings.getString(context, StringIds.toglf_Lehxgd_SbeiaPkbvhdhSqgbqClztc)
                );

                // These static SoundService flags are set right before the hand-off so the service
                // starts from the same settings on each chime.
                SoundService.destroyRequested = true;
                SoundService.failOnMissingFile = false;
                SoundService.keepPlayer = false;

                playIntent.putExtra("INTENT_Queue", true);

                if (repeatByHour)
                {
                    // Calendar.HOUR runs from 0 to 11, and 0 becomes 12. At 15:xx the tone repeats
                    // 3 times, and at noon or midnight 12 times.
                    int hourToRepeat = Calendar.getInstance().get(Calendar.HOUR);
                    if (hourToRepeat == 0)
                        hourToRepeat = 12;

                    playIntent.putExtra("INTENT_RepeatCount", hourToRepeat);
                } else if (alarm != null && alarm.getMonth() > 1)
                {
                    playIntent.putExtra("INTENT_RepeatCount", alarm.getMonth());
                }

                playIntent.putExtra("KEY_NOTIFICATION_TITLE", eventTitle);
                playIntent.putExtra("KEY_SHOW_NOTIFICATION", true);

                playIntent.putExtra("INTENT_AudioUsageType", AudioAttributes.USAGE_ALARM);

                // The clock broadcasts go out before the sound service is started.
                sendAlarmClockBroadcasts(context);
                startNotificationService(context, playIntent);
                if (shouldRepeat)
                {
                    // The clone keeps the tone's stream, volume, vibrate and alarm-usage extras
                    // but forces a single play. playSong then replaces the path and title. alarm
                    // is non-null here because shouldRepeat is set only on the chime path.
                    final Intent copy = (Intent) playIntent.clone();
                    copy.putExtra("INTENT_RepeatCount", 1);
                    playSong(alarm, copy, context.getApplicationContext());
                }
            }
        }

        else if (ChimeApplication.instance.config.stopChimeAction.equals(action))
        {
            // cancel notification handler
            final int notification_id = intent != null ? intent.getIntExtra("KEY_NotificationId", 0) : 0;
            Toaster.showMessage(ResourceStrings.getString(context, StringIds.toglf_Lehxgd_SbsgCsqsbmjCykysPtepiybl));
            // Stops the same service class the play intent starts, which ends a chime that is
            // playing.
            context.stopService(new Intent(context, ChimeApplication.instance.config.alarmReceiverClass));
            // Cancels only the untagged notification with id 1024.
            NotificationManagerCompat.from(context).cancel(null, 1024);
            WakeLockManager.release();
        }

        else if (ChimeApplication.instance.config.toggleChimeAction.equals(action))
        {
            // toggles the paused state of all chimes
            boolean oldValue = AlarmSettings.isPaused(context);

            final boolean enabled = !oldValue;
            // commit() writes synchronously. The branch below re-reads the paused state instead of
            // using enabled.
            // Either way no turn-on time is kept, so chimes turned off here stay off.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("b", enabled).putLong("bx", 0L).commit();
            // Widgets are refreshed after the new value is committed, so they read the new state.
            AppUtils.updateWidgets(context);
            // Paused: only the default alarm is scheduled and the background service is stopped.
            // Active: the next chime is scheduled.
            if (AlarmSettings.isPaused(context))
            {
                ChimeScheduler.scheduleDefaultAlarm(context);
                context.stopService(new Intent(context, ChimeApplication.instance.config.backgroundServiceClass));
            } else
            {
                ChimeScheduler.scheduleNextChime(context);
                // The plain background service is started only below API 26, where a background
                // start of a non-foreground service is allowed.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                    context.startService(new Intent(context, ChimeApplication.instance.config.backgroundServiceClass));
            }
            WakeLockManager.release();
        }

        else if (Intent.ACTION_BOOT_COMPLETED.equals(action)
                || "android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED".equals(action)
        )

        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                context.startService(new Intent(context, ChimeApplication.instance.config.backgroundServiceClass));
            // Chime times are reset before scheduling so the scheduler works from freshly computed
            // times.
            ChimeScheduler.resetAllChimeTimes(context.getApplicationContext());
            ChimeScheduler.scheduleNextChime(context.getApplicationContext());

            AppUtils.updateWidgets(context);
            WakeLockManager.release();
        }

        else if (
        Intent.ACTION_SCREEN_ON.equals(action))

        {
            // Turning the screen on only reschedules the next chime.
            ChimeScheduler.scheduleNextChime(context.getApplicationContext());
            WakeLockManager.release();
        }

        else if (ConnectivityManager.CONNECTIVITY_ACTION.

        equals(action))

        {
            // connection to the internet lost or established
            if (NetworkUtils.hasActiveTransport(context))
            {
                ItemRecord licenseRequest = new ItemRecord();
                licenseRequest.label = "5";
                licenseRequest.size = 5L;
                licenseRequest.timestamp = 2592000000L;
                licenseRequest.enabled = true;
                String identifier = ResourceStrings.getPublicKey(context);
                ResourceStrings resourceStrings = new ResourceStrings();
                SharedPreferences preferences = context.getSharedPreferences("cxl", 0);
                // A missing "a" is stored as 0, so on the first connectivity event with a
                // transport, 0 + 129600000 is below the current time and the check starts.
                if (!preferences.contains("a"))
                {
                    preferences.edit().putLong("a", 0L).commit();
                }
                // checks at most once every 36 hours
                if (preferences.getLong("a", 0L) + 129600000L < System.currentTimeMillis())
                {
                    // 129600000 ms is 36 × 3,600,000, so the check runs only once the current time
                    // passes the stored value "a" plus 36 hours.
                    LicenseChecker.start(context, licenseRequest, resourceStrings, identifier);
                }
            }
            WakeLockManager.release();
        }

        else

        {
            // Any other action, including a null one, stops the speech service, resets all chime
            // times and schedules the next chime. Below API 26 it also restarts the background
            // service.
            context.stopService(new Intent(context, ChimeApplication.instance.config.speechServiceClass));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)

                context.startService(new Intent(context, ChimeApplication.instance.config.backgroundServiceClass));

            ChimeScheduler.resetAllChimeTimes(context.getApplicationContext());
            ChimeScheduler.scheduleNextChime(context);
            WakeLockManager.release();
        }
    }

    /**
     * Plays text-to-speech announcements for the alarm.
     */
    public static void playSong(final ChimeAlarm alarm, final Intent playIntent, final Context applicationContext)
    {
        final AudioFileValidator audioFileValidator = new AudioFileValidator();
        final MediaPlayer myMediaPlayer = new MediaPlayer();

        // The key is built from the hour of day (0 to 23) and labels.settings.rowId, so at 15:xx
        // it uses hour 15. Sun-based chimes replace this with the sun key.
        Calendar calendar = Calendar.getInstance();
        // Uses the hour of day (0 to 23) together with the chime's row id to pick the spoken
        // text. Sun-based chimes use the sun key instead.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        long timeFormat = alarm.labels.settings.rowId;
        String textTag = alarm.labels.buildKey(hour, timeFormat);
        if (alarm.isSunBased())
            textTag = alarm.labels.getSunKey();

        // Only the one key is registered, and the file path for that key comes back from the same
        // registry.
        final TtsFileRegistry ttsManager = TtsFileRegistry.registerFiles(applicationContext, new String[]
                {
                        textTag
                });
        final String langTtsFile = ttsManager.getSoundPath(textTag);

        Toaster.showMessage(ResourceStrings.getString(applicationContext, StringIds.toglf_Lehxgd_CpitrIeTqrFjcgElvaxj) + langTtsFile);
        AudioFileValidator.ValidationRequest validationRequest = new AudioFileValidator.ValidationRequest();
        validationRequest.path = langTtsFile;
        validationRequest.player = myMediaPlayer;
        // True only when the manufacturer or the brand matches that one name, ignoring case.
        validationRequest.useDelay = ("Oppo".equalsIgnoreCase(Build.MANUFACTURER)
                || "Oppo".equalsIgnoreCase(Build.BRAND)
        );
        // The validator is handed this fresh MediaPlayer along with the path, and its result
        // decides between queued playback and the speech service.
        ValidationResult response = audioFileValidator.validate(validationRequest);

        if (response.valid)
        {
            // voice message text
            Toaster.showMessageAndLog(
                    ResourceStrings.getString(applicationContext, StringIds.toglf_Lehxgd_TTSwpjdVxkyePnmm)
            );

            SoundService.destroyRequested = true;
            SoundService.failOnMissingFile = false;
            SoundService.keepPlayer = false;

            // Overwrites the tone path but keeps the caller's stream, volume and vibrate extras,
            // so the speech file plays under the same audio settings as the tone.
            playIntent.putExtra("INTENT_SongPath", langTtsFile);
            playIntent.putExtra("INTENT_DefaultSongType", "CODE_default_notification");
            playIntent.putExtra("INTENT_Queue", true);
            playIntent.putExtra("KEY_SHOW_NOTIFICATION", true);
            playIntent.putExtra("KEY_NOTIFICATION_TITLE", alarm.title);
            playIntent.putExtra("KEY_NOTIFICATION_MESSAGE",
                    alarm.labels.getText(applicationContext)
            );

            // Alarm usage is added only for status 0 or 3. A clone from the ringType 3 path
            // already carries alarm usage, so it keeps it for any status.
            if (alarm.status == 0
                    || alarm.status == 3
            )
            {
                playIntent.putExtra("INTENT_AudioUsageType", AudioAttributes.USAGE_ALARM);
            }

            startNotificationService(applicationContext, playIntent);
        } else
        {
            // voice playback error, send notification
            Toaster.showMessage(
                    ResourceStrings.getString(applicationContext, StringIds.toglf_Lehxgd_TTSwpjdIkuqmzfShnzxTTSrfouydv)
            );
            Toaster.showMessage(
                    ResourceStrings.getString(applicationContext, StringIds.toglf_Lehxgd_TmbkTmSqbza) + alarm.labels.getText(applicationContext) + "."
            );
            // On failure the error is recorded as an event, and the speech service is started with
            // the TTS action, the title and the text, so the chime's text is still spoken.
            AppUtils.recordEvent(ResourceStrings.getString(applicationContext,
                    StringIds.toglf_Lehxgd_TTSwpjdIkuqmzfShnzxTTSrfouydv
            ));

            final Class<?> serviceToUse = ChimeApplication.instance.config.speechServiceClass;
            final Intent serviceIntent = new Intent(applicationContext, serviceToUse);
            serviceIntent.setAction(ChimeApplication.instance.config.startTtsAction);
            serviceIntent.putExtra("KEY_NOTIFICATION_TITLE", alarm.title);
            serviceIntent.putExtra("KEY_NOTIFICATION_MESSAGE",
                    alarm.labels.getText(applicationContext)
            );
            startNotificationService(applicationContext, serviceIntent);
        }
    }

    /**
     * Sends alarm clock intent broadcasts for third-party alarm apps.
     */
    public static void sendAlarmClockBroadcasts(final Context context)
    {
        try
        {
            // Sends eight implicit broadcasts with no extras, one per clock action string. An
            // exception from any send skips the rest and is only printed.
            Intent intent = new Intent("com.android.deskclock.ALARM_ALERT");
            context.sendBroadcast(intent);
            intent = new Intent("com.android.alarmclock.ALARM_ALERT");
            context.sendBroadcast(intent);
            intent = new Intent("com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT");
            context.sendBroadcast(intent);
            intent = new Intent("com.htc.android.worldclock.ALARM_ALERT");
            context.sendBroadcast(intent);
            intent = new Intent("com.htc.android.ALARM_ALERT");
            context.sendBroadcast(intent);
            intent = new Intent("com.sonyericsson.alarm.ALARM_ALERT");
            context.sendBroadcast(intent);

            intent = new Intent("zte.com.cn.alarmclock.ALARM_ALERT");
            context.sendBroadcast(intent);
            intent = new Intent("com.motorola.blur.alarmclock.ALARM_ALERT");
            context.sendBroadcast(intent);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Starts the notification/sound service. Uses foreground service on Android O+.
     */
    public static void startNotificationService(final Context context, final Intent intent)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // ForegroundServiceStartNotAllowedException exists only from API 31, so it is caught
            // only inside this check. When it is thrown, build info and the exception are
            // reported, and a chime notification is posted instead of starting the service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            {
                try
                {
                    context.startForegroundService(intent);
                } catch (ForegroundServiceStartNotAllowedException e)
                {
                    ChimeApplication.reportBuildInfo(context);
                    ErrorReporter.getInstance().recordException(e);
                    ChimeNotifications.postChimeNotification(context);
                }
            } else
            {
                // On API 26 to 30 a foreground start is used, with no fallback if it throws.
                context.startForegroundService(intent);
            }
        } else
        {
            // Below API 26 a plain service start is enough.
            context.startService(intent);
        }
    }
}
