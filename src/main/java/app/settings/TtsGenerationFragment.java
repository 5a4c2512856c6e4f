/*
 * Drives text-to-speech audio generation for a chime being edited. It takes the shared
 * TtsSettingsController from the host activity, builds a TtsSpeechController and a TtsTimeSpeaker
 * around it, and listens for local broadcasts about voice-data downloads. When engine language
 * info arrives, handleCheckResult picks or saves a language. It then prompts for data, speaks the
 * default texts into files, or checks the existing files with a PlayerSession. Several paths find
 * no connected engine; they lock editing with a connecting message and call connect instead of
 * speaking.
 */
package app.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.drabedex.hourlychime.view.TtsSoundSelector;

import java.io.File;
import java.util.Locale;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.playback.AudioActivity;
import app.callbacks.AppCallback;
import app.base.ScreenId;
import app.chime2.ChimeAlarm;
import app.chime2.ChimeSpeechText;
import app.chime2.LocaleResolver;
import app.chime.data.ChimeRepository;
import app.chime.db.ChimeDatabase;
import app.purchase.ui.AppUpdateHelper;
import app.speech.task.ProgressTask;
import app.speech.task.TtsCheckData;
import app.speech.task.TtsCheckResult;
import resources.StringIds;
import app.speech.SpeechDefaults;
import app.speech.SpeechSettingsMap;
import util.ResourceStrings;
import callbacks.ErrorListener;
import callbacks.SpeechListener;
import callbacks.TtsEngineCallback;
import callbacks.TtsSettingsListener;
import app.tts.settings.SettingsRefresher;
import app.tts.settings.TtsSettingsController;
import app.util.AppUtils;
import app.workout.speech.PlayerSession;
import app.workout.speech.TtsFileRegistry;
import app.workout.speech.TtsSpeechController;
import app.workout.speech.TtsTextCache;
import app.workout.speech.TtsTimeSpeaker;
import chime.prefs.IntPrefStore;
import chime.prefs.SoundPathStore;
import tts.EngineInfo;
import tts.EngineMatch;
import tts.TtsDataOpener;
import tts.TtsConfigurer;
import tts.TtsDataPrompt;
import tts.TtsStateListener;

