package com.drabedex.android.app;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The framework's own lifecycle: the owner (BaseActivity, BaseFragment) sets state and then calls
 * notifyListeners(), which tells every registered listener the new state.
 */
public final class LifecycleRegistry {

    public enum State {
        CREATED,
        RESUMED,
        PAUSED,
        DESTROYED;

        /**
         * No STARTED state is ever set, so "at least started" means resumed.
         */
        public final boolean isAtLeastStarted() {
            return this == RESUMED;
        }

        public final boolean isActive() {
            return this == RESUMED;
        }

        public final boolean isResumed() {
            return this == RESUMED;
        }
    }

    /** CREATED until the owner sets its first state (a fragment may build its helper before onCreate). */
    public State state = State.CREATED;
    public final Set<LifecycleListener> listeners = new LinkedHashSet<>();

    public final void addListener(LifecycleListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Listeners are called on a copy, so a listener may add or remove listeners meanwhile.
     */
    public final void notifyListeners() {
        ArrayList<LifecycleListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (LifecycleListener listener : copy) {
            listener.onStateChanged(state);
        }
    }
}
