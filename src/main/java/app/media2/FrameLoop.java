/*
 * Drives per-frame callbacks on the Android Choreographer. Listeners sit in callbacks, and those
 * with an entry in delayedCallbacks wait until that uptime has passed. On each frame the
 * dispatcher calls every non-null listener with the current uptime in milliseconds. It drops null
 * slots when needsCleanup is set, then posts itself again while any entry remains, so the loop
 * stops once the list is empty. FrameHost lets the dispatcher reach its owning loop.
 */
package app.media2;

import android.os.SystemClock;
import android.view.Choreographer;

import java.util.ArrayList;

import p.CompactMap;

public final class FrameLoop {
    /**
     * Gives one loop per thread, matching Choreographer, which is also per-thread.
     */
    public static final ThreadLocal<FrameLoop> current = new ThreadLocal();
    public final ArrayList<FrameListener> callbacks;
    /**
     * Maps a listener to the uptime in milliseconds after which it first runs; the entry is
     * removed when the listener fires.
     */
    public final CompactMap<FrameListener, Long> delayedCallbacks;
    public FrameDispatcher dispatcher;

    public final FrameHost host;
    /**
     * When true, the next frame removes null slots after the listener pass, so indices do not
     * shift during iteration.
     */
    public boolean needsCleanup = false;

    public interface FrameListener {
        boolean onFrame(long frameTime);
    }

    public abstract static class FrameTarget {

        public final FrameHost host;

        public FrameTarget(FrameHost frameHost) {
            this.host = frameHost;
        }
    }

    public static final class FrameDispatcher extends FrameTarget {
        public final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
            @Override
            public final void doFrame(long frameTimeNanos) {
                // The time passed to listeners is read once per frame, so every listener in a
                // frame sees the same value.
                long uptimeMillis = SystemClock.uptimeMillis();
                FrameLoop frameLoop = FrameDispatcher.this.host.owner();
                long uptimeMillis2 = SystemClock.uptimeMillis();
                for (int i = 0; i < frameLoop.callbacks.size(); i++) {
                    FrameListener frameListener = (FrameListener) frameLoop.callbacks.get(i);
                    if (frameListener != null) {
                        CompactMap<FrameListener, Long> delayed = frameLoop.delayedCallbacks;
                        Long startTime = delayed.getOrDefault(frameListener, null);
                        if (startTime != null) {
                            // A delayed listener runs once its start time has passed.
                            if (startTime.longValue() < uptimeMillis2) {
                                delayed.remove(frameListener);
                                frameListener.onFrame(uptimeMillis);
                            }
                        } else {
                            frameListener.onFrame(uptimeMillis);
                        }
                    }
                }
                if (frameLoop.needsCleanup) {
                    // Walking backward keeps the indices of unvisited entries valid as nulls are
                    // removed.
                    for (int size = frameLoop.callbacks.size() - 1; size >= 0; size--) {
                        if (((FrameListener) frameLoop.callbacks.get(size)) == null) {
                            frameLoop.callbacks.remove(size);
                        }
                    }
                    frameLoop.needsCleanup = false;
                }
                // Re-posting only while entries remain ends the loop once every listener is gone;
                // the dispatcher is created on first need.
                if (frameLoop.callbacks.size() > 0) {
                    if (frameLoop.dispatcher == null) {
                        frameLoop.dispatcher = new FrameDispatcher(frameLoop.host);
                    }
                    frameLoop.dispatcher.choreographer.postFrameCallback(frameLoop.dispatcher.frameCallback);
                }
            }
        };
        public final Choreographer choreographer;

        public FrameDispatcher(FrameHost frameHost) {
            super(frameHost);
            // Choreographer.getInstance throws IllegalStateException on a thread without a Looper.
            Choreographer instance = Choreographer.getInstance();
            this.choreographer = instance;
        }
    }

    /**
     * An inner class, so each host is tied to the loop that created it.
     */
    public final class FrameHost {
        // The loop this host belongs to.
        FrameLoop owner() {
            return FrameLoop.this;
        }
    }

    public FrameLoop() {
        this.delayedCallbacks = new CompactMap<>();
        this.callbacks = new ArrayList<>();
        this.host = new FrameHost();
    }
}
