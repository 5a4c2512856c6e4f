/*
 * Shows text-to-speech error messages as MessageDialog fragments on the given activity, after
 * filling in the settings controller's listener, activity, preferences and engine callback at
 * construction. Each dialog method looks up a string resource, wraps it in a MessageDialog and
 * shows it through the activity's support fragment manager. An IllegalStateException from any of
 * these steps is swallowed, so that dialog is simply not shown; the fragment manager raises this
 * exception when the activity has already saved its state.
 */
package app.speech;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.dialogs.MessageDialog;
import app.tts.settings.EngineSelectionCallback;
import app.tts.settings.TtsSettingsController;
import callbacks.ErrorListener;
import util.ResourceStrings;
import resources.StringIds;

public final class SpeechErrorPresenter extends TtsSettingsController {

    /**
     * Starts with dialogShown set to false; the engine callback is given this presenter.
     */
    public SpeechErrorPresenter(ErrorListener listener, FragmentActivity activity) {
        this.listener       = listener;
        this.activity       = activity;
        this.ttsPreferences = new SpeechDefaults();
        this.engineCallback = new EngineSelectionCallback(this);
        this.dialogShown    = false;
    }

    @Override
    public final void showLostConnectionDialog() {
        FragmentActivity activity = this.activity;
        try {
            String str = ResourceStrings.getString(activity, StringIds.cx_ttsGeneration_lostConnectionWithTtsService);
            MessageDialog dialog = MessageDialog.newInstance(str);
            FragmentManager fm = activity.getSupportFragmentManager();
            // The one-letter tags "o" and "p" keep the two dialogs apart in the fragment manager.
            dialog.show(fm, "o");
        } catch (IllegalStateException ignored) { }
    }

    @Override
    public final void showNoTtsSupportDialog() {
        FragmentActivity activity = this.activity;
        try {
            String str = ResourceStrings.getString(activity, StringIds.cx_ttsGeneration_noTtsSupport);
            MessageDialog dialog = MessageDialog.newInstance(str);
            FragmentManager fm = activity.getSupportFragmentManager();
            dialog.show(fm, "p");
        } catch (IllegalStateException ignored) { }
    }
}
