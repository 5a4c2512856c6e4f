/*
 * SoundFileManager subclass whose static helper maps keys to WAV file names, e.g. {"start",
 * "rest"} to {"start.wav", "rest.wav"}.
 */
package app.workout.speech;

import app.media2.SoundFileManager;

import java.io.Serializable;

public final class TtsFileNames extends SoundFileManager {

    public TtsFileNames() {
        super(new String[0]);
    }

    /**
     * Returns a new array of the same length; an empty input gives an empty array.
     */
    public static String[] toWavFileNames(String[] keys) {
        String[] wavNames = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            wavNames[i] = new StringBuilder().append(keys[i]).append(".wav").toString();
        }
        return wavNames;
    }

    public TtsFileNames(Serializable serializable) {
        super(serializable);
    }
}
