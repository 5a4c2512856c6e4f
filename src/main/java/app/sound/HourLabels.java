package app.sound;

import android.os.Handler;
import android.os.Looper;

/**
 * The handler of the sound service's worker thread; the service's callback handles its messages.
 */
public final class HourLabels extends Handler {
    public HourLabels(SoundService service, Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }
}
