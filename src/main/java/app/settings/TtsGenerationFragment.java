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
import app.audio.AudioActivity;
import app.base.ScreenId;
import app.broadcast.LocalBroadcasts;
import app.chime2.ChimeAlarm;
import app.chime2.ChimeSpeechText;
import app.chime2.LocaleResolver;
import app.chime.data.ChimeRepository;
import app.chime.db.ChimeDatabase;
import app.hosts.TtsManagerHost;
import app.speech.task.ProgressTask;
import resources.StringIds;
import app.results.TaskResult;
import app.speech.SpeechDefaults;
import app.speech.SpeechSettingsMap;
import util.ResourceStrings;
import app.tts.callbacks.DataResultListener;
import app.tts.callbacks.RefreshListener;
import app.tts.callbacks.TtsEngineCallback;
import app.tts.callbacks.TtsSettingsListener;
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
import tts.TtsEngineSelector;
import tts.TtsLanguageSetter;
import tts.TtsStateListener;

/**
 * Chime edit screen that checks, generates and regenerates the chime's spoken audio files and
 * reacts to TTS engine callbacks.
 */
@ScreenId(5)
public class TtsGenerationFragment
        extends ChimeEditFragment
        implements TtsEngineCallback, TtsSettingsListener, DataResultListener, RefreshListener, TtsStateListener {

    public TtsTimeSpeaker     timeSpeaker;
    public TtsSettingsController ttsController;
    public final TtsDataReceiver downloadReceiver = new TtsDataReceiver();
    public TtsSpeechController speechController;
    /**
     * Set by the download broadcast and by onReady; g0 consumes it once to refresh the TTS
     * controller, then clears it.
     */
    public boolean             refreshOnResume;

    /**
     * Handles the two local broadcast actions registered in V; it is unregistered again in Y.
     */
    final class TtsDataReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            TtsGenerationFragment fragment = TtsGenerationFragment.this;
            // Broadcasts that arrive once the fragment is no longer alive are ignored.
            if (fragment.isAlive() && intent != null) {
                if ("ACTION_DOWNLOAD_TTS_DATA".equals(intent.getAction()) && intent.getExtras() != null) {
                    Bundle extras = intent.getExtras();
                    FragmentActivity activity = fragment.H();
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
                    // The broadcast's language extra takes priority; the saved or device tag is
                    // used only when that extra is absent.
                    com.google.android.play.core.appupdate.d_2.x(extras.getString("ACTION_EXTRA_LANGUAGE", savedLanguage.toLocaleTag()),
                            fragment.H());
                } else if ("ACTION_DOWNLOAD_TTS_DATA_VIEW_OPENED".equals(intent.getAction())) {
                    // Only raises the flag; the refresh itself runs in g0 when the fragment
                    // resumes.
                    fragment.refreshOnResume = true;
                }
            }
        }
    }



    @Override
    public final void onDataResult(TaskResult result) {
        // The result data must be a String[]; any other type throws ClassCastException here.
        checkAudioFiles((String[]) result.data);
    }



    @Override
    public final void saveChime() {
        super.saveChime();
        // Keeps the speech controller's callback pointing at the current chime field after the
        // save.
        speechController.callback = chime;
    }

    @Override
    public final void saveOrDiscard() {
        ProgressTask.dismissProgressDialog = true;
        super.saveOrDiscard();
    }

    @Override
    public final void R(Bundle bundle) {
        super.R(bundle);
        // Audio files are checked only for ring types 2 and 3.
        if (chime.ringType == 2 || chime.ringType == 3) {
            if (isAlive()) {
                regenerateIfReady();
            }
        }
    }

    @Override
    public final void V(Bundle bundle) {
        super.V(bundle);
        // The host activity must implement TtsManagerHost, or this cast throws.
        ttsController = ((TtsManagerHost) H()).getTtsManager();
        // Cleared again in Y, before super.Y().
        ttsController.listener = this;
        ChimeAlarm chimeAlarm = chime;
        FragmentActivity activity = H();
        TtsSpeechController controller = new TtsSpeechController();
        controller.callback = chimeAlarm;
        controller.listener = this;
        controller.activity = activity;
        speechController = controller;
        // The speech controller is wired to the chime held at this point; saveChime re-points it
        // later.
        timeSpeaker = new TtsTimeSpeaker(ttsController, this, H());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_DOWNLOAD_TTS_DATA");
        intentFilter.addAction("ACTION_DOWNLOAD_TTS_DATA_VIEW_OPENED");
        // Must stay paired with the unregister call in Y.
        LocalBroadcasts.getInstance(H()).registerReceiver(downloadReceiver, intentFilter);
    }

    @Override
    public final void Y() {
        try {
            // An unregister failure is only logged, so the listener is still cleared and super.Y()
            // still runs.
            LocalBroadcasts.getInstance(H()).unregisterReceiver(downloadReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TtsSettingsController ttsSettingsController = ttsController;
        if (ttsSettingsController != null) {
            ttsSettingsController.listener = null;
        }
        super.Y();
    }

    @Override
    public final void onReady() {
        AppUtils.recordEvent(ResourceStrings.getStringById(H(), StringIds.toglf_bhbjj_waaxrsjTupDqur));
        // Forces a controller refresh on the next resume, then selects the engine saved under
        // "ab".
        refreshOnResume = true;
        TtsEngineSelector.selectEngine(PreferenceManager.getDefaultSharedPreferences(H()).getString("ab", ""), H());
    }

    @Override
    public final void configureTtsSelector(TtsSoundSelector ttsSoundSelector) {
        ttsSoundSelector.setTtsGeneratorActions(this);
    }

    /**
     * Deletes the stored audio for the chime's keys and resets their state to 0, then generates
     * them again. If no language is loaded yet, it connects first, and the engine callbacks
     * continue through handleCheckResult.
     */
    @Override
    public final void regenerateAudioFiles() {
        super.regenerateAudioFiles();
        String[] keys = chime.labels.getAllKeys();
        SoundPathStore paths = TtsFileRegistry.registerFiles(H(), keys);
        IntPrefStore states = TtsTextCache.getInstance(H());
        // Remove the existing audio files so they are generated again
        if (chime.isSunBased()) {
            // Sun-based chimes use a single key; all others use the 24 entries of hourKeys.
            new File(paths.getPath(chime.labels.getSingleKey())).delete();
            states.setState(0, chime.labels.getSingleKey());
        } else {
            for (int i = 0; i < 24; i++) {
                new File(paths.getPath(hourKeys[i])).delete();
                states.setState(0, hourKeys[i]);
            }
        }
        // File.delete() just returns false for a missing file, so the loop above does not stop on
        // it.
        if (ttsController.language != null) {
            ChimeSpeechText speechText = chime.labels;
            showGenerationDialog(new ChimeRepository(speechText.getKeysOrSun(speechText.settings.rowId), chime.labels.resolveTexts(H()), paths, states));
        } else {
            disableControls(Q(StringIds.cx_ttsGeneration_connectingToTtsService));
            ttsController.connect();
        }
    }

    /**
     * Three outcomes. If the saved language has no match, the engine's default language is saved
     * and used, or d_2.w is called when there is none. If a match exists but is not installed,
     * d_2.x gets its tag. Otherwise the existing files are checked.
     */
    public final void handleCheckResult(EngineInfo engineComboData) {
        SpeechDefaults speechDefaults = new SpeechDefaults();
        EngineMatch find = engineComboData.findLanguage(speechDefaults.getLanguage(H()), true, false, ttsController.language);
        if (find == null) {
            if (engineComboData.findDefaultLanguage(ttsController.language) != null) {
                String str = engineComboData.findDefaultLanguage(ttsController.language).localeTag;
                speechDefaults.saveLanguage(H(), str);
                // The language has just changed, so the text cache is cleared before the files are
                // regenerated.
                TtsTextCache.getInstance(H()).clear();
                ChimeAlarm chimeAlarm = chime;
                FragmentActivity h = H();
                ChimeSpeechText speechText = chimeAlarm.labels;
                long rowId = speechText.settings.rowId;
                // Unlike getKeysOrSun, this always builds all 24 keys, indices 0 to 23, for the
                // chime's rowId.
                String[] strArr = new String[24];
                for (int i = 0; i < 24; i++) {
                    strArr[i] = speechText.buildKey(i, rowId);
                }
                String[] resolveFileNames = new SpeechSettingsMap(chimeAlarm, h).resolveFileNames(h, strArr);
                FragmentActivity h2 = H();
                showGenerationDialog(new ChimeRepository(strArr, resolveFileNames, TtsFileRegistry.registerFiles(h2, strArr), TtsTextCache.getInstance(h2)));
                com.google.android.play.core.appupdate.d_2.v(speechDefaults, H());
                refreshAfterReturn();
            } else {
                com.google.android.play.core.appupdate.d_2.w(H());
                refreshAfterReturn();
            }
        } else if (!find.language.isInstalled(ttsController.language)) {
            com.google.android.play.core.appupdate.d_2.x(find.language.localeTag, H());
            refreshAfterReturn();
        } else {
            ChimeSpeechText speechText2 = chime.labels;
            checkAudioFiles(speechText2.getKeysOrSun(speechText2.settings.rowId));
        }
    }

    @Override
    public final void showGenerationDialog(ChimeRepository chimeRepository) {
        if (!isAlive()) {
            return;
        }

        // Only the first line of the message is shown; for example, "A\nB" shows "A".
        String default_dialog_message = Q(StringIds.cx_ttsGeneration_dialogMessage);
        if (default_dialog_message.contains("\n")) {
            disableControls(default_dialog_message.substring(0, default_dialog_message.indexOf("\n")));
        } else {
            disableControls(default_dialog_message);
        }
        timeSpeaker.speakDefault(chimeRepository);
    }

    @Override
    public final void onTtsLoaded(EngineInfo engineComboData) {
        handleCheckResult(engineComboData);
    }

    public final void checkAudioFiles(String[] strArr) {
        if (!isAlive()) {
            return;
        }

        disableControls(Q(StringIds.cx_ttsGeneration_checkingTtsAudioFiles));
        // The host must be an AudioActivity for the media player lookup.
        PlayerSession session = new PlayerSession(((AudioActivity) H()).getMediaPlayer(), this, H());
        session.checkTask = new androidx.viewpager2.widget.d_2(strArr, TtsFileRegistry.registerFiles(H(), strArr), TtsTextCache.getInstance(H()));
        session.execute(new Void[0]);
    }

    @Override
    public final void startGenerationWith(ChimeRepository chimeRepository, Locale locale) {
        if (!isAlive()) {
            return;
        }
        String default_dialog_message = Q(StringIds.cx_ttsGeneration_dialogMessage);
        if (default_dialog_message.contains("\n")) {
            disableControls(default_dialog_message.substring(0, default_dialog_message.indexOf("\n")));
        } else {
            disableControls(default_dialog_message);
        }
        timeSpeaker.speakInLocale(chimeRepository, locale, "");
    }

    public final void updateSummary() {
        // Updates the summary only when flag 32768 is set and the chime is not sun-based.
        if (chime.flags.has(32768L) && !chime.isSunBased()) {
            sunriseSunsetPreference.setSummary(buildSunriseSummary());
        }
    }

    @Override
    public final void g0() {
        super.g0();
        // refreshPending is set before the refresher is posted, so it runs after this resume call
        // returns.
        if (refreshOnResume) {
            ttsController.refreshPending = true;
            new Handler().post(new SettingsRefresher(ttsController));
        }

        // Cleared unconditionally, so each trigger produces at most one refresh.
        refreshOnResume = false;
    }

    public final void regenerateIfReady() {
        if (ttsController.language != null) {
            ChimeSpeechText speechText = chime.labels;
            checkAudioFiles(speechText.getKeysOrSun(speechText.settings.rowId));
        } else {
            disableControls(Q(StringIds.cx_ttsGeneration_connectingToTtsService));
            ttsController.connect();
        }
    }

    @Override
    public final void onTtsConnected() {
    }

    @Override
    public final void onFailed() {
        // With no engine info, the audio check runs straight away. If the engine has no default
        // language, d_2.w is called and nothing is rechecked. Otherwise that language's tag is
        // stored under "aa" first.
        AppUtils.recordEvent(ResourceStrings.getStringById(H(), StringIds.toglf_bhbjj_waaxrsjTupArpivqr));
        if (ttsController.engineInfo != null) {
            if (ttsController.engineInfo.findDefaultLanguage(ttsController.language) == null) {
                com.google.android.play.core.appupdate.d_2.w(H());
                return;
            }
            PreferenceManager.getDefaultSharedPreferences(H()).edit().putString("aa",
                    ttsController.engineInfo.findDefaultLanguage(ttsController.language).localeTag).commit();
        }

        TtsTextCache.getInstance(H()).clear();
        ChimeSpeechText speechText = chime.labels;
        checkAudioFiles(speechText.getKeysOrSun(speechText.settings.rowId));
    }

    @Override
    public final void onTtsError() {
    }

    @Override
    public final void onGenerationDone() {
        if (!isAlive()) {
            return;
        }
        ttsController.applySettings();
        refreshAfterReturn();
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        super.onSharedPreferenceChanged(sharedPreferences, str);
        if (soundTypeList.getKey().equals(str)) {
            if (chime.ringType == 2 || chime.ringType == 3) {
                regenerateIfReady();
            }
        } else if (multiItemsList.getKey().equals(str)) {
            if (chime.ringType == 2 || chime.ringType == 3) {
                ChimeAlarm chimeAlarm = chime;
                // This key uses buildKeys, while the other two preference keys use getKeysOrSun.
                checkAudioFiles(chimeAlarm.labels.buildKeys(chimeAlarm.labels.settings.rowId));
            }
        } else if (sunriseList.getKey().equals(str) && chime.flags.has(32768L)) {
            if (chime.ringType == 2 || chime.ringType == 3) {
                ChimeAlarm chimeAlarm2 = chime;
                checkAudioFiles(chimeAlarm2.labels.getKeysOrSun(chimeAlarm2.labels.settings.rowId));
            }
        }
    }

    @Override
    public final void refreshIfAlive() {
        if (!isAlive()) {
            return;
        }
        refreshAfterReturn();
        updateSummary();
        speechController.reset();
    }

    @Override
    public final void onTtsPrepared(EngineInfo engineComboData) {
        if (!isAlive()) {
            return;
        }
        handleCheckResult(engineComboData);
    }

    @Override
    public final void onTtsVoiceSelected(androidx.appcompat.widget.h_2 voiceItem) {
        if (!isAlive()) {
            return;
        }
        if (ttsController.language != null) {
            TtsSpeechController ttsSpeechController = speechController;
            // The saved language is reapplied only while the controller is speaking at stage 4.
            if (ttsSpeechController.speaking && ttsSpeechController.stage == 4 && ttsController.language != null) {
                FragmentActivity activity = H();
                String string = PreferenceManager.getDefaultSharedPreferences(activity).getString("aa", "");
                ChimeDatabase savedLanguage;
                // Same fallback as the broadcast receiver: an empty "aa" is first filled with the
                // device locale's tag.
                if (TextUtils.isEmpty(string)) {
                    Locale defaultLocale = Locale.getDefault();
                    savedLanguage = new ChimeDatabase(defaultLocale);
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("aa", savedLanguage.toLocaleTag()).commit();
                } else {
                    savedLanguage = new ChimeDatabase(string);
                }
                String tag = savedLanguage.toLocaleTag();
                Locale locale = new LocaleResolver().resolve(new ChimeDatabase(tag));
                new TtsLanguageSetter(ttsController.language).apply(locale);
            }
            refreshAfterReturn();
            updateSummary();
            speechController.onSpeak(voiceItem);
        } else {
            disableControls(Q(StringIds.cx_ttsGeneration_connectingToTtsService));
            ttsController.connect();
        }
    }

    @Override
    public final void onTtsReady(EngineInfo engineComboData) {
        handleCheckResult(engineComboData);
    }

}
