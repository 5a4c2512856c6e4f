/*
 * Reads alarm playback settings from a Bundle of INTENT_ keys, filling in a default for each
 * absent key. It derives a default audio usage from the stream type, and it turns volume ramping
 * off when ramping could not rise. clone returns a field-by-field copy through Object.clone, so
 * the copy shares the String references.
 */
package audio;

import android.os.Bundle;

public final class AlarmSoundConfig implements Cloneable
{
    public final int audioContentType;
    public final int audioUsageType;
    public int volume;
    public final int increasingTime;
    public final int increasingStartValue;
    public final int repeatCount;
    public String songPath;
    public String defaultSongType;
    public final int songResId;
    public final int streamType;
    public final boolean looping;
    public final boolean vibrate;
    public final int seek;
    public boolean increasing;
    public final boolean queue;
    
    public AlarmSoundConfig(final Bundle bundle) {
        this.defaultSongType = "CODE_default_alarm";
        this.songPath = bundle.getString("INTENT_SongPath");
        this.defaultSongType = bundle.getString("INTENT_DefaultSongType", "CODE_default_alarm");
        this.songResId = bundle.getInt("INTENT_SongResId");
        // -1 when the key is absent; this matters for the ramp check below.
        this.volume = bundle.getInt("INTENT_SongVolume", -1);
        this.seek = bundle.getInt("INTENT_Seek", 0);
        this.looping = bundle.getBoolean("INTENT_Looping", false);
        this.increasing = bundle.getBoolean("INTENT_Increasing", false);
        this.increasingStartValue = bundle.getInt("INTENT_IncreasingStartValue", 0);
        this.increasingTime = bundle.getInt("INTENT_IncreasingTime", 60000);
        this.streamType = bundle.getInt("INTENT_StreamType", 0);
        this.vibrate = bundle.getBoolean("INTENT_Vibrate", false);
        this.repeatCount = bundle.getInt("INTENT_RepeatCount", 1);
        final int streamType = this.streamType;
        // Default usage by stream type: 0 or 3 give 4, 1 gives 5, 4 gives 6, 2 keeps 1, and any
        // other value gives 0. An INTENT_AudioUsageType entry in the bundle overrides this
        // default.
        int n = 1;
        resolveUsage: {
            if (streamType != 0 && streamType != 3) {
                if (streamType == 2) {
                    break resolveUsage;
                }
                if (streamType == 1) {
                    n = 5;
                    break resolveUsage;
                }
                if (streamType == 4) {
                    n = 6;
                    break resolveUsage;
                }
                n = 0;
            }
            else {
                n = 4;
            }
        }
        this.audioUsageType = bundle.getInt("INTENT_AudioUsageType", n);
        this.audioContentType = bundle.getInt("INTENT_AudioContentType", 0);
        // Ramping is dropped when it would start at or above the target. For example, start 50
        // with volume 40 disables it, and so does start 0 with no volume key, since volume is then
        // -1.
        if (this.increasingStartValue >= this.volume) {
            this.increasing = false;
        }
        this.queue = bundle.getBoolean("INTENT_Queue", false);
    }
    
    @Override
    public final Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException ex) {
            return null;
        }
    }
}
