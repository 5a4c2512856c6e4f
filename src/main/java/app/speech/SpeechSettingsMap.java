/*
 * Builds a HashMap from speech-text keys to the texts that are spoken for a chime alarm. It holds
 * one entry for each of 24 slots plus one entry for the sun label's display text.
 */
package app.speech;

import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;

import app.chime2.ChimeAlarm;
import app.chime2.ChimeSpeechText;
import tts.TtsMapBase;

public final class SpeechSettingsMap extends TtsMapBase {

    public final ChimeAlarm voiceData;

    public SpeechSettingsMap(ChimeAlarm voiceData, FragmentActivity activity) {
        // voiceData is still null at this point, so this call returns null; the map is filled only
        // by the second call below.
        this.map       = buildMap(activity);
        this.prefs     = PreferenceManager.getDefaultSharedPreferences(activity);
        this.voiceData = voiceData;
        this.map       = buildMap(activity);
    }

    public final HashMap buildMap(FragmentActivity activity) {
        final ChimeAlarm data = this.voiceData;
        // With no alarm data, the method returns null instead of an empty map.
        if (data == null) return null;

        HashMap map = new HashMap();
        final ChimeSpeechText speechText = data.labels;

        String[] values = speechText.ttsTexts;

        long rowId = speechText.settings.rowId;
        // Exactly 24 slots; ttsTexts needs at least 24 entries, or the put loop throws
        // ArrayIndexOutOfBoundsException.
        String[] keys = new String[24];
        for (int i = 0; i < 24; i++)
            keys[i] = speechText.buildKey(i, rowId);
        for (int i = 0; i < 24; i++)
            map.put(keys[i], values[i]);

        // The sun entry is added last, so it replaces a slot entry if getSunKey returns one of the
        // slot keys.
        map.put(data.labels.getSunKey(), data.sun.getDisplayText(activity));
        return map;
    }
}
