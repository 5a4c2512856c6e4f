/*
 * Connects a settings screen to the shared TTS settings controller taken from the host activity
 * and to local broadcasts about TTS voice data. onCreate stores the controller, makes this
 * fragment its listener and registers the receiver, and onDestroy reverses both. The receiver and
 * onReady set viewOpened, and the next onResume turns that flag into a refresh posted for the
 * controller. onFailed either stores the engine's default language or prompts that none exists.
 */
package app.settings2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.callbacks.AppCallback;
import app.settings.BaseChimeFragment;
import app.speech.SpeechDefaults;
import app.tts.settings.SettingsRefresher;
import app.tts.settings.TtsEngineSelectionFragment;
import app.tts.settings.TtsSettingsController;
import app.util.AppUtils;
import app.workout.speech.TtsTextCache;
import resources.StringIds;
import util.ResourceStrings;
import tts.EngineInfo;
import tts.TtsEngineRegistry;
import tts.TtsDataOpener;
import tts.TtsStateListener;
import callbacks.ErrorListener;
import tts.TtsDataPrompt;

/**
 * Abstract base whose empty callback bodies are hooks for subclasses; onActivityCreated, onReady
 * and onFailed are final and cannot be overridden.
 */
public abstract class BaseVoiceFragment extends BaseChimeFragment implements ErrorListener, TtsEngineSelectionFragment.TtsChangeListener, TtsStateListener {

    /**
     * Shared controller owned by the host activity, set in onCreate, so it is null before then.
     */
    public TtsSettingsController voiceManager;
    /**
     * Reads and stores the spoken language; a new one is created in each onCreate.
     */
    public SpeechDefaults languageResolver;
    /**
     * True when a controller refresh is due on the next onResume, which clears it in either case.
     */
    public boolean viewOpened;

    /**
     * Registered in onCreate and unregistered in onDestroy. Broadcasts that arrive while the fragment is not
     * alive are ignored.
     */
    public final BroadcastReceiver ttsDataReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String str;
            BaseVoiceFragment me = BaseVoiceFragment.this;
            // Broadcasts arriving after the fragment is gone, and null intents, are dropped before
            // any field is used.
            if(!me.isAlive() || intent == null) {
                return;
            }
            if("ACTION_DOWNLOAD_TTS_DATA".equals(intent.getAction())
                    && intent.getExtras() != null) {
                // When the language extra is absent, the language currently held by
                // languageResolver is offered for install instead.
                str = intent.getExtras()
                        .getString(
                                "ACTION_EXTRA_LANGUAGE",
                                me.languageResolver.getLanguage(me.getActivity()));
                TtsDataPrompt.askToInstall(str, me.getActivity());
            } else {
                // Any other action ends here without effect.
                if(!"ACTION_DOWNLOAD_TTS_DATA_VIEW_OPENED".equals(intent.getAction())) {
                    return;
                }
                // viewOpened is consumed and reset by onResume.
                me.viewOpened = true;
            }
        }
    };

    @Override
    public void onTtsUnavailable() {
    }

    public void onLanguageChanged(String str) {
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Only these two subclasses start the controller here; any other subclass gets no
        // initialize call from this method.
        if(this instanceof TtsSettingsFragment
                || this instanceof VoiceSettingsFragment) {
            this.voiceManager.initialize();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The host activity must implement AppCallback, or this cast throws. The
        // controller reports to this fragment until onDestroy clears the listener.
        TtsSettingsController controller = ((AppCallback) getActivity()).getTtsManager();
        this.voiceManager = controller;
        controller.listener = this;
        this.languageResolver = new SpeechDefaults();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_DOWNLOAD_TTS_DATA");
        intentFilter.addAction("ACTION_DOWNLOAD_TTS_DATA_VIEW_OPENED");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.ttsDataReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        // A failed unregister is printed and swallowed, so the listener below is still cleared and
        // super.onDestroy still runs.
        try {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.ttsDataReceiver);
        } catch(Exception e) {
            e.printStackTrace();
        }
        TtsSettingsController controller = this.voiceManager;
        if(controller != null) {
            controller.listener = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onReady() {
        AppUtils.recordEvent(
                ResourceStrings.get(getActivity(), StringIds.toglf_bhbjj_waaxrsjTupDqur));
        // Setting this makes the next onResume refresh the controller.
        this.viewOpened = true;
        // Hands the opener the value stored under the key "ab", or an empty string when none is
        // stored.
        TtsDataOpener.open(
                PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("ab", ""),
                getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshPending is set before the refresh is posted, and the post makes it run after
        // onResume returns rather than inline.
        if(this.viewOpened) {
            TtsSettingsController controller = this.voiceManager;
            controller.refreshPending = true;
            new Handler().post(new SettingsRefresher(controller));
        }
        this.viewOpened = false;
    }

    @Override
    public void onTtsCheckFinished() {
    }

    @Override
    public final void onFailed() {
        AppUtils.recordEvent(ResourceStrings.get(getActivity(), StringIds.toglf_bhbjj_waaxrsjTupArpivqr));
        TtsSettingsController controller = this.voiceManager;
        EngineInfo engineInfo = controller.engineInfo;
        if(engineInfo != null) {
            // With no default language the prompt is shown and the method returns without
            // resetting the text cache. With no engine info at all, the language step is skipped
            // and only the cache reset runs.
            if(engineInfo.findDefaultLanguage(controller.engine) == null) {
                TtsDataPrompt.showNoLanguage(getActivity());
                return;
            } else {
                // The default language's locale tag is stored, then read back through getLanguage
                // for onLanguageChanged, so subclasses receive the stored value.
                TtsEngineRegistry registry = this.languageResolver;
                TtsSettingsController controller2 = this.voiceManager;
                String language = controller2.engineInfo.findDefaultLanguage(controller2.engine).localeTag;
                registry.setLanguage(getActivity(), language);
                onLanguageChanged(this.languageResolver.getLanguage(getActivity()));
            }
        }
        TtsTextCache.getInstance(getActivity()).resetAllToDefault();
    }

    public void refreshTtsState() {
        // Ignored once the fragment is no longer alive, so update is not asked for on a closed
        // screen.
        if(!isAlive()) {
            return;
        }
        this.voiceManager.update();
    }

    @Override
    public void onVoiceSelected(EngineInfo engineInfo) {
    }

    @Override
    public void onEngineInfo(EngineInfo engineInfo) {
    }

    @Override
    public void onVoiceLoaded(EngineInfo engineInfo) {
    }
}
