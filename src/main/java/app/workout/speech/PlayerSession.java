/*
 * Sets up a CheckTtsTask for playback through a media player, holding the activity and listener
 * only through weak references so the session does not keep them alive, with its dialog turned
 * off.
 */
package app.workout.speech;

import android.media.MediaPlayer;

import androidx.fragment.app.FragmentActivity;

import app.speech.task.CheckTtsTask;
import app.speech.task.ProgressTask;
import callbacks.SpeechListener;

import java.lang.ref.WeakReference;

/**
 * Clears the static ProgressTask.globalDisable flag, which affects every ProgressTask, not
 * only this session.
 */
public final class PlayerSession extends CheckTtsTask {

	public PlayerSession(MediaPlayer player, SpeechListener listener, FragmentActivity fragment) {
		failed = false;
		activityRef = new WeakReference<>(fragment);
		listenerRef = new WeakReference<>(listener);
		mediaPlayer = player;
		ProgressTask.globalDisable = false;
		showDialog = false;
	}
}
