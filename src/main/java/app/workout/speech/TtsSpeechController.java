/*
 * Counts onSpeak calls and, by that count, asks its TtsEngineCallback to generate speech for the
 * keys that failed a TTS check: the first two calls use the default locale and voice, the third
 * and fourth use English, and the fifth clears the count without speaking. The listener, callback
 * and fragment fields are used without null checks, so they must be set before onSpeak runs.
 */
package app.workout.speech;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.chime.data.ChimeRepository;
import app.chime2.ChimeAlarm;
import app.speech.SpeechSettingsMap;
import app.speech.task.TtsCheckResult;

import callbacks.SpeechListener;
import callbacks.TtsEngineCallback;

import java.util.Locale;

public final class TtsSpeechController implements SpeechListener {

    public boolean speaking;

    public int stage;

    public String text;

    public ChimeAlarm callback;

    public FragmentActivity fragment;

    public TtsEngineCallback listener;

    @Override
    public void reset() {
        if (!TextUtils.isEmpty(text)) {
            text = "";
        }
        stage = 0;
        speaking = false;
    }

    @Override
    public void onSpeak(TtsCheckResult info) {
        String[] dummy;
        String[] voiceData;
        ChimeRepository data;
        Locale language = Locale.ENGLISH;
        stage++;
        dummy = info.getFailedKeys();
        // Texts and file registry are built on every call, even the fifth, which uses none of
        // them.
        voiceData = new SpeechSettingsMap(callback, fragment).buildTexts(fragment, dummy);
        data = new ChimeRepository(dummy, voiceData, TtsFileRegistry.registerFiles(fragment, dummy), TtsTextCache.getInstance(fragment));
        switch (stage) {
            case 1:
            case 2: {
                speaking = false;
                listener.speakDefault(data);
                break;
            }
            // Stage 3 rebuilds the texts and registry from a second getFailedKeys call before
            // speaking in English.
            case 3: {
                String[] dummy1 = info.getFailedKeys();
                String[] voiceData1 = new SpeechSettingsMap(callback, fragment).buildTexts(fragment, dummy1);
                ChimeRepository data1 = new ChimeRepository(dummy1, voiceData1, TtsFileRegistry.registerFiles(fragment, dummy1), TtsTextCache.getInstance(fragment));
                speaking = true;
                listener.speakInLocale(data1, language);
                break;
            }
            case 4: {
                speaking = true;
                listener.speakInLocale(data, language);
                break;
            }
            default: {
                speaking = false;
                stage = 0;
                break;
            }
        }
    }
}
