/*
 * Picks a TTS engine and language for a requested tag by loading each candidate engine, reading
 * its languages and voices, and ranking the results. loadEngine binds a new TextToSpeech to one
 * engine, with this object as its init listener. onInit then either starts that engine's
 * data-check activity, whose reply comes back through the activity's result callback, or reads
 * languages and voices from the service and calls chooseBestEngine. chooseBestEngine writes the
 * winning engine, language and voice into the settings controller's preferences, or hands an
 * engine to the listener when no language matched.
 */
package tts;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;

import androidx.fragment.app.FragmentActivity;

import app.analytics.TtsAnalytics;
import speech.TtsService;
import app.chime.res.BoolRes;
import app.chime.res.StringRes;
import app.tts.settings.EngineSelectionCallback;
import app.tts.settings.SettingsRefresher;
import app.tts.settings.TtsSettingsController;
import app.util.AppUtils;

public final class TtsEngineLoader implements TextToSpeech.OnInitListener {
    public FragmentActivity activity;
    public TtsSettingsController settingsController;
    public String language;
    /**
     * Candidate engines, indexed by engineIndex; engineCount is the bound onInit checks
     * engineIndex against.
     */
    public EngineInfo[] match;
    /**
     * Must be an EngineSelectionCallback, since chooseBestEngine casts it to that type.
     */
    public EngineListener listener;
    public int engineCount;
    public TtsService ttsService;
    public int engineIndex = 0;

