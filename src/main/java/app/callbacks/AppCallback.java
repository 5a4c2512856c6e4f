package app.callbacks;

import app.tts.settings.TtsSettingsController;

/**
 * What the main activity offers its screens: the toolbar setup and the activity's text-to-speech
 * controller.
 */
public interface AppCallback {
	void setupToolbar();

	TtsSettingsController getTtsManager();
}
