package app.sound;

import android.os.HandlerThread;

/**
 * The sound service's worker thread; every playback message runs on its looper.
 */
public final class PlaybackThread extends HandlerThread {
    public PlaybackThread(SoundService service) {
        super(service.getClass().getSimpleName());
    }
}
