/*
 * Runs sound playback as an Android started service. Start intents are handled on the main thread:
 * destroy requests are acted on directly, and the other commands become messages for a handler on
 * a dedicated worker thread. That thread's PlaybackCallback prepares, starts, pauses, seeks, stops
 * and queues sounds on one shared MediaPlayer, and can ramp the system stream level and player
 * volume step by step. The prior stream volume is saved so it can be restored when playback ends.
 * stopPlayback either plays the next queued bundle or releases the player and schedules a delayed
 * finish check. The service stops itself only after a destroy request, and every message-sending
 * helper first removes a pending finish message so new work postpones it.
 */
package app.sound;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

import logging.FileLogger;
import audio.AlarmSoundConfig;
import k5.VolumeRamp;
import k5.VolumeStep;
import app.media.OggFileChecker;
import app.media.RingtoneException;
import app.util.AppUtils;
import reporting.ErrorReporter;

public class SoundService extends Service implements MediaPlayer.OnCompletionListener {
    /**
     * Set by the destroy-safely action; both scheduleSelfStop and the finish message require it,
     * so the service never calls stopSelf before such a request.
     */
    public static volatile boolean destroyRequested = false;
    /**
     * When true, prepareSound throws PlaybackException for a missing file instead of falling back
     * to the default sound type.
     */
    public static volatile boolean failOnMissingFile = false;
    /**
     * When true, stopPlayback keeps the MediaPlayer after the queue empties instead of resetting
     * and releasing it.
     */
    public static volatile boolean keepPlayer = false;
    /**
     * True from the start of startPlayback until its config is built; while set, neither
     * scheduleSelfStop nor the finish message stops the service, and stopPlayback reports
     * finalized as false.
     */
    public static volatile boolean loading = false;

    /***
     * Also forward log messages to AppUtils.recordEvent
     */
    public static volatile boolean verbose = false;

    /**
     * Holding boolean (lock free) to track service status
     */
    public static boolean alive = false;

    /***
     * Vibration pattern, repeated while the sound plays
     */
    public static final long[] vibratePattern = {500, 500};

    /**
     * Message codes for the worker handler, each with a branch in PlaybackCallback.
     * CODE_START_FINISH is left out of hasPendingMessages, so an already pending finish check
     * never blocks scheduling a new one.
     */
    private static final int CODE_START_PLAY = 1;
    private static final int CODE_START_STOP = 2;
    private static final int CODE_START_PAUSE = 3;
    private static final int CODE_START_TOGGLE = 4;
    private static final int CODE_SEEK = 5;
    private static final int CODE_VOLUME = 6;
    private static final int CODE_VOLUME_INCREASE_STEP = 7;
    private static final int CODE_WATCHDOG = 8;
    private static final int CODE_STOP_LOOPING = 9;
    private static final int CODE_START_FINISH = 10;

    /**
     * Actions are matched with endsWith, so an action carrying a prefix, such as a package name,
     * still selects the command.
     */
    private static final String ACTION_DESTROY_SAFELY = "ACTION_DESTROY_SAFELY";
    private static final String ACTION_STOPSONG = "ACTION_STOPSONG";
    private static final String ACTION_PAUSESONG = "ACTION_PAUSESONG";
    private static final String ACTION_PLAYSONG = "ACTION_PLAYSONG";
    private static final String ACTION_SEEKSONG = "ACTION_SEEKSONG";
    private static final String ACTION_TOGGLE = "ACTION_TOGGLE";
    private static final String ACTION_CHANGESONGVOLUME = "ACTION_CHANGESONGVOLUME";

    /**
     * Bundle keys for play requests; the toggle branch reads them directly, and startPlayback
     * hands the same bundle to AlarmSoundConfig.
     */
    private static final String INTENT_SongPath = "INTENT_SongPath";
    private static final String INTENT_DefaultSongType = "INTENT_DefaultSongType";
    private static final String INTENT_SongResId = "INTENT_SongResId";
    private static final String INTENT_SongVolume = "INTENT_SongVolume";
    private static final String INTENT_Seek = "INTENT_Seek";
    private static final String INTENT_Looping = "INTENT_Looping";
    private static final String INTENT_Increasing = "INTENT_Increasing";
    private static final String INTENT_IncreasingStartValue = "INTENT_IncreasingStartValue";
    private static final String INTENT_IncreasingTime = "INTENT_IncreasingTime";
    private static final String INTENT_StreamType = "INTENT_StreamType";
    private static final String INTENT_Vibrate = "INTENT_Vibrate";
    private static final String INTENT_RepeatCount = "INTENT_RepeatCount";
    private static final String INTENT_AudioUsageType = "INTENT_AudioUsageType";
    private static final String INTENT_AudioContentType = "INTENT_AudioContentType";
    private static final String INTENT_Queue = "INTENT_Queue";

    /**
     * Default shared preference key that turns on writing to FileLogger.
     */
    private static final String LOGGING_ENABLED = "LOGGING_ENABLED";


    /**
     * Monitor held by startPlayback and stopPlayback; Java monitors are reentrant, so stopPlayback
     * can call startPlayback for the next queued sound while still holding it.
     */
    public final Object lock = new Object();
    /**
     * First-in first-out list of play bundles waiting for the current sound: startPlayback appends
     * queued requests and repeat copies, stopPlayback polls the head, and a non-queued play or a
     * destroy request clears it.
     */
    public final LinkedList<Bundle> queue = new LinkedList<>();


    /**
     * Set only while a vibrating sound plays; the stop and destroy paths cancel it and set it back
     * to null.
     */
    public Vibrator vibrator;

    /**
     * Applied by setupVolumeRamp when it builds AudioAttributes for the player.
     */
    public volatile int audioContentType;
    /**
     * StreamTypes value for the current request; streamType is derived from it.
     */
    public volatile StreamTypes streamKind;

    /***
     * Audio stream type derived from streamKind
     */
    public volatile int streamType;
    /**
     * AudioAttributes usage constant, taken from the request or, in the toggle branch, derived
     * from the stream type.
     */
    public volatile int audioUsage;


    /**
     * Worker thread whose looper runs the handler; started in onCreate and quit in onDestroy.
     */
    public PlaybackThread playbackThread;
    /***
     * Handler of the worker thread
     */
    public HourLabels handler;
    /**
     * Step table built by setupVolumeRamp; index is the current step and maxIndex the step where
     * increasing stops.
     */
    public VolumeRamp volumeRamp;

    /**
     * Percent the increasing ramp aims for; only set for requests that ask for increasing volume.
     */
    public int targetVolume = 100;
    /**
     * Starting percent: the requested volume, or the increasing start value.
     */
    public int currentVolume;

