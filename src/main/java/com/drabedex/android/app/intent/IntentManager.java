/*
 * Keeps activity-result listeners and results that arrived while the screen was inactive, and
 * replays those results once the lifecycle becomes active. onStateChanged posts a
 * PendingResultsDispatcher to the handler when results are waiting. That dispatcher drains them
 * through dispatchActivityResult. Both classes lock on the manager itself.
 */
package com.drabedex.android.app.intent;

import android.content.Intent;
import android.os.Handler;
import android.util.SparseArray;

import com.drabedex.android.app.LifecycleListener;
import com.drabedex.android.app.LifecycleRegistry;
import com.drabedex.utils.system.android.parcelable.BaseParcelable;

import app.parcel.ParcelField;
import app.parcel.ParcelableCreator;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class IntentManager implements LifecycleListener {

    public LifecycleRegistry lifecycle;

    public Set<ActivityResultListener> callbacks;

    public SparseArray<Object> requestCache;

    /**
     * Results that no listener has handled yet. When the lifecycle is destroyed these are kept,
     * while the callbacks and the request cache are cleared.
     */
    public List<PendingResult> pendingResults;

    public Handler handler;

    public static class PendingResult extends BaseParcelable {
        public static final ParcelableCreator CREATOR = new ParcelableCreator(PendingResult.class);

        @ParcelField
        public int requestCode;

        @ParcelField
        public int resultCode;

        @ParcelField
        public Intent data;

        public PendingResult() {}

        @Override
        public final boolean isCacheable() {
            return true;
        }

        public PendingResult(int unused) {}
    }

    @Override
    public final void onStateChanged(LifecycleRegistry.State state) {
        synchronized (this) {
            if (state.isActive())
            {
                boolean isPendingResult = !pendingResults.isEmpty();

                // Dispatch is posted rather than run inline, so listeners run after this state
                // change has finished.
                if (isPendingResult)
                    handler.post(new PendingResultsDispatcher(this));
            }
            else if (state == LifecycleRegistry.State.DESTROYED)
            {
                callbacks.clear();
                requestCache.clear();
            }
        }
    }


    public final boolean dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        boolean dispatched = false;
        synchronized (this) {
            // Iterates over a copy, so a listener may add or remove listeners while it handles a
            // result. Every listener still sees the result after another has handled it, and the
            // method returns true if at least one did.
            for (ActivityResultListener actionListener : new ArrayList<>(callbacks)) {
                if (actionListener.handleResult(requestCode, resultCode, data))
                    dispatched = true;
            }
        }
        return dispatched;
    }
}
