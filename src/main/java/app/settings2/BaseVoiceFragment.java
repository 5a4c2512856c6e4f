package app.settings2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import app.settings.BaseChimeFragment;
import app.speech.SpeechDefaults;
import app.tts.settings.SettingsRefresher;
import app.tts.settings.TtsEnginePicker;
import app.tts.settings.TtsSettingsController;
import app.util.AppUtils;
import app.workout.speech.TtsTextCache;
import host.TtsSettingsProvider;
import resources.StringIds;
import util.ResourceStrings;
import tts.EngineInfo;
import tts.TtsEngineRegistry;
import tts.TtsPreferenceWriter;
import tts.TtsStateListener;
import voice.TtsEventListener;

public abstract class BaseVoiceFragment extends BaseChimeFragment implements TtsEventListener, TtsEnginePicker.TtsChangeListener, TtsStateListener {

    public TtsSettingsController voiceManager;
    public SpeechDefaults languageResolver;
    public boolean viewOpened;

    /**
     * Registered in V and unregistered in Y. Broadcasts that arrive while the fragment is not
     * alive are ignored.
     */
    public final BroadcastReceiver ttsDataReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String str;
            BaseVoiceFragment me = BaseVoiceFragment.this;
            if(!me.isAlive() || intent == null) {
                return;
            }
            if("ACTION_DOWNLOAD_TTS_DATA".equals(intent.getAction())
                    && intent.getExtras() != null) {
                // If the broadcast carries no language extra, the language from languageResolver
                // is used.
                str = intent.getExtras()
                        .getString(
                                "ACTION_EXTRA_LANGUAGE",
                                me.languageResolver.getLanguage(me.H()));
                com.google.android.play.core.appupdate.d_2.x(str, me.H());
            } else {
                if(!"ACTION_DOWNLOAD_TTS_DATA_VIEW_OPENED".equals(intent.getAction())) {
                    return;
                }
                // viewOpened is consumed and reset by g0.
                me.viewOpened = true;
            }
        }
    };

    @Override
    public void onSettingsLoaded() {
    }

    public void onLanguageChanged(String str) {
    }

    @Override
    public final void R(Bundle bundle) {
        this.D = true;
        // Only these two subclasses initialise the controller here.
        if(this instanceof TtsSettingsFragment
                || this instanceof VoiceSettingsFragment) {
            this.voiceManager.initialize();
        }
    }

    @Override
    public void V(Bundle bundle) {
        super.V(bundle);
        // The host activity must implement TtsSettingsProvider, or this cast throws. The
        // controller reports to this fragment until Y clears the listener.
        TtsSettingsController controller = ((TtsSettingsProvider) H()).getTtsSettings();
        this.voiceManager = controller;
        controller.listener = this;
        this.languageResolver = new SpeechDefaults();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_DOWNLOAD_TTS_DATA");
        intentFilter.addAction("ACTION_DOWNLOAD_TTS_DATA_VIEW_OPENED");
        i1.a_2.a(H()).b(this.ttsDataReceiver, intentFilter);
    }

    @Override
    public void Y() {
        try {
            // Unregistering failures are only printed, so the listener is still cleared after
            // them.
            i1.a_2.a(H()).d(this.ttsDataReceiver);
        } catch(Exception e) {
            e.printStackTrace();
        }
        TtsSettingsController controller = this.voiceManager;
        if(controller != null) {
            controller.listener = null;
        }
        super.Y();
    }

    @Override
    public final void onReady() {
        AppUtils.recordEvent(
                ResourceStrings.get(H(), StringIds.toglf_bhbjj_waaxrsjTupDqur));
        // Setting this makes the next g0 refresh the controller.
        this.viewOpened = true;
        TtsPreferenceWriter.write(
                PreferenceManager.getDefaultSharedPreferences(H()).getString("ab", ""),
                H());
    }

    @Override
    public void g0() {
        super.g0();
        if(this.viewOpened) {
            TtsSettingsController controller = this.voiceManager;
            // refreshPending is set before the refresher is posted, so it is already set when the
            // refresher runs.
            controller.refreshPending = true;
            new Handler().post(new SettingsRefresher(controller));
        }
        this.viewOpened = false;
    }

    @Override
    public void onTtsStatusChanged() {
    }

    @Override
    public final void onFailed() {
        AppUtils.recordEvent(ResourceStrings.get(H(), StringIds.toglf_bhbjj_waaxrsjTupArpivqr));
        TtsSettingsController controller = this.voiceManager;
        EngineInfo engineInfo = controller.engineInfo;
        // When engineInfo is null, only the text cache is cleared. When no voice is found, the
        // method returns without clearing the cache.
        if(engineInfo != null) {
            if(engineInfo.findVoice(controller.engine) == null) {
                com.google.android.play.core.appupdate.d_2.w(H());
                return;
            } else {
                TtsEngineRegistry registry = this.languageResolver;
                TtsSettingsController controller2 = this.voiceManager;
                String language = controller2.engineInfo.findVoice(controller2.engine).language;
                registry.setLanguage(H(), language);
                onLanguageChanged(this.languageResolver.getLanguage(H()));
            }
        }
        TtsTextCache.getInstance(H()).clear();
    }

    @Override
    public void refreshTtsState() {
        if(!isAlive()) {
            return;
        }
        this.voiceManager.update();
    }

    @Override
    public void onEngineSelected(EngineInfo engineInfo) {
    }

    @Override
    public void onEngineUpdated(EngineInfo engineInfo) {
    }
}