    /**
     * Created together with mediaPlayer; its references are cleared in onDestroy.
     */
    public MediaPlayerWrapper playerWrapper;

    /**
     * Single player reused across sounds; created on the worker thread in onCreate or on demand by
     * prepareSound, and released when the queue empties unless keepPlayer is set.
     */
    public MediaPlayer mediaPlayer;

    /**
     * System stream volume captured before a ramp changes it; -1 means there is nothing to
     * restore.
     */
    public int savedVolume = -1;
    public VolumeStep currentVolumeStep;
    /**
     * System stream level last set by the ramp; comparing against it skips setStreamVolume when
     * consecutive steps share a level.
     */
    public int appliedVolumeLevel = 1;

    /**
     * True while ramp steps are being scheduled; cleared when the ramp ends, the player stops, or
     * an explicit volume change arrives.
     */
    public volatile boolean increasingVolume;
    /**
     * True when playback is cut after one pass by a delayed CODE_STOP_LOOPING message; a toggle
     * resume re-arms that message with the remaining time.
     */
    public volatile boolean stopAtEnd;
    /**
     * Milliseconds between ramp steps, recomputed by applyVolumeSettings for increasing requests.
     */
    public int increaseInterval = 100;

    /**
     * Returning null means the service cannot be bound; clients drive it only through start
     * intents.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Writes to the event recorder when verbose is set, and to the file log only when the
     * LOGGING_ENABLED preference is true; the preference is read on every call.
     */
    public static void log(Context context, String message) {
        if (verbose) {
            AppUtils.recordEvent("cx_media:" + message);
        }
        boolean logging = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(LOGGING_ENABLED, false);
        if (logging) {
            FileLogger.getInstance().log("cx_media:" + message);
        }
    }

    /**
     * Always forwards the exception to AppUtils.reportError; the stack trace reaches the file log
     * only with the preference enabled.
     */
    public static void logException(Exception e, Context context) {
        AppUtils.reportError(e);
        boolean logging = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(LOGGING_ENABLED, false);
        if (logging) {
            FileLogger.getInstance().log("cx_media:" + Arrays.toString(e.getStackTrace()));
        }
    }

    public void onPlaybackStarted(Bundle config) {
        // optional method called from worker thread
    }

