package app.speech.task;

import chime.prefs.IntPrefStore;
import chime.prefs.SoundPathStore;

/**
 * What the speech file check works on: the keys, where each key's file is, and where each key's
 * duration is stored.
 */
public final class TtsCheckData {
    public final String[] keys;
    public final SoundPathStore soundPaths;
    public final IntPrefStore durations;

    public TtsCheckData(String[] keys, SoundPathStore soundPaths, IntPrefStore durations) {
        this.keys = keys;
        this.soundPaths = soundPaths;
        this.durations = durations;
    }
}
