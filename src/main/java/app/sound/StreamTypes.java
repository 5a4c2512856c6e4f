package app.sound;

import android.media.AudioManager;

/**
 * The app's stream kinds. value is the code stored in chime.volumetype and sent as the
 * INTENT_StreamType extra to the sound service; audioStream is the AudioManager stream the sound
 * plays on. Percentage kinds play at the chime's own volume, the others at the stream's system
 * volume.
 */
public enum StreamTypes {
    STREAM_TYPE_PERCENTAGE(0, AudioManager.STREAM_ALARM),
    STREAM_TYPE_NOTIFICATION(1, AudioManager.STREAM_NOTIFICATION),
    STREAM_TYPE_MEDIA(2, AudioManager.STREAM_MUSIC),
    STREAM_TYPE_ALARM(3, AudioManager.STREAM_ALARM),
    STREAM_TYPE_RING(4, AudioManager.STREAM_RING),
    STREAM_TYPE_PERCENTAGE_NOTIFICATION(6, AudioManager.STREAM_NOTIFICATION);

    public final int value;
    public final int audioStream;

    StreamTypes(int value, int audioStream) {
        this.value = value;
        this.audioStream = audioStream;
    }

    /** The kind of a stored code; an unknown code gives STREAM_TYPE_PERCENTAGE, the code 0. */
    public static StreamTypes getStreamType(int value) {
        for (StreamTypes type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return STREAM_TYPE_PERCENTAGE;
    }

    /** The code of the kind a stored stream setting names; an unknown setting gives 0. */
    public static int fromSetting(int setting) {
        return getStreamType(setting).value;
    }

    public static int toAudioStream(StreamTypes type) {
        return type.audioStream;
    }

    public static int toAudioStream(int value) {
        return getStreamType(value).audioStream;
    }
}
