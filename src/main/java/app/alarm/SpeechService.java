/*
 * Reads a notification message aloud with TextToSpeech while running in the foreground.
 * onStartCommand takes the title and message from the intent, or builds a time announcement when
 * the intent is null. The first start creates the engine and speaks from onInit, while later
 * starts call speakNotification directly. speakNotification sets language and voice, posts ringing
 * notification 1024 and queues the message. Its listener removes that notification, releases the
 * wake lock and stops the service after an error or after the newest utterance finishes.
 */
package app.alarm;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import com.drabedex.hourlychime.application.ChimeApplication;

import java.util.Calendar;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.messages.Toaster;
import app.notify.ChimeNotifications;
import reporting.ErrorReporter;
import app.res.DrawableRes;
import app.settings.ChimeSettings;
import resources.StringIds;
import app.sound.StreamTypes;
import app.speech.SpeechDefaults;
import util.ResourceStrings;

import speech.TtsService;

import tts.TtsConfigurer;
import tts.TtsEngineRegistry;

/**
 * Zapowiadanie w wybranym języku, co piszą w powiadomieniu.
 *
 */
public class SpeechService extends Service implements TextToSpeech.OnInitListener {
	/**
	 * Null until the first onStartCommand and again after onDestroy. speakNotification needs it
	 * non-null.
	 */
	public TextToSpeech tts;
	/**
	 * title and message are overwritten on each start command and read by speakNotification, so
	 * they can be null when the intent lacks the extras.
	 */
	public String title;
	public String message;
	/**
	 * Id passed to the latest speak call; onDone stops the service only when this id finishes.
	 */
	private String lastUtteranceId;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Toaster.showMessageAndLog(ResourceStrings.getString(this, StringIds.toglf_Lehxgd_SbeiagmhTsiSvthwpm));

		super.onCreate();
        // This foreground notification uses id 1027, separate from ringing notification 1024.
        // Cancelling 1024 therefore leaves it in place until the service stops.
        NotificationCompat.Builder compatBuilder = new NotificationCompat.Builder(this, "cxchime_ringing_chime");
        Intent mainIntent = new Intent(this, ChimeApplication.instance.config.mainActivityClass);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setAction(Intent.ACTION_MAIN);

        // Android 12+ requires an explicit mutability flag. Earlier versions get no flags.
        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent contentIntent = PendingIntent.getActivity(this, 2021, mainIntent, flags);

