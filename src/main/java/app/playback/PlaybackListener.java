package app.playback;

/**
 * Stops speech that a screen started through the activity's text-to-speech controller.
 */
public interface PlaybackListener {
	void stopSpeech();
}
