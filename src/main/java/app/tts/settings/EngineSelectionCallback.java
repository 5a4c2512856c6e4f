/*
 * Receives a chosen engine as a TtsEngineLoader.EngineListener and hands it to a
 * TtsSettingsController. It stores the EngineInfo on the controller and commits the engine name to
 * default shared preferences under the registry's engineKey. It then refreshes the controller and
 * forwards the info to the controller's callback.
 */
package app.tts.settings;

import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;

import tts.EngineInfo;
import tts.TtsEngineLoader;
import tts.TtsEngineRegistry;

public final class EngineSelectionCallback implements TtsEngineLoader.EngineListener {
    public final TtsSettingsController fragment;
    public EngineSelectionCallback(TtsSettingsController fragment) { this.fragment = fragment; }

    @Override
    public final void onEngineSelected(EngineInfo engineInfo)
    {
        fragment.engineInfo = engineInfo;
        TtsEngineRegistry store = fragment.ttsPreferences;
        String newEngine = engineInfo.name;
        FragmentActivity activity = fragment.activity;

        PreferenceManager.getDefaultSharedPreferences(activity)
            .edit()
            .putString(store.engineKey, newEngine)
            .commit();

        fragment.refresh();
        fragment.getCallback().onEngineInfo(engineInfo);
    }
}