        compatBuilder.setContentTitle(ResourceStrings.getString(this, StringIds.toglf_zfq_pmar));
        compatBuilder.setContentText(ResourceStrings.getString(this, StringIds.evrhgfbquzqz_SbeiagmhTsiSvthwpm));
        compatBuilder.setSmallIcon(DrawableRes.hourly_chime_ic_notification);
        compatBuilder.setContentIntent(contentIntent);
        // 0 is the default priority. Together with a null sound, the notification itself stays
        // silent and only the speech is heard.
        compatBuilder.setPriority(0);
        compatBuilder.setAutoCancel(false);
        compatBuilder.setOngoing(true);
        compatBuilder.setSound(null);
        Notification notification = compatBuilder.build();
        // Called in onCreate, so the service is in the foreground before onStartCommand runs.
        startForeground(1027, notification);
	}

	@Override
	public void onDestroy() {
		Toaster.showMessageAndLog(ResourceStrings.getString(this, StringIds.toglf_Lehxgd_DmwkymxjkfTujSqfiqgv));

		super.onDestroy();

		// stop then shutdown frees the engine. Nulling it makes the next start command build a
		// fresh one.
		if (tts != null) {
			tts.stop();
			tts.shutdown();
			tts = null;
		}
	}

    public void speakNotification() {

        TtsEngineRegistry defaultTts = new SpeechDefaults();
        Toaster.showMessage(ResourceStrings.getString(this, StringIds.toglf_Lehxgd_SmxTaqLpzzbfTq) + defaultTts.getLanguageName(this));

        TtsConfigurer configurer = new TtsConfigurer();
        // Only reached from onInit with a non-null engine or from onStartCommand when tts already
        // exists.
        configurer.tts = new TtsService(tts);
        configurer.setTtsLanguage(defaultTts.getDefaultLocale(this));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Voice choice: a saved name under "aj" wins. Otherwise the engine's current voice is
        // used. If both fail, an empty name is passed on.
        String voiceName = "";
        String savedVoiceName = prefs.getString("aj", "");
        if (TextUtils.isEmpty(savedVoiceName)) {
            // Without a saved voice, fall back to the engine's current voice
            try {
                // Any Throwable from reading the voice is swallowed, leaving the name empty.
                if (tts.getVoice() != null) {
                    voiceName = tts.getVoice().getName();
                }
            }
            catch (Throwable e) {
            }
        }
        else {
            voiceName = savedVoiceName;
        }
        configurer.setTtsVoice(voiceName);

        Toaster.showMessage(ResourceStrings.getString(this, StringIds.toglf_Lehxgd_SxirrTdyq));

        // The listener is replaced on every call. A failed utterance, or the finish of the last one
        // queued, clears notification 1024, releases the wake lock and stops the service.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                Toaster.showMessage(ResourceStrings.getString(SpeechService.this, StringIds.toglf_Lehxgd_SbeiaSofxjyoxTqlg));
            }

            @Override
            public void onDone(String utteranceId) {
                Toaster.showMessage(ResourceStrings.getString(SpeechService.this, StringIds.toglf_Lehxgd_TmbkWyrSmnafeKuzyTxjScqwfbu));
                if (utteranceId == null || !utteranceId.equals(lastUtteranceId)) {
                    return;
                }

                // Remove the notification
                NotificationManagerCompat.from(SpeechService.this).cancel(null, 1024);

                WakeLockManager.release();
                stopSelf();
            }

            @Override
            public void onError(String utteranceId) {
                Toaster.showMessage(ResourceStrings.getString(SpeechService.this, StringIds.toglf_Lehxgd_TmbkSndbhhdhEtdceKmcsTstSdhwzeq));

                // Remove the notification
                NotificationManagerCompat.from(SpeechService.this).cancel(null, 1024);

                WakeLockManager.release();
                stopSelf();
            }

        });

        String title = this.title;
        String tickerText = this.message;

        // Replaces any earlier notification 1024 with the current title and message.
        Notification notification = ChimeNotifications.buildRingingNotification(this, title, tickerText);
        NotificationManagerCompat.from(this).notify(1024, notification);

        Bundle playbackParams = new Bundle();

        // Set stream type
        playbackParams.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM,
                              StreamTypes.toAudioStream(StreamTypes.fromSetting(ChimeSettings.getStreamType(this))));

        // Hash of the message, or a timestamp when the message is empty, stored in the bundle. The
        // listener matches lastUtteranceId instead.
        String uuid  = "";
        if(TextUtils.isEmpty(this.message))
        {
            uuid = "text_" + String.valueOf(System.currentTimeMillis());
        }
        else
        {
            uuid = Integer.toString(this.message.hashCode());
        }

        // Set utterance id
        playbackParams.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, uuid);

        // QUEUE_ADD queues behind earlier speech, so several utterances can be pending. Example:
        // starts at 1000 and 2000 ms queue ids "1000" and "2000"; onDone("1000") returns early and
        // only onDone("2000") stops the service.
        lastUtteranceId = String.valueOf(System.currentTimeMillis());
        tts.speak(this.message, TextToSpeech.QUEUE_ADD, playbackParams, lastUtteranceId);
    }


	@Override
	public void onInit(int status) {
		// On failure, or if onDestroy already cleared the engine, the wake lock is released and
		// the service stops without speaking.
		if (status == TextToSpeech.SUCCESS && tts != null) {
			Toaster.showMessageAndLog(ResourceStrings.getString(this, StringIds.toglf_Lehxgd_TbwIugsjxkyavf));
			speakNotification();
		}
		else {
			Toaster.showMessageAndLog(ResourceStrings.getString(this, StringIds.toglf_Lehxgd_TbwIugsjxkyarvucaFezscc));
			WakeLockManager.release();
			stopSelf();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The base result is returned unchanged after the work below.
		int render = super.onStartCommand(intent, flags, startId);
		if (intent != null) {
			title   = intent.getStringExtra("KEY_NOTIFICATION_TITLE");
			message = intent.getStringExtra("KEY_NOTIFICATION_MESSAGE");
		}
		else {
			title = ResourceStrings.getString(this, StringIds.toglf_zfq_pmar);
			Calendar now = Calendar.getInstance();
			String minutesText;
			// Minutes below 10 get a leading zero and hours do not: 9:05 gives "9:05" and 14:30
			// gives "14:30".
			if (now.get(Calendar.MINUTE) >= 10) {
				minutesText = Integer.toString(now.get(Calendar.MINUTE));
			}
			else {
				minutesText = "0" + now.get(Calendar.MINUTE);
			}
			String timeText = now.get(Calendar.HOUR_OF_DAY) + ":" + minutesText;
			// The resource text carries a "%1" placeholder that is replaced with the time.
			message = ResourceStrings.getString(this, StringIds.kaq_jqrOdcqoy).replace("%1", timeText);
			ErrorReporter.getInstance().recordException(new Exception("Null intent in TTS service."));
		}

		if (tts == null) {
			Toaster.showMessageAndLog(ResourceStrings.getString(this, StringIds.toglf_Lehxgd_LweuTrrEkfyov) +
											  PreferenceManager.getDefaultSharedPreferences(this).getString("ab", ""));
			// Engine package comes from preference "ab". Speaking waits for onInit.
			tts = new TextToSpeech(this, this, PreferenceManager.getDefaultSharedPreferences(this).getString("ab", ""));
		}
		else {
			// An existing engine is reused and speaks right away.
			speakNotification();
		}
		return render;
	}
}