    /**
     * On failure the exception is printed and ttsService keeps the previous service.
     */
    public final void loadEngine(String engineName) {
        try {
            AppUtils.recordEvent("Load TTS engine: " + engineName);

            Context context = activity.getApplicationContext();
            ttsService = new TtsService(new TextToSpeech(context, this, engineName));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Queries every engine with requireInstalled false, so an engine offering the exact tag
     * reports exactMatch true even when uninstalled. The first match is kept. A later match
     * replaces it when only the later one is installed, when both are installed and only the later
     * one is exact, or when both are installed, equally exact, and the later best installed voice
     * has strictly higher quality.
     */
    public final void chooseBestEngine() {
        EngineMatch enginemathc = null;

        int i;
        for (i = 0; i < match.length; i++) {
            EngineMatch currentMatch = match[i].findLanguage(language, false, false, ttsService);

            if (currentMatch != null) {
                if (enginemathc != null) {
                    if (!enginemathc.language.isInstalled(ttsService) && currentMatch.language.isInstalled(ttsService)) {
                        enginemathc = currentMatch;
                        continue;
                    }

                    if (enginemathc.language.isInstalled(ttsService) && currentMatch.language.isInstalled(ttsService)) {
                        if (!enginemathc.exactMatch && currentMatch.exactMatch) {
                            currentMatch.language.toString();
                            enginemathc.language.toString();

                            enginemathc = currentMatch;
                            continue;
                        }

                        if (enginemathc.exactMatch && currentMatch.exactMatch || !enginemathc.exactMatch && !currentMatch.exactMatch) {
                            String name1 = match[i].name;
                            String name2 = enginemathc.language.engine.name;

                            // If either language lacks an installed voice, the quality test is
                            // skipped and the earlier match stays. Example: 300 against a later
                            // 400 lets the later engine win; 400 against a later 300 keeps the
                            // earlier one.
                            if (enginemathc.language.findBestVoice(true) != null && currentMatch.language.findBestVoice(true) != null) {
                                if (currentMatch.language.findBestVoice(true).voice.getQuality() > enginemathc.language.findBestVoice(true).voice.getQuality()) {
                                    String name3 = currentMatch.language.engine.name;

                                    currentMatch.language.findBestVoice(true).voice.getQuality();
                                    enginemathc.language.findBestVoice(true).voice.getQuality();

                                    enginemathc = currentMatch;
                                    continue;
                                }

                                if (currentMatch.language.findBestVoice(true).voice.getQuality() != enginemathc.language.findBestVoice(true).voice.getQuality()) {
                                    continue;
                                }

                                // On equal quality the Google engine wins
                                if ("com.google.android.tts".equals(currentMatch.language.engine.name)) {
                                    enginemathc = currentMatch;
                                    continue;
                                }
                            }

                            continue;
                        }
                    }
                } else {
                    enginemathc = currentMatch;
                }
            }
        }

        TtsLanguage m;
        if (enginemathc != null) {
            m = enginemathc.language;
        } else {
            m = null;
        }

        // No engine had a language sharing the tag's language part. The engine with the fixed
        // package name is chosen first if it has languages, then the last engine with any
        // languages, then match[0]; each path logs the choice and calls onEngineSelected.
        if (m == null) {
            EngineInfo info = null;
            for (i = 0; i < match.length; i++) {
                EngineInfo currentInfo = match[i];
                if (currentInfo.languages != null && currentInfo.languages.length > 0) {
                    if ("com.google.android.tts".equals(currentInfo.name)) {
                        TtsAnalytics.logEvent(activity, match[i].name);
                        ((EngineSelectionCallback) listener).onEngineSelected(match[i]);
                        return;
                    }

                    info = match[i];
                }
            }

            if (info != null) {
                TtsAnalytics.logEvent(activity, info.name);
                ((EngineSelectionCallback) listener).onEngineSelected(info);
            } else {
                TtsAnalytics.logEvent(activity, match[0].name);
                ((EngineSelectionCallback) listener).onEngineSelected(match[0]);
            }
            return;
        }

        // On a match onEngineSelected is not called; the choice goes straight into the settings
        // controller and its preferences.
        EngineInfo engine = m.engine;
        String s = engine.name;

        TtsAnalytics.logEvent(activity, s);

        VoiceEntry bestVoice = m.findBestVoice(true);
        // An empty voice name is stored when the language has no installed voice.
        String voiceName = bestVoice == null ? "" : bestVoice.voice.getName();

        TtsSettingsController controller = ((EngineSelectionCallback) listener).fragment;
        controller.engineInfo = engine;
        TtsEngineRegistry preferences = controller.ttsPreferences;
        FragmentActivity settingsActivity = controller.activity;
        // commit writes synchronously, so the engine key is saved before the refresh posted below
        // runs.
        PreferenceManager.getDefaultSharedPreferences(settingsActivity).edit().putString(preferences.engineKey, s).commit();
        controller.ttsPreferences.setLanguage(settingsActivity, m.localeTag);
        controller.ttsPreferences.setVoice(settingsActivity, voiceName);
        String message = settingsActivity.getString(StringRes.cx_ttsGeneration_connectingToTtsService);
        if (controller.dialogShown) {
            controller.progressDialog.setMessage(message);
        }
        // new Handler() binds to the calling thread's Looper, and posting defers the refresh until
        // this callback has returned.
        new Handler().post(new SettingsRefresher(controller));
    }

    public interface EngineListener {
        void onEngineSelected(EngineInfo engineInfo);
    }

    /**
     * Ignores failed inits and calls that arrive with no stored service. An engineIndex past
     * engineCount wraps back to 0 before use.
     */
    @Override
    public final void onInit(int status) {

        if (status == TextToSpeech.SUCCESS && ttsService != null) {
            if (engineIndex >= engineCount) {
                AppUtils.recordEvent("Reset currently checked engine from: " + engineIndex + "[" + engineCount + "]");
                engineIndex = 0;
            }

            AppUtils.recordEvent("Check TTS engine [" + engineIndex + "] installed: " + match[engineIndex].name);
            String name = match[engineIndex].name;
            Resources resources = activity.getResources();
            boolean val = resources.getBoolean(BoolRes.cx_UseHuaweiMlTtsKit);
            if (!val) {
                try {
                    AppUtils.recordEvent("Check TTS engine installed: " + name);
                    Intent intent = new Intent();
                    intent.setAction("android.speech.tts.engine.CHECK_TTS_DATA");
                    intent.setPackage(name);
                    // The request code is 70 plus the engine index, so engine 2's data-check reply
                    // arrives as 72. If the package has no such activity the start throws, the
                    // exception is caught and no check runs.
                    activity.startActivityForResult(intent, 70 + engineIndex);
                } catch (Exception ignored) {
                }
            } else {
                // When the boolean resource is true, the data-check activity is skipped. The order
                // matters here because attachVoices throws unless setLanguages ran first.
                match[engineIndex].setLanguages(ttsService.getLanguages());
                match[engineIndex].attachVoices(ttsService.textToSpeech.getVoices());
                chooseBestEngine();
            }
        }
    }
}
