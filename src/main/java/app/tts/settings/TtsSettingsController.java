package app.tts.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import java.util.List;
import java.util.Locale;

import callbacks.ErrorListener;
import speech.TtsService;
import tts.EngineInfo;
import tts.TtsConfigurer;
import tts.TtsEngineLoader;
import tts.TtsEngineRegistry;
import ttsres.TtsStrings;

/**
 * Owns the activity's TextToSpeech. It connects to the stored engine, or first probes every
 * installed engine when none is stored, and asks the engine for its language data with request 68.
 * The host activity answers requests 68 and 70 and up in onActivityResult and reports through
 * getCallback().
 */
public abstract class TtsSettingsController implements TextToSpeech.OnInitListener {
    public FragmentActivity activity;
    /**
     * A screen sets itself here while it is shown and clears it when it leaves.
     */
    public ErrorListener listener;
    public TtsEngineRegistry ttsPreferences;
    public EngineSelectionCallback engineCallback;
    public TtsEngineLoader engineLoader;
    public EngineInfo engineInfo;
    public TtsService engine;
    public ProgressDialog progressDialog;
    public boolean dialogShown;
    public boolean refreshPending;
    public boolean forceReload;
    public boolean voiceRecheckPending;

    public abstract void showLostConnectionDialog();

    public abstract void showNoTtsSupportDialog();

    /**
     * The registered screen, or the activity itself while no screen is registered.
     */
    public final ErrorListener getCallback() {
        if (listener == null && activity instanceof ErrorListener) {
            return (ErrorListener) activity;
        }
        return listener;
    }

    /**
     * A running engine that is stored as the chosen one has its language data checked again, and
     * the answer comes back as for a new connection. Without one, or with forceReload set, the
     * engine is started afresh.
     */
    public final void initialize() {
        if (engine != null && !forceReload && !TextUtils.isEmpty(ttsPreferences.getEnginePackage(activity))) {
            checkVoiceData();
            return;
        }
        forceReload = false;
        restartEngine();
    }

    /**
     * Connects to the stored engine, or to the system default when none is stored. onInit goes on
     * once the engine answers.
     */
    public final void connect() {
        String enginePackage = ttsPreferences.getEnginePackage(activity);
        Context context = activity.getApplicationContext();
        if (TextUtils.isEmpty(enginePackage)) {
            engine = new TtsService(new TextToSpeech(context, this));
        } else {
            engine = new TtsService(new TextToSpeech(context, this, enginePackage));
        }
    }

    @Override
    public final void onInit(int status) {
        // An engine shut down in the meantime has nothing more to report.
        if (engine == null) {
            return;
        }
        if (status != TextToSpeech.SUCCESS) {
            reportUnavailable();
            showNoTtsSupportDialog();
            return;
        }
        if (!TextUtils.isEmpty(ttsPreferences.getEnginePackage(activity))) {
            checkVoiceData();
            return;
        }

        // No engine chosen yet: every installed engine is checked, and the loader stores the best
        // engine, language and voice before the controller starts again with them.
        List<TextToSpeech.EngineInfo> engines = engine.textToSpeech.getEngines();
        if (engines == null || engines.isEmpty()) {
            reportUnavailable();
            showNoTtsSupportDialog();
            return;
        }
        TtsEngineLoader loader = new TtsEngineLoader();
        loader.activity = activity;
        loader.settingsController = this;
        loader.listener = engineCallback;
        loader.language = ttsPreferences.getLanguage(activity);
        loader.match = new EngineInfo[engines.size()];
        for (int i = 0; i < engines.size(); i++) {
            loader.match[i] = new EngineInfo(engines.get(i).name, engines.get(i).label);
        }
        loader.engineCount = engines.size();
        engineLoader = loader;
        showProgress(activity.getString(TtsStrings.cx_ttsSelection_checkingTtsEngine) + "\n" + loader.match[0].label);
        loader.loadEngine(loader.match[0].name);
    }

    /**
     * Asks the running engine for its installed languages; the answer arrives as request 68.
     */
    public final void checkVoiceData() {
        try {
            Intent intent = new Intent();
            intent.setAction("android.speech.tts.engine.CHECK_TTS_DATA");
            intent.setPackage(ttsPreferences.getEnginePackage(activity));
            activity.startActivityForResult(intent, 68);
        } catch (Exception e) {
            e.printStackTrace();
            voiceRecheckPending = false;
            reportUnavailable();
        }
    }

    /**
     * Checks the running engine's languages again, answered through onVoiceLoaded. Without an
     * engine it connects instead.
     */
    public final void update() {
        if (engine == null) {
            connect();
            return;
        }
        voiceRecheckPending = true;
        checkVoiceData();
    }

    /**
     * A pending refresh (the user is back from the engine's data screen) checks the languages
     * again. Otherwise the engine is started afresh, so a newly stored engine takes over.
     */
    public final void refresh() {
        if (refreshPending) {
            refreshPending = false;
            update();
        } else {
            restartEngine();
        }
    }

    public final void restartEngine() {
        if (engine != null) {
            engine.textToSpeech.stop();
            engine.textToSpeech.shutdown();
        }
        engine = null;
        connect();
    }

    /**
     * Sets the stored language and voice on the engine again, e.g. after a generation spoke in
     * another locale.
     */
    public final void applySettings() {
        if (engine == null) {
            return;
        }
        TtsConfigurer configurer = new TtsConfigurer(engine);
        Locale locale = ttsPreferences.getDefaultLocale(activity);
        if (locale != null) {
            configurer.setTtsLanguage(locale);
        }
        configurer.setTtsVoice(ttsPreferences.getVoice(engine, activity));
    }

    /**
     * Speech was asked for while no engine is connected.
     */
    public final void handleMissingLanguage() {
        showLostConnectionDialog();
    }

    public final void stop() {
        if (engine != null) {
            engine.textToSpeech.stop();
        }
    }

    public final void showProgress(String message) {
        if (dialogShown && progressDialog != null) {
            progressDialog.setMessage(message);
            return;
        }
        try {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(message);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
            dialogShown = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void hideProgress() {
        if (dialogShown && progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialogShown = false;
    }

    public final void reportUnavailable() {
        hideProgress();
        getCallback().onTtsUnavailable();
        getCallback().onTtsCheckFinished();
    }
}