@ScreenId(5)
public class TtsGenerationFragment
        extends ChimeEditFragment
        implements TtsEngineCallback, TtsSettingsListener, ErrorListener, SpeechListener, TtsStateListener {

    /**
     * Speaks chime texts into audio files; it is built in onCreate, after ttsController is set, so
     * it receives the live controller.
     */
    public TtsTimeSpeaker     timeSpeaker;
    /**
     * Shared with the host activity; this fragment is its listener from onCreate to onDestroy. A
     * null engine field means no engine is connected yet, and several methods branch on that.
     */
    public TtsSettingsController ttsController;
    public final TtsDataReceiver downloadReceiver = new TtsDataReceiver();
    /**
     * Built in onCreate with the chime as its callback; saveChime points it at the chime again.
     */
    public TtsSpeechController speechController;
    /**
     * Set by the download broadcast and by onReady; onResume consumes it once to refresh the TTS
     * controller, then clears it.
     */
    public boolean             refreshOnResume;

    /**
     * Handles the two local broadcast actions registered in onCreate; it is unregistered again in
     * onDestroy.
     */
    final class TtsDataReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            TtsGenerationFragment fragment = TtsGenerationFragment.this;
            if (fragment.isAlive() && intent != null) {
                if ("ACTION_DOWNLOAD_TTS_DATA".equals(intent.getAction()) && intent.getExtras() != null) {
                    Bundle extras = intent.getExtras();
                    FragmentActivity activity = fragment.getActivity();
                    // Key "aa" holds a saved locale tag, and an empty value means none has been
                    // saved.
                    String string = PreferenceManager.getDefaultSharedPreferences(activity).getString("aa", "");
                    ChimeDatabase savedLanguage;
                    // No language saved yet: use the device locale and remember it
                    if (TextUtils.isEmpty(string)) {
                        Locale locale = Locale.getDefault();
                        savedLanguage = new ChimeDatabase(locale);
                        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("aa", savedLanguage.toLocaleTag()).commit();
                    } else {
                        savedLanguage = new ChimeDatabase(string);
                    }
                    // The broadcast's language extra wins. The saved or device language tag is
                    // used only when that extra is missing or null.
                    TtsDataPrompt.askToInstall(extras.getString("ACTION_EXTRA_LANGUAGE", savedLanguage.toLocaleTag()),
                            fragment.getActivity());
                } else if ("ACTION_DOWNLOAD_TTS_DATA_VIEW_OPENED".equals(intent.getAction())) {
                    // Only raises the flag; the refresh itself runs in onResume when the fragment
                    // resumes.
                    fragment.refreshOnResume = true;
                }
            }
        }
    }



    @Override
    public final void onGenerationDone(AppUpdateHelper result) {
        // The result must hold a String[]; any other type throws ClassCastException here.
        checkAudioFiles((String[]) result.holder);
    }



    @Override
    public final void saveChime() {
        super.saveChime();
        // Points the speech controller at whatever chime holds after the parent save.
        speechController.callback = chime;
    }

    @Override
    public final void saveOrDiscard() {
        // globalDisable is a static field, so setting it affects every ProgressTask and not only
        // this screen's.
        ProgressTask.globalDisable = true;
        super.saveOrDiscard();
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Audio is checked only for ring types 2 and 3, the same test onSharedPreferenceChanged
        // uses.
        if (chime.ringType == 2 || chime.ringType == 3) {
            if (isAlive()) {
                regenerateIfReady();
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The host activity must implement AppCallback, or this cast throws.
        ttsController = ((AppCallback) getActivity()).getTtsManager();
        // Cleared again in onDestroy, before super.onDestroy().
        ttsController.listener = this;
        ChimeAlarm chimeAlarm = chime;
        FragmentActivity activity = getActivity();
        TtsSpeechController controller = new TtsSpeechController();
        controller.callback = chimeAlarm;
        controller.listener = this;
        controller.fragment = activity;
        speechController = controller;
        timeSpeaker = new TtsTimeSpeaker(ttsController, this, getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_DOWNLOAD_TTS_DATA");
        // Both actions go to the single downloadReceiver, which branches on the action string.
        intentFilter.addAction("ACTION_DOWNLOAD_TTS_DATA_VIEW_OPENED");
        // Must stay paired with the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(downloadReceiver, intentFilter);
    }

    @Override
    public final void onDestroy() {
        try {
            // An unregister failure is only logged, so the listener is still cleared and
            // super.onDestroy() still runs.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(downloadReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TtsSettingsController ttsSettingsController = ttsController;
        // Null-checked because the field is set only in onCreate.
        if (ttsSettingsController != null) {
            ttsSettingsController.listener = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onReady() {
        AppUtils.recordEvent(ResourceStrings.getStringById(getActivity(), StringIds.toglf_bhbjj_waaxrsjTupDqur));
        refreshOnResume = true;
        // The value under key "ab" (empty by default) goes to TtsDataOpener. refreshOnResume is
        // raised first, so the controller refreshes on the next onResume.
        TtsDataOpener.open(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("ab", ""), getActivity());
    }

    @Override
    public final void configureTtsSelector(TtsSoundSelector ttsSoundSelector) {
        // Hands this fragment to the selector as its generator actions, so the selector calls back
        // into it.
        ttsSoundSelector.setTtsGeneratorActions(this);
    }

    @Override
    public final void regenerateAudioFiles() {
        super.regenerateAudioFiles();
        // Files are registered for all label keys, but below only the sun key or the 24 entries of
        // ttsKeys are deleted.
        String[] keys = chime.labels.getAllKeys();
        SoundPathStore paths = TtsFileRegistry.registerFiles(getActivity(), keys);
        IntPrefStore states = TtsTextCache.getInstance(getActivity());
        // Remove the existing audio files so they are generated again
        if (chime.isSunBased()) {
            new File(paths.getSoundPath(chime.labels.getSunKey())).delete();
            // Each deleted file also has its cache entry set to 0, and the loop does the same for
            // each of the 24 keys.
            states.putClampedInt(0, chime.labels.getSunKey());
        } else {
            for (int i = 0; i < 24; i++) {
                new File(paths.getSoundPath(ttsKeys[i])).delete();
                states.putClampedInt(0, ttsKeys[i]);
            }
        }
        // With an engine, the texts are spoken at once into the same paths and cache states.
        // Without one, editing is locked, connect is called and nothing is spoken in this call.
        if (ttsController.engine != null) {
            ChimeSpeechText speechText = chime.labels;
            speakDefault(new ChimeRepository(speechText.getKeysOrSun(speechText.settings.rowId), chime.labels.getTexts(getActivity()), paths, states));
        } else {
            disableEditing(getString(StringIds.cx_ttsGeneration_connectingToTtsService));
            ttsController.connect();
        }
    }

    /**
     * Three outcomes. If the saved language has no match, the engine's default language is saved
     * and used, or the no-language message is shown when there is none. If a match exists but is
     * not installed, the install prompt gets its tag. Otherwise the existing files are checked.
     */
    public final void handleCheckResult(EngineInfo engineComboData) {
        SpeechDefaults speechDefaults = new SpeechDefaults();
        // Looks up the saved language from SpeechDefaults for the current engine, with the two
        // boolean flags passed as they stand.
        EngineMatch find = engineComboData.findLanguage(speechDefaults.getLanguage(getActivity()), true, false, ttsController.engine);
        if (find == null) {
            if (engineComboData.findDefaultLanguage(ttsController.engine) != null) {
                String str = engineComboData.findDefaultLanguage(ttsController.engine).localeTag;
                speechDefaults.setLanguage(getActivity(), str);
                // Runs after the new language is saved and before anything is spoken, so
                // regeneration starts from default cache states.
                TtsTextCache.getInstance(getActivity()).resetAllToDefault();
                ChimeAlarm chimeAlarm = chime;
                FragmentActivity h = getActivity();
                ChimeSpeechText speechText = chimeAlarm.labels;
                long rowId = speechText.settings.rowId;
                // Builds one key per index from 0 to 23 using the settings row id. With rowId 7,
                // strArr[0] is buildKey(0, 7) and strArr[23] is buildKey(23, 7).
                String[] strArr = new String[24];
                for (int i = 0; i < 24; i++) {
                    strArr[i] = speechText.buildKey(i, rowId);
                }
                // The texts, the file paths and the cache all come from this same strArr and are
                // passed together to speakDefault.
                String[] resolveFileNames = new SpeechSettingsMap(chimeAlarm, h).buildTexts(h, strArr);
                FragmentActivity h2 = getActivity();
                speakDefault(new ChimeRepository(strArr, resolveFileNames, TtsFileRegistry.registerFiles(h2, strArr), TtsTextCache.getInstance(h2)));
                TtsDataPrompt.showDefaultLanguage(speechDefaults, getActivity());
                refreshAfterReturn();
            } else {
                TtsDataPrompt.showNoLanguage(getActivity());
                refreshAfterReturn();
            }
        } else if (!find.language.isInstalled(ttsController.engine)) {
            TtsDataPrompt.askToInstall(find.language.localeTag, getActivity());
            refreshAfterReturn();
        } else {
            ChimeSpeechText speechText2 = chime.labels;
            // In the installed case there is no prompt and no refresh; only the existing files for
            // the current keys are checked.
            checkAudioFiles(speechText2.getKeysOrSun(speechText2.settings.rowId));
        }
    }

    @Override
    public final void speakDefault(ChimeRepository chimeRepository) {
        // Once the fragment is no longer alive, a late callback returns here without locking
        // editing or speaking.
        if (!isAlive()) {
            return;
        }

        String default_dialog_message = getString(StringIds.cx_ttsGeneration_dialogMessage);
        // Only the first line of the dialog message is shown while editing is locked. For example,
        // "A\nB" shows "A", and a message with no newline is shown whole.
        if (default_dialog_message.contains("\n")) {
            disableEditing(default_dialog_message.substring(0, default_dialog_message.indexOf("\n")));
        } else {
            disableEditing(default_dialog_message);
        }
        timeSpeaker.speakDefault(chimeRepository);
    }

    @Override
    public final void onVoiceLoaded(EngineInfo engineComboData) {
        handleCheckResult(engineComboData);
    }

    public final void checkAudioFiles(String[] strArr) {
        if (!isAlive()) {
            return;
        }

        disableEditing(getString(StringIds.cx_ttsGeneration_checkingTtsAudioFiles));
        // The host activity must be an AudioActivity, or this cast throws; the session gets the
        // activity's media player.
        PlayerSession session = new PlayerSession(((AudioActivity) getActivity()).getMediaPlayer(), this, getActivity());
        // The session carries the keys, their registered file paths and the shared text cache, and
        // it is started with no arguments.
        session.checkData = new TtsCheckData(strArr, TtsFileRegistry.registerFiles(getActivity(), strArr), TtsTextCache.getInstance(getActivity()));
        session.execute(new Void[0]);
    }

    @Override
    public final void speakInLocale(ChimeRepository chimeRepository, Locale locale) {
        if (!isAlive()) {
            return;
        }
        // Uses the same first-line rule as speakDefault. The difference is that the segments are
        // spoken in the given locale, with an empty third argument.
        String default_dialog_message = getString(StringIds.cx_ttsGeneration_dialogMessage);
        if (default_dialog_message.contains("\n")) {
            disableEditing(default_dialog_message.substring(0, default_dialog_message.indexOf("\n")));
        } else {
            disableEditing(default_dialog_message);
        }
        timeSpeaker.speakSegments(chimeRepository, locale, "");
    }

    public final void updateSummary() {
        // The summary changes only when flag 32768 is set and the chime is not sun based;
        // otherwise it keeps its current text.
        if (chime.flags.hasFlag(32768L) && !chime.isSunBased()) {
            sunriseSunsetPreference.setSummary(buildSunriseSummary());
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (refreshOnResume) {
            ttsController.refreshPending = true;
            // refreshPending is set before the post. The Handler is created on the calling
            // thread's looper, so the refresher runs after onResume returns.
            new Handler().post(new SettingsRefresher(ttsController));
        }

        refreshOnResume = false;
    }

    public final void regenerateIfReady() {
        // Uses the same engine test as regenerateAudioFiles, but this path only checks the
        // existing files and deletes none of them.
        if (ttsController.engine != null) {
            ChimeSpeechText speechText = chime.labels;
            checkAudioFiles(speechText.getKeysOrSun(speechText.settings.rowId));
        } else {
            disableEditing(getString(StringIds.cx_ttsGeneration_connectingToTtsService));
            ttsController.connect();
        }
    }

    @Override
    public final void onTtsCheckFinished() {
    }

    @Override
    public final void onFailed() {
        // With no engine info, the audio check runs straight away. If the engine has no default
        // language, the no-language message is shown and nothing is rechecked. Otherwise that language's tag is
        // stored under "aa" first.
        AppUtils.recordEvent(ResourceStrings.getStringById(getActivity(), StringIds.toglf_bhbjj_waaxrsjTupArpivqr));
        if (ttsController.engineInfo != null) {
            if (ttsController.engineInfo.findDefaultLanguage(ttsController.engine) == null) {
                TtsDataPrompt.showNoLanguage(getActivity());
                return;
            }
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("aa",
                    ttsController.engineInfo.findDefaultLanguage(ttsController.engine).localeTag).commit();
        }

        TtsTextCache.getInstance(getActivity()).resetAllToDefault();
        ChimeSpeechText speechText = chime.labels;
        checkAudioFiles(speechText.getKeysOrSun(speechText.settings.rowId));
    }

    @Override
    public final void onTtsUnavailable() {
    }

    @Override
    public final void onHuaweiUnsupported() {
        if (!isAlive()) {
            return;
        }
        // Applies the controller's settings and refreshes the screen, with no language check.
        ttsController.applySettings();
        refreshAfterReturn();
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        super.onSharedPreferenceChanged(sharedPreferences, str);
        // Three preference keys are watched, and each acts only for ring types 2 and 3. The
        // sunrise key also needs flag 32768.
        if (soundTypeList.getKey().equals(str)) {
            if (chime.ringType == 2 || chime.ringType == 3) {
                regenerateIfReady();
            }
        } else if (multiItemsList.getKey().equals(str)) {
            if (chime.ringType == 2 || chime.ringType == 3) {
                ChimeAlarm chimeAlarm = chime;
                // Unlike the other two branches, this one checks the keys from buildKeys rather
                // than from getKeysOrSun.
                checkAudioFiles(chimeAlarm.labels.buildKeys(chimeAlarm.labels.settings.rowId));
            }
        } else if (sunriseList.getKey().equals(str) && chime.flags.hasFlag(32768L)) {
            if (chime.ringType == 2 || chime.ringType == 3) {
                ChimeAlarm chimeAlarm2 = chime;
                checkAudioFiles(chimeAlarm2.labels.getKeysOrSun(chimeAlarm2.labels.settings.rowId));
            }
        }
    }

    @Override
    public final void reset() {
        if (!isAlive()) {
            return;
        }
        // The screen and summary are refreshed before the speech controller resets.
        refreshAfterReturn();
        updateSummary();
        speechController.reset();
    }

    @Override
    public final void onEngineInfo(EngineInfo engineComboData) {
        if (!isAlive()) {
            return;
        }
        handleCheckResult(engineComboData);
    }

    @Override
    public final void onSpeak(TtsCheckResult voiceItem) {
        if (!isAlive()) {
            return;
        }
        // Without an engine, editing is locked and connect is called, and the voice item is not
        // passed on.
        if (ttsController.engine != null) {
            TtsSpeechController ttsSpeechController = speechController;
            // The engine is tested again here. The language is applied only while the speech
            // controller is speaking and at stage 4.
            if (ttsSpeechController.speaking && ttsSpeechController.stage == 4 && ttsController.engine != null) {
                FragmentActivity activity = getActivity();
                // Same fallback as the download receiver: an empty "aa" means the device locale is
                // used and then stored.
                String string = PreferenceManager.getDefaultSharedPreferences(activity).getString("aa", "");
                ChimeDatabase savedLanguage;
                if (TextUtils.isEmpty(string)) {
                    Locale defaultLocale = Locale.getDefault();
                    savedLanguage = new ChimeDatabase(defaultLocale);
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("aa", savedLanguage.toLocaleTag()).commit();
                } else {
                    savedLanguage = new ChimeDatabase(string);
                }
                String tag = savedLanguage.toLocaleTag();
                // The tag is turned back into a Locale through a new ChimeDatabase and a
                // LocaleResolver, then set on the engine.
                Locale locale = new LocaleResolver().toLocale(new ChimeDatabase(tag));
                new TtsConfigurer(ttsController.engine).setTtsLanguage(locale);
            }
            refreshAfterReturn();
            updateSummary();
            // The voice item reaches the speech controller only after the screen and summary are
            // refreshed.
            speechController.onSpeak(voiceItem);
        } else {
            disableEditing(getString(StringIds.cx_ttsGeneration_connectingToTtsService));
            ttsController.connect();
        }
    }

    @Override
    public final void onVoiceSelected(EngineInfo engineComboData) {
        handleCheckResult(engineComboData);
    }

}