    /**
     * Starts timer to set empty service for destruction
     */
    public final void scheduleSelfStop() {
        // Arms the finish check only after a destroy request, with nothing loading, no queued
        // bundle and no pending worker message; otherwise it only logs. The finish branch
        // re-checks all of this, plus isPlaying, before calling stopSelf.
        if (SoundService.destroyRequested && !loading) {
            if (queue == null || queue.size() == 0) {
                if (!hasPendingMessages()) {
                    // On Android O and later the check runs after 5 seconds, on older versions
                    // after 60 seconds; sendDelayedMessage removes any earlier finish message
                    // first, so only the newest timer counts.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        log(this, "Set timer to stop self in 5 sec");
                        sendDelayedMessage(CODE_START_FINISH, 5000);
                    } else {
                        log(this, "Set timer to stop self");
                        sendDelayedMessage(CODE_START_FINISH, 60000);
                    }
                } else {
                    log(this, "Don't set to destroy, sounds queued");
                }
            } else {
                log(this, "Don't set to destroy, sounds queued");
            }
        }
    }

    /**
     * Runs on the main thread for each start intent. Destroy-safely is handled in place, stop and
     * pause are sent without data, and the remaining commands carry the intent extras as message
     * data. Any exception is logged and reported instead of reaching the system.
     */
    public void handleIntent(Intent intent) {
        try {
            // With START_STICKY the system may restart the service with a null intent, which is
            // ignored here.
            if (intent == null) {
                log(this, "Started - empty intent");
                return;
            }
            // alive is cleared in onDestroy, so intents delivered after that do nothing.
            if (!alive) {
                log(this, "Skip command - service is destroyed");
                return;
            }

            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                log(this, "Started - empty action name");
                return;
            }
            log(this, action);
            // Stops everything from the main thread: flags the destroy, drops all worker messages
            // and queued sounds, cancels vibration, stops the player and restores the saved stream
            // volume, then asks for an immediate finish check.
            if (action.endsWith(ACTION_DESTROY_SAFELY)) {
                log(this, "Destroy Safely");

                // Clearing loading lets the finish check pass its loading test right away.
                destroyRequested = true;
                loading = false;

                // Removing every code, pending plays included, makes hasPendingMessages report
                // false unless new messages arrive.
                cancelAllMessages();
                queue.clear();

                if (vibrator != null) {
                    vibrator.cancel();
                    vibrator = null;
                }

                // A playing player is only stopped here; its release happens in stopPlayback or
                // onDestroy.
                if (isPlaying()) {
                    mediaPlayer.stop();
                    restoreAlarmVolume();
                }

                // check whether the service can stop now
                sendMessageNow(CODE_START_FINISH);

                return;
            }
            // Stop and pause act on the current player only, so they need no extras and are
            // checked before the extras test.
            if (action.endsWith(ACTION_STOPSONG)) {
                sendMessageNow(CODE_START_STOP);
                return;
            }
            if (action.endsWith(ACTION_PAUSESONG)) {
                sendMessageNow(CODE_START_PAUSE);
                return;
            }

            // Play, seek, toggle and volume all need extras; an intent without them is dropped
            // with a log line.
            Bundle config = intent.getExtras();
            if (config == null) {
                log(this, "Started - no intent data");
                return;
            }
            // Play requests are handled on the worker thread in arrival order; the bundle becomes
            // the message data read by PlaybackCallback.
            if (action.endsWith(ACTION_PLAYSONG)) {
                Message message;
                // When handler is null a bare message is built, and enqueueMessage then discards
                // it because it sends only through a live handler.
                if (handler != null) {
                    message = handler.obtainMessage(CODE_START_PLAY);
                } else {
                    // or service was destroyed, no need of handler then
                    message = Message.obtain();
                }
                message.setData(config);
                enqueueMessage(message);
            } else if (action.endsWith(ACTION_SEEKSONG)) {
                Message message;
                if (handler != null) {
                    message = handler.obtainMessage(CODE_SEEK);
                } else {
                    // or service was destroyed, no need of handler then
                    message = Message.obtain();
                }
                message.setData(config);
                enqueueMessage(message);
            } else if (action.endsWith(ACTION_TOGGLE)) {
                Message message;
                if (handler != null) {
                    message = handler.obtainMessage(CODE_START_TOGGLE);
                } else {
                    // or service was destroyed, no need of handler then
                    message = Message.obtain();
                }
                message.setData(config);
                enqueueMessage(message);
            } else if (action.endsWith(ACTION_CHANGESONGVOLUME)) {

                Message message;
                if (handler != null) {
                    message = handler.obtainMessage(CODE_VOLUME);
                } else {
                    // or service was destroyed, no need of handler then
                    message = Message.obtain();
                }
                message.setData(config);
                enqueueMessage(message);
            }
        } catch (Exception e) {
            logException(e, SoundService.this);
        }
    }

    /**
     * Checks every worker code except CODE_START_FINISH; false once the handler is gone.
     */
    public final boolean hasPendingMessages() {
        return handler != null && (handler.hasMessages(CODE_START_PLAY)
                || handler.hasMessages(CODE_START_STOP)
                || handler.hasMessages(CODE_START_PAUSE)
                || handler.hasMessages(CODE_START_TOGGLE)
                || handler.hasMessages(CODE_SEEK)
                || handler.hasMessages(CODE_VOLUME)
                || handler.hasMessages(CODE_VOLUME_INCREASE_STEP)
                || handler.hasMessages(CODE_WATCHDOG)
                || handler.hasMessages(CODE_STOP_LOOPING));
    }

    /**
     * Resets the shared player, sets the requested source and prepares it synchronously. On an
     * IOException the request is refused when failOnMissingFile is set, or otherwise retried once
     * with songPath replaced by the default sound type. A second IOException, or an
     * IllegalStateException from prepare, becomes a PlaybackException.
     */
    public final void prepareSound(AlarmSoundConfig config) throws PlaybackException {
        // The player is null after stopPlayback or onDestroy released it, so a new one and its
        // wrapper are created on demand.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            playerWrapper = new MediaPlayerWrapper(mediaPlayer, this);
        }
        MediaPlayerWrapper wrapper = playerWrapper;
        try {
            ((MediaPlayer) wrapper.player).reset();
        } catch (IllegalStateException e) {
            // A reset failure is printed and setup continues with setDataSource.
            e.printStackTrace();
        }
        try {
            wrapper.setDataSource(config);
            MediaPlayer player = (MediaPlayer) wrapper.player;
            try {
                player.prepare();
            } catch (IllegalStateException e) {
                throw new PlaybackException(e);
            }
        } catch (IOException e) {
            // Changing config.songPath lets startPlayback detect the fallback by comparing it with
            // the path it saved before this call.
            if (failOnMissingFile) {
                throw new PlaybackException("Couldn't load ringtone: '" + config.songPath + "'. Don't play.");
            } else {
                String message = "Didn't find file, use default: " + config.defaultSongType;
                AppUtils.recordEvent(message);
                Context context = (Context) wrapper.context;
                if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(LOGGING_ENABLED, false)) {
                    FileLogger.getInstance().log(message);
                }
                config.songPath = config.defaultSongType;
            }

            // The retry uses the same wrapper with the default path now stored in config.
            try {
                wrapper.setDataSource(config);
                MediaPlayer player = (MediaPlayer) wrapper.player;
                try {
                    player.prepare();
                } catch (IllegalStateException e2) {
                    throw new PlaybackException(e2);
                }
            } catch (IOException e1) {
                throw new PlaybackException("Couldn't load default sound ringtone");
            }
        }
    }

    /**
     * Dedicated thread's callback executing playback requests enqueued by public API
     */
    public final class PlaybackCallback implements Handler.Callback {
        /**
         * Runs on the worker thread, one message at a time, so its branches never overlap each
         * other, though they share fields with the main thread.
         */
        @Override
        public final boolean handleMessage(Message msg) {
            Bundle bundle = msg.getData();

            // Handled before the alive test; stopSelf is reached only after a destroy request with
            // nothing loading, queued, playing or pending.
            if (msg.what == CODE_START_FINISH) {
                if (SoundService.destroyRequested && !loading) {
                    if (queue == null || queue.size() == 0) {
                        if (!isPlaying()) {
                            if (!hasPendingMessages()) {
                                log(SoundService.this, "Destroy self");
                                // destroy self
                                SoundService.this.stopSelf();
                            } else {
                                log(SoundService.this, "hasPendingAnyMessage() == true, don't kill");
                            }
                        } else {
                            log(SoundService.this, "isMediaPlayerPlaying() == true, don't kill");
                        }
                    } else {
                        log(SoundService.this, "Don't destroy, sounds queued");
                    }
                }
                return true;
            }

            // After onDestroy every code other than the finish check is ignored.
            if (!alive) {
                log(SoundService.this, "Skip handleMessage, service is destroyed");
                return true;
            }

            if (msg.what == CODE_START_PLAY) {
                startPlayback(bundle);
                return true;
            }

            // Cancels vibration even when nothing plays, then ends the position, ramp and one-pass
            // timers before stopping the player. Unlike stopPlayback it neither broadcasts end of
            // song nor starts the next queued sound.
            if (msg.what == CODE_START_STOP) {
                if (vibrator != null) {
                    vibrator.cancel();
                    vibrator = null;
                }
                if (isPlaying()) {
                    cancelMessages(CODE_WATCHDOG);
                    cancelMessages(CODE_VOLUME_INCREASE_STEP);
                    cancelMessages(CODE_STOP_LOOPING);
                    mediaPlayer.stop();
                    restoreAlarmVolume();
                }

                // continue and wait for some time to finish
                scheduleSelfStop();

                return true;
            }

            // Also removes a pending finish check and restores the saved system volume;
            // increasingVolume and stopAtEnd keep their values so a later toggle can resume them.
            if (msg.what == CODE_START_PAUSE) {
                if (isPlaying()) {
                    cancelMessages(CODE_WATCHDOG);
                    cancelMessages(CODE_VOLUME_INCREASE_STEP);
                    cancelMessages(CODE_STOP_LOOPING);
                    cancelMessages(CODE_START_FINISH);
                    mediaPlayer.pause();
                    restoreAlarmVolume();
                }
                return true;
            }

            // Toggle acts only when the bundle carries both volume and stream type; otherwise it
            // returns without doing anything.
            if (msg.what == CODE_START_TOGGLE) {
                // play/pause
                if (bundle.containsKey(INTENT_SongVolume) && bundle.containsKey(INTENT_StreamType)) {
                    // Defaults used when a key is missing; for example a missing increasing time
                    // means 60000 ms.
                    final int DEFAULT_STREAM_TYPE = 0;
                    final int DEFAULT_VOLUME = -1;
                    final int DEFAULT_LOOPING = 0;
                    final boolean DEFAULT_QUEUE = false;
                    final boolean DEFAULT_INCREASING = false;
                    final int DEFAULT_INCREASING_TIME = 60 * 1000;
                    final int DEFAULT_INCREASING_SEED = 0;
                    final int DEFAULT_REPEAT = 1;
                    final boolean DEFAULT_VIBRATION = false;
                    final int DEFAULT_SEEK = 0;

                    // get params
                    String songPath = bundle.getString(INTENT_SongPath);
                    String defaultSongType = bundle.getString(INTENT_DefaultSongType, "CODE_default_alarm");
                    int songResId = bundle.getInt(INTENT_SongResId);
                    int volume = bundle.getInt(INTENT_SongVolume, DEFAULT_VOLUME);
                    int seek = bundle.getInt(INTENT_Seek, DEFAULT_SEEK);
                    boolean looping = bundle.getBoolean(INTENT_Looping, DEFAULT_LOOPING == 1);
                    boolean increasing = bundle.getBoolean(INTENT_Increasing, DEFAULT_INCREASING);
                    int increasingSeedValue = bundle.getInt(INTENT_IncreasingStartValue, DEFAULT_INCREASING_SEED); // to which value use starting increasing timer point toIncreaseTime
                    int increasingTime = bundle.getInt(INTENT_IncreasingTime, DEFAULT_INCREASING_TIME); // how much time requires increase volume from:low to:high points (default: 60 sec.)
                    int streamType = bundle.getInt(INTENT_StreamType, DEFAULT_STREAM_TYPE);
                    boolean vibrate = bundle.getBoolean(INTENT_Vibrate, DEFAULT_VIBRATION);
                    int repeatCount = bundle.getInt(INTENT_RepeatCount, DEFAULT_REPEAT);
                    // Usage follows the stream type unless the bundle names one: 0 and 3 map to
                    // alarm, 1 to notification, 2 to media, 4 to ringtone, and any other value to
                    // unknown. Stream type 2 without a usage key yields USAGE_MEDIA.
                    int defaultAudioUsage = AudioAttributes.USAGE_UNKNOWN;
                    if (streamType == 0 || streamType == 3) {
                        defaultAudioUsage = AudioAttributes.USAGE_ALARM;
                    } else if (streamType == 2) {
                        defaultAudioUsage = AudioAttributes.USAGE_MEDIA;
                    } else if (streamType == 1) {
                        defaultAudioUsage = AudioAttributes.USAGE_NOTIFICATION;
                    } else if (streamType == 4) {
                        defaultAudioUsage = AudioAttributes.USAGE_NOTIFICATION_RINGTONE;
                    }
                    int usageType = bundle.getInt(INTENT_AudioUsageType, defaultAudioUsage);
                    int contentType = bundle.getInt(INTENT_AudioContentType, 0);
                    boolean addToQueue = bundle.getBoolean(INTENT_Queue, DEFAULT_QUEUE);

                    // These fields are set before the resume path calls setupVolumeRamp, which
                    // reads streamType, audioUsage and audioContentType.
                    streamKind = StreamTypes.getStreamType(streamType);
                    SoundService.this.streamType = StreamTypes.toAudioStream(streamKind);
                    SoundService.this.audioUsage = usageType;
                    SoundService.this.audioContentType = contentType;

                    // A position strictly between 0 and the duration means there is something to
                    // pause or resume; a player at 0 or at its end starts over through
                    // startPlayback.
                    if (SoundService.this.mediaPlayer != null && SoundService.this.mediaPlayer.getCurrentPosition() != 0 && SoundService.this.mediaPlayer.getCurrentPosition() != SoundService.this.mediaPlayer.getDuration()) {
                        // user wants to pause
                        if (SoundService.this.isPlaying()) {
                            // Timers are cancelled so the watchdog, ramp and one-pass stop do not
                            // fire while paused.
                            cancelMessages(CODE_WATCHDOG);
                            cancelMessages(CODE_VOLUME_INCREASE_STEP);
                            cancelMessages(CODE_STOP_LOOPING);
                            mediaPlayer.pause();
                            restoreAlarmVolume();
                        } else {
                            // resume
                            setupVolumeRamp(volume);
                            // Before this, setupVolumeRamp captured the system volume again and
                            // rebuilt the ramp seeded with the request's volume. A failing start
                            // is rethrown as IllegalArgumentException, which this callback does
                            // not catch.
                            try {
                                mediaPlayer.start();
                            } catch (IllegalStateException e) {
                                throw new IllegalArgumentException("Media player not initialized", e);
                            }

                            // begin watching current play position
                            sendMessageNow(CODE_WATCHDOG);

                            // start volume increasing from current value
                            if (increasingVolume) {
                                // Increasing resumes only if the pause left increasingVolume set,
                                // stepping on from the rebuilt ramp's current index.
                                sendMessageNow(CODE_VOLUME_INCREASE_STEP);
                            }
                            // The one-pass stop is re-armed with the time left: duration 30000 ms
                            // at position 12000 ms fires after 18000 ms.
                            if (stopAtEnd) {
                                // after resume we have to start timer, according to the time that left to stop
                                sendDelayedMessage(CODE_STOP_LOOPING, mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition());
                            }
                        }
                    } else {
                        // nothing to resume, start from the beginning
                        startPlayback(bundle);
                    }
                }

                return true;
            }

            // Seek requires the key; a value outside 0..duration is ignored, but the watchdog is
            // still restarted so a fresh position broadcast follows immediately.
            if (msg.what == CODE_SEEK) {
                if (!bundle.containsKey(INTENT_Seek)) {
                    log(SoundService.this, "Empty INTENT_Seek");
                } else {
                    int seekTo = bundle.getInt(INTENT_Seek);
                    if (mediaPlayer != null) {
                        // user triggers seek action
                        cancelMessages(CODE_WATCHDOG);
                        if (seekTo >= 0 && seekTo <= mediaPlayer.getDuration()) {
                            mediaPlayer.seekTo(seekTo);
                        }
                        sendMessageNow(CODE_WATCHDOG);
                    }
                }
                return true;
            }

            // Applies only while playing and always ends any ramp in progress, leaving
            // increasingVolume false.
            if (msg.what == CODE_VOLUME) {
                if (bundle.containsKey(INTENT_SongVolume) && isPlaying()) {
                    int volume = bundle.getInt(INTENT_SongVolume, 0);
                    if (increasingVolume) {
                        cancelMessages(CODE_VOLUME_INCREASE_STEP);
                        // currentVolume holds the ramp's start percent, so a request below it
                        // lowers the player volume, while one at or above it leaves the player
                        // where the ramp left it.
                        if (currentVolume > volume) {
                            // the ramp is already louder than requested: apply the requested volume
                            setPlayerVolume(volume);
                            log(SoundService.this, "Volume set from increasing at: " + currentVolume + "% to: " + volume + "%");
                        } else {
                            // keep the volume reached so far
                            log(SoundService.this, "Volume set current: " + currentVolume + "%");
                        }
                    } else {
                        // Without a ramp the requested percent is applied directly; 40 becomes a
                        // player volume of 0.4 on both channels.
                        cancelMessages(CODE_VOLUME_INCREASE_STEP);
                        setPlayerVolume(volume);
                        log(SoundService.this, "Volume set to: " + bundle.getInt(INTENT_SongVolume, 0));
                    }
                    increasingVolume = false;
                }
                return true;
            }
            // increasing volume step handler
            if (msg.what == CODE_VOLUME_INCREASE_STEP) {
                // A stopped or paused player ends the ramp without rescheduling.
                if (!isPlaying()) {

                    increasingVolume = false;
                } else {

                    VolumeRamp ramp = SoundService.this.volumeRamp;
                    // Each message advances one index until maxIndex, then the ramp ends; with
                    // maxIndex 172 and a start at index 0, 172 steps spaced by increaseInterval
                    // are applied.
                    if (ramp.index < ramp.maxIndex) {
                        increasingVolume = true;
                        if (ramp.index < ramp.maxIndex) {
                            ramp.index++;
                        }

                        currentVolumeStep = (VolumeStep) ramp.steps.get(ramp.index);

                        // change volume/level
                        if (SoundService.this.appliedVolumeLevel != currentVolumeStep.level) {

                            // Updated before the call, so a failed setStreamVolume is not retried
                            // on later steps of the same level.
                            SoundService.this.appliedVolumeLevel = currentVolumeStep.level;
                            AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                            try {
                                audio.setStreamVolume(SoundService.this.streamType, currentVolumeStep.level, AudioManager.FLAG_VIBRATE);

                            } catch (SecurityException e) {
                                // A SecurityException stores the cx_dnd_crash preference
                                // synchronously with commit, and the ramp keeps adjusting only the
                                // player volume.
                                PreferenceManager.getDefaultSharedPreferences(SoundService.this).edit()
                                        .putBoolean("cx_dnd_crash", true).commit();
                                log(SoundService.this, "increaseVolumeLevel(). Failed: " + e.getMessage());

                            }
                        }

                        // apply media player sound stream  volume 0..1
                        setPlayerVolume(currentVolumeStep.percent);

                        // Each step schedules the next, so the ramp continues only while this
                        // branch keeps finding a playing player.
                        sendDelayedMessage(CODE_VOLUME_INCREASE_STEP, increaseInterval);
                    } else {
                        increasingVolume = false;
                    }
                }
                return true;
            }

            // While playing, broadcasts the position under the package-prefixed seek action once a
            // second; rescheduling stops when playback stops, when the position reaches the
            // duration, or when reading it throws.
            if (msg.what == CODE_WATCHDOG) {
                if (isPlaying()) {
                    int currentPosition;
                    try {
                        currentPosition = mediaPlayer.getCurrentPosition();
                        if (currentPosition >= mediaPlayer.getDuration()) {
                            return true;
                        }
                    } catch (IllegalStateException | NullPointerException e) {
                        return true;
                    }

                    Intent intent = new Intent(SoundService.this.getPackageName() + ".ACTION_SEEKSONG");
                    intent.putExtra(INTENT_Seek, currentPosition);
                    SoundService.this.sendBroadcast(intent);
                    sendDelayedMessage(CODE_WATCHDOG, 1000);
                }
                return true;
            }

            if (msg.what == CODE_STOP_LOOPING) {
                log(SoundService.this, "Stop looping playback");
                // userSkip true makes stopPlayback stop the player explicitly, since a one-pass
                // sound has not completed on its own.
                SoundService.this.stopPlayback(true);
                return true;
            }

            // Unknown codes return false so the handler's own handleMessage may process them, as
            // Handler.Callback defines.
            return false;
        }
    }

    /**
     * Checks current player instance status
     *
     * @return true - if player is created an currently playing audio stream
     */
    public final boolean isPlaying() {

        // A null player, as after release, counts as not playing.
        if (mediaPlayer == null) {
            return false;
        }

        // MediaPlayer.isPlaying throws IllegalStateException on a released or uninitialized
        // player; that is reported as not playing.
        try {
            return mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Ends the current sound, reached from onCompletion with userSkip false and from the one-pass
     * timer with userSkip true. It always cancels vibration and timers, restores the system volume
     * and broadcasts end of song; then it starts the next queued bundle or, with an empty queue,
     * calls onServiceStopping, releases the player unless keepPlayer is set, and schedules the
     * self-stop check.
     */
    public final void stopPlayback(boolean userSkip) {

        synchronized (lock) {

            // Cleared first so no ramp or one-pass logic acts on the sound being ended.
            increasingVolume = false;
            stopAtEnd = false;

            if (vibrator != null) {
                vibrator.cancel();
                vibrator = null;
            }

            // stop the watch dog and increasing volume don't send more changing volume messages
            if (handler != null) {
                // Removing CODE_START_FINISH too means a pending self-stop check is replaced by
                // the one scheduleSelfStop may arm below.
                cancelMessages(CODE_WATCHDOG);
                cancelMessages(CODE_VOLUME_INCREASE_STEP);
                cancelMessages(CODE_STOP_LOOPING);
                cancelMessages(CODE_START_FINISH);
            }

            // stop the player when asked to
            if (userSkip) {
                // Only an explicit stop needs player.stop, since on completion the player has
                // already finished; failures are ignored because the player may already be
                // released.
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                    }
                } catch (Exception ignored) {
                }
            }

            // restore system volume
            restoreAlarmVolume();

            // notify app that playback complete
            Intent intent = new Intent(SoundService.this.getPackageName() + ".ACTION_ENDOFSONG");
            // Sent for every sound, queued or not, under the package-prefixed end-of-song action.
            SoundService.this.sendBroadcast(intent);

            if (queue.isEmpty()) {

                // True only when a destroy was requested and no play request is loading.
                boolean finalized = SoundService.destroyRequested && !loading;
                onServiceStopping(finalized);

                // reset and release leave mediaPlayer null, so the next startPlayback makes a new
                // player through prepareSound.
                if (mediaPlayer != null && !keepPlayer) {
                    try {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                        mediaPlayer.reset();
                        mediaPlayer.release();
                        mediaPlayer = null;

                    } catch (Exception ignored) {
                    }
                }

                // continue and wait for some time to finish
                scheduleSelfStop();
            } else {
                // With sounds queued the hook is told the service is not finishing, and the head
                // bundle starts at once while lock is still held.
                onServiceStopping(false);

                Bundle bundle = queue.pollFirst(); // note: we use first in first out queue

                // play top element
                log(SoundService.this, "Play queued");

                startPlayback(bundle);
            }
        }
    }

    /**
     * Called when playback of the current sound ends
     *
     * @param finalized true if the service was asked to destroy itself and nothing is queued
     */
    public void onServiceStopping(boolean finalized) {
        // hook for subclasses, no action here
    }

    /**
     * Removes pending messages of one code; a no-op once onDestroy has cleared handler.
     */
    public final void cancelMessages(int idle) {
        if (handler != null) {
            handler.removeMessages(idle);
        }
    }

    /**
     * Removes all ten codes, the finish check included.
     */
    public final void cancelAllMessages() {

        cancelMessages(CODE_START_PLAY);
        cancelMessages(CODE_START_STOP);
        cancelMessages(CODE_START_PAUSE);
        cancelMessages(CODE_START_TOGGLE);
        cancelMessages(CODE_SEEK);
        cancelMessages(CODE_VOLUME);
        cancelMessages(CODE_VOLUME_INCREASE_STEP);
        cancelMessages(CODE_WATCHDOG);
        cancelMessages(CODE_STOP_LOOPING);
        cancelMessages(CODE_START_FINISH);

    }

    /**
     * Does nothing unless a ramp saved a volume; after writing it back to the current streamType,
     * savedVolume returns to -1 so a second call is a no-op.
     */
    public final void restoreAlarmVolume() {

        if (savedVolume == -1) {
            return;
        }
        log(SoundService.this, "resetAlarmVolume() to: " + savedVolume);

        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        try {
            // set prior values
            audio.setStreamVolume(streamType, savedVolume, AudioManager.FLAG_VIBRATE);
        } catch (SecurityException e) {
            log(SoundService.this, "resetAlarmVolume(). Failed: " + e.getMessage());
        }
        savedVolume = -1;
    }

    /**
     * Sends a code for immediate handling, first removing any pending finish check so new work
     * postpones self-stop; ignored when the handler is gone or the service is not alive.
     */
    public final void sendMessageNow(int id) {
        if (handler != null && alive) {
            handler.removeMessages(CODE_START_FINISH);
            handler.sendEmptyMessage(id);
        }
    }

    /**
     * Current sound finished; plays the next queued one if any
     *
     * @param mediaPlayer
     */
    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        log (SoundService.this, "onCompletion()");
        // Registered only for non-looping sounds, so this marks a natural end; userSkip is false
        // because the player already stopped.
        stopPlayback(false);
    }

    /**
     * This setup performed on main service thread
     */
    @Override
    public void onCreate() {
        log(SoundService.this,"onCreate()");
        // Set first so sendMessageNow, enqueueMessage and the callback accept work as soon as the
        // thread exists.
        alive = true;

        super.onCreate();

        try {
            // The thread is started before getLooper, and the handler is bound to that looper with
            // messageCallback handling its messages.
            playbackThread = new PlaybackThread(this);
            playbackThread.start();
            handler = new HourLabels(this, playbackThread.getLooper(), messageCallback);
        } catch (Exception e) {
            logException(e, SoundService.this);
        }

        // The first player is created by a task posted to the worker thread, the same thread that
        // runs the message branches using it.
        final Runnable setupPlayback = new Runnable() {
            @Override
            public void run() {
                // create and setup player
                MediaPlayer mp = new MediaPlayer();
                mediaPlayer = mp;
                playerWrapper = new MediaPlayerWrapper(mediaPlayer, SoundService.this);
            }
        };

        handler.post(setupPlayback);
    }

    @Override
    public void onDestroy() {

        log(SoundService.this,"onDestroy() - stopping service.");
        super.onDestroy();
        // Cleared right after the superclass call, so messages still queued on the worker thread
        // are skipped by the callback's alive test.
        alive = false;
        increasingVolume = false;
        stopAtEnd = false;

        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }

        // Timers are cancelled before the player is released so none of them reaches it
        // afterwards.
        cancelAllMessages();

        if (mediaPlayer != null) {
            try {
                if (isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (Exception ignored) {
            }
            try {
                // Guarded separately from stop, so a failed stop does not skip reset and release.
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (Exception ignored) {
            }
            mediaPlayer = null;
        }

        // The wrapper's player and context references are cleared as well as the field.
        if (playerWrapper != null) {
            playerWrapper.player = null;
            playerWrapper.context = null;
            playerWrapper = null;
        }


        // Needs only savedVolume and streamType, so it still works with the player gone.
        restoreAlarmVolume();

        // release looper/clear messages
        handler = null;

        // finish thread
        if (playbackThread != null) {
            // handler was set to null just before, so no helper posts to the thread while quit
            // stops its looper.
            playbackThread.quit();
            playbackThread = null;
        }

        log(SoundService.this, "onDestroy() - service stopped.");
    }

    @Override
    public final void onStart(Intent intent, int startId) {
        // Both entry points go through handleIntent; onStartCommand is overridden without calling
        // super, so the default route into onStart is not taken and an intent is not handled
        // twice.
        log(SoundService.this,"onStart()");
        super.onStart(intent, startId);
        handleIntent(intent);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        log(SoundService.this,"onStartCommand()");
        handleIntent(intent);
        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent.
        return Service.START_STICKY;
    }

    /**
     * Initialized at construction, so the callback exists before onCreate passes it to the
     * handler.
     */
    public final PlaybackCallback messageCallback = new PlaybackCallback();


    public final void sendDelayedMessage(int code, long delayMilliseconds) {
        if (handler != null && alive) {
            // Like sendMessageNow but delayed; the finish check is removed even when it is the
            // code being sent, which keeps at most one pending.
            handler.removeMessages(CODE_START_FINISH);
            handler.sendEmptyMessageDelayed(code, delayMilliseconds);
        }
    }

    public final void enqueueMessage(Message msg) {
        if (handler != null && alive) {
            // Sends a prepared message with its data; like the other helpers it drops the message
            // when the handler is null or the service is not alive.
            handler.removeMessages(CODE_START_FINISH);
            handler.sendMessage(msg);
        }
    }

    public final void setPlayerVolume(int percent) {
        final MediaPlayer mp = mediaPlayer;
        if (mp != null) {
            // Maps a percent to the player's 0..1 scale: 66 becomes 0.66 on both channels; the
            // value is not clamped here.
            float volume = ((float) percent) / 100.0f;
            try {
                mp.setVolume(volume, volume);
            } catch (IllegalStateException | NullPointerException e) {
                // no debug trace required
            }
        }
    }

    /**
     * Builds the table of system level and player percent steps, records the current system volume
     * in savedVolume, applies the audio attributes for the current stream, then applies the step
     * chosen from seedPosition. Percent sweeps 1..100 at the lowest level, and each higher level
     * restarts at the percent that keeps level times percent about the same.
     */
    public final void setupVolumeRamp(int seedPosition) {

        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        appliedVolumeLevel = 1;
        // Taken from the current streamType, so the stream fields must be set before this call.
        int maxLevel = audio.getStreamMaxVolume(streamType);
        int minLevel = 1;  // 0 = "Mute alarm" || min volume level 1

        // populate volume steps
        VolumeRamp volumeRamp = new VolumeRamp();

        ArrayList<VolumeStep> volumeSteps = new ArrayList<VolumeStep>();
        volumeRamp.steps = volumeSteps;


        // From Android P the ramp starts at level 2 instead of 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            minLevel = 2;

        int level_i = minLevel;
        int percent_i = 0;
        // With maxLevel 7 and minLevel 2: level 2 gives percents 1..100 (100 steps); level 3
        // starts at 200/3 = 66 and runs to 100 (35 steps); then level 4 at 75 (26), level 5 at 80
        // (21), level 6 at 83 (18), level 7 at 85 (16). At level 7 percent 101 cannot move up, so
        // the loop breaks with 216 steps and maxIndex 215.
        while (true) {

            percent_i++;

            // Moves up a level only once percent passes 100 and a higher level exists.
            if (level_i < maxLevel && percent_i > 100) {
                // next level continues at the loudness the previous one ended with
                int previousLevel = level_i;
                level_i++;
                percent_i = (100 * previousLevel) / level_i;
            }

            // Ends when the top level has reached 100 percent, or at once with an empty table when
            // maxLevel is below minLevel.
            if (level_i > maxLevel || percent_i > 100) {
                break;
            }


            VolumeStep volumeStep = new VolumeStep();
            volumeStep.level = level_i;
            volumeStep.percent = percent_i;
            volumeSteps.add(volumeStep);
        }


        // maxIndex defaults to the last step; applyVolumeSettings may lower it for a target
        // volume.
        volumeRamp.maxIndex = volumeRamp.steps.size() - 1;
        this.volumeRamp = volumeRamp;

        // Saved before the stream volume changes below, so restoreAlarmVolume returns the stream
        // to its pre-ramp level.
        savedVolume = audio.getStreamVolume(streamType);

        try {
            log(SoundService.this, "setAlarmVolume(). Was: " + savedVolume + " of " + maxLevel);

            // Non-system streams get AudioAttributes from the content type, legacy stream and
            // usage fields; the system stream uses setAudioStreamType.
            if (streamType != AudioManager.STREAM_SYSTEM) {
                AudioAttributes.Builder audioAttrsBuilder = new AudioAttributes.Builder()
                        .setContentType(audioContentType)
                        .setLegacyStreamType(streamType)
                        .setUsage(audioUsage);

                AudioAttributes audioAttrs = audioAttrsBuilder.build();
                mediaPlayer.setAudioAttributes(audioAttrs);

            } else {
                mediaPlayer.setAudioStreamType(streamType);
            }


            // apply volume
            volumeRamp.setStart(seedPosition);
            // After setStart(seedPosition), the step at the ramp's current index supplies both the
            // system stream level and the player volume.
            audio.setStreamVolume(streamType, ((VolumeStep) volumeRamp.steps.get(volumeRamp.index)).level, AudioManager.FLAG_VIBRATE);

            setPlayerVolume(((VolumeStep) volumeRamp.steps.get(volumeRamp.index)).percent);

        } catch (SecurityException e) {
            // On a SecurityException or IllegalStateException the ramp stays built and savedVolume
            // set, so a later restore still writes the saved level back.
            e.printStackTrace();
            log(SoundService.this, "setAlarmVolume(). Failed: " + e.getMessage());

        } catch (IllegalStateException e) {
            e.printStackTrace();
            log(SoundService.this, "setAlarmVolume(). Failed: " + e.getMessage());
        }
    }


    /**
     * Apply configuration parameters to music media player
     *
     * @param config sound configuration
     */
    public final void applyVolumeSettings(AlarmSoundConfig config) {
        // A volume of -1 leaves the system volume untouched; otherwise the percent is clamped to
        // 0..100, so 150 becomes 100 and -5 becomes 0.
        final int DEFAULT_VOLUME = 100;


        if (config.volume == -1) {
            savedVolume = -1;
        } else {

            // Validate peak volume position
            if (config.volume > 100) {
                config.volume = DEFAULT_VOLUME;
            } else if (config.volume < 0) {
                config.volume = 0;
            }

            // A fixed volume starts at the request; an increasing one starts at
            // increasingStartValue and aims for the request.
            if (!config.increasing) {
                currentVolume = config.volume;
            } else {
                currentVolume = config.increasingStartValue;
                targetVolume = config.volume;
            }

            // Saves the current system volume and applies the starting step before any increase is
            // scheduled.
            setupVolumeRamp(currentVolume);

            // set the same level and continue increasing:
            if (config.increasing
                    && (targetVolume - currentVolume) > 0) {

                // prevent starting at value higher then max
                if (targetVolume > 100) {
                    volumeRamp.maxIndex = volumeRamp.steps.size() - 1;
                } else if (targetVolume < 0) {
                    volumeRamp.maxIndex = 0;
                } else if (targetVolume == 1) {
                    // A target of 1 lets the ramp reach index 1.
                    volumeRamp.maxIndex = 1;
                } else {
                    // calculate to which position we can increase volume
                    int steps_num = (volumeRamp.steps.size() * targetVolume) / 100;
                    // maxIndex is the same share of the table as targetVolume is of 100: with 216
                    // steps and target 80, 216*80/100 = 172, capped at the last index.
                    if (steps_num >= (volumeRamp.steps.size() - 1)) {
                        steps_num = (volumeRamp.steps.size() - 1);
                    } else if (steps_num < 0) {
                        steps_num = 0;
                    }
                    volumeRamp.maxIndex = steps_num;
                }

                // Spreads increasingTime over the start-to-target part of the table: with 216
                // steps, start 20, target 80 and 60000 ms, the divisor is 2.16*60 = 129.6 and each
                // step waits 462 ms.
                int time_step = (int) (config.increasingTime
                        / (volumeRamp.steps.size() / 100.0F * (float) (targetVolume - currentVolume))); // time for one volume step

                increaseInterval = time_step;
                log(SoundService.this, "set increasing interval to: " + time_step);
            }
        }
    }

    /**
     * Prepares the {@link MediaPlayer} for the configuration sent by the client
     * and starts playback.
     * <p>
     * Runs on the worker thread rather than the main thread
     */
    public final void startPlayback(Bundle bundle) {
        // Set before waiting for lock, so a finish check running meanwhile does not stop the
        // service; cleared once the config is built.
        loading = true;
        synchronized (lock) {


            // previousSong keeps the requested path; prepareSound may replace config.songPath with
            // the default, and a differing value afterwards marks the fallback.
            String previousSong;
            int repeatCount;
            AlarmSoundConfig config = new AlarmSoundConfig(bundle);


            loading = false;

            // check if ringtone path exists
            if (TextUtils.isEmpty(config.songPath)) {
                log(SoundService.this, "Empty ringtone name");
                // A request with neither a path nor a resource id is dropped; a resource id alone
                // is enough.
                if (config.songResId == 0) {
                    log(SoundService.this, "Empty ringtone resId");
                    return;
                } else {
                    log(SoundService.this, "Play ringtone from resource");
                }
            } else {
                log(SoundService.this, "Play: " + config.songPath);
            }

            // A queued request waits behind a playing sound; a queued request with nothing playing
            // starts now, and a non-queued one starts now and discards all waiting bundles.
            if (config.queue) {
                if (isPlaying()) {
                    // this will enqueue the song and start it on current completed if any
                    log(SoundService.this, "Queue file: " + config.songPath);
                    queue.add(bundle);
                    return;
                }
            } else {
                queue.clear();
            }

            // Timers and ramp state from the previous sound are cleared before the player is
            // reused.
            cancelMessages(CODE_WATCHDOG);
            cancelMessages(CODE_VOLUME_INCREASE_STEP);
            cancelMessages(CODE_STOP_LOOPING);
            cancelMessages(CODE_START_FINISH);

            increasingVolume = false;
            stopAtEnd = false;

            // A sound still playing is stopped and its saved system volume restored before the new
            // one is prepared.
            if (isPlaying()) {
                mediaPlayer.stop();
                restoreAlarmVolume();
            }

            // get params
            previousSong = config.songPath;

            // init new playback
            try {
                // Stream, usage and content fields change only after prepareSound succeeds; on
                // failure the earlier values remain.
                prepareSound(config);

                streamKind = StreamTypes.getStreamType(config.streamType);
                streamType = StreamTypes.toAudioStream(streamKind);
                audioUsage = config.audioUsageType;
                audioContentType = config.audioContentType;
            } catch (PlaybackException e) {
                // A preparation failure is reported and logged, and the request is abandoned
                // without starting playback.
                e.printStackTrace();
                try {
                    ErrorReporter.getInstance().log("Failed initializing MediaPlayer");
                    ErrorReporter.getInstance().recordException(e);
                } catch (Exception ignored){
                }

                boolean logging = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(LOGGING_ENABLED, false);
                if (logging) {
                    FileLogger.getInstance().log("cx_media:" + Arrays.toString(e.getStackTrace()));
                }
                e.printStackTrace();
                return;
            }

            // Runs after the stream fields above are set, since setupVolumeRamp reads them.
            applyVolumeSettings(config);

            // set looping option
            mediaPlayer.setLooping(config.looping);

            // if looping engaged, there is no listener on completion
            if (!config.looping) {
                // The media player has completed playing the audio content.
                // This method only called when the MediaPlayer is not looping
                mediaPlayer.setOnCompletionListener(this);
            }

            // set seek to position
            if (config.seek > 0) {
                // A positive seek within the duration is applied before start; one past the end is
                // ignored.
                if (config.seek <= mediaPlayer.getDuration()) {
                    mediaPlayer.seekTo(config.seek);
                }
            }

            repeatCount = config.repeatCount;
            // Zeroing the repeat count before cloning keeps copies from adding repeats of their
            // own: with repeatCount 3, two copies are queued, each with repeat 0 and the queue
            // flag set, so they wait for the current sound.
            bundle.putInt(INTENT_RepeatCount, 0);

            // enqueue number of bundle.repeat items to play after current
            // since we removing one item from here
            // we need to increase up to repeat minus 1
            for (int i = 1; i < repeatCount; i++) {
                // clone and put to queue
                Bundle copy = (Bundle) bundle.clone();
                copy.putBoolean(INTENT_Queue, true);
                queue.add(copy);
            }

            // dispatch optional event
            onPlaybackStarted(bundle);

            // Starts only after volume, looping, seek and queue setup are done.
            mediaPlayer.start();

            // Vibrate the mobile phone
            if (config.vibrate) {
                // Vibration repeats vibratePattern from index 0 until a stop or destroy path
                // cancels it.
                vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(vibratePattern, 0);
            }

            // Position broadcasts start only for sounds longer than 2000 ms.
            if (mediaPlayer.getDuration() > 2000) {
                // start progress watching only for real audio file
                sendMessageNow(CODE_WATCHDOG);
            }

            // stop after one pass for OGG files or when the song was replaced by the default one
            if (!config.looping
                    && !TextUtils.isEmpty(config.songPath)) {
                try {
                    // Non-looping sounds with a path play one pass when the file is OGG or the
                    // path was swapped for the default; the timer fires after one duration.
                    if (OggFileChecker.isOggFile(this, config.songPath)
                            || (!TextUtils.isEmpty(previousSong)
                            && !previousSong.equals(config.songPath))) {

                        stopAtEnd = true;

                        MediaPlayer mp = mediaPlayer;
                        if (mp != null) {
                            sendDelayedMessage(CODE_STOP_LOOPING, mp.getDuration());
                        }

                    }
                } catch (SQLException e) {
                    // If the OGG check fails with a database or ringtone error, the sound is still
                    // limited to one pass.
                    e.printStackTrace();
                    AppUtils.showSqlErrorNotification(e, this);
                    stopAtEnd = true;
                    sendDelayedMessage(CODE_STOP_LOOPING, mediaPlayer.getDuration());
                } catch (RingtoneException e) {
                    e.printStackTrace();
                    stopAtEnd = true;
                    sendDelayedMessage(CODE_STOP_LOOPING, mediaPlayer.getDuration());
                }
            }

            // make use of existing values and continue increasing volume
            if (config.increasing && config.volume != -1 && targetVolume > currentVolume) {
                // The ramp starts right away only under the same condition in which
                // applyVolumeSettings set increaseInterval: increasing, a real volume, and a
                // target above the start percent.
                sendMessageNow(CODE_VOLUME_INCREASE_STEP);
            }
        }
    }

}
