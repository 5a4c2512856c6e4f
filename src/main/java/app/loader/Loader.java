package app.loader;

import android.content.Context;
import android.os.Looper;

import androidx.appcompat.widget.i0_2;
import androidx.lifecycle.LiveData;

/**
 * Base class of loaders that deliver their data to a registered listener.
 */
public class Loader<D> {

    public int loaderId;
    public OnLoadCompleteListener<D> listener;
    public Context context;
    public boolean started;
    public boolean abandoned;
    public boolean reset;
    public boolean contentChanged;
    public boolean processingChange;

    /**
     * Cancels the running task, if any. A task whose cancellation succeeded is kept as the
     * cancelling task.
     */
    public final void cancelLoad() {
        // The cast fails with ClassCastException for any subclass other than ChimeLoaderBase.
        ChimeLoaderBase loaderThis = (ChimeLoaderBase) this;
        if (loaderThis.task != null) {
            if (!loaderThis.started) {
                // Not started: remember that the content has changed.
                loaderThis.contentChanged = true;
            }
            // While a cancellation is already pending, the current task is dropped without being
            // cancelled.
            if (loaderThis.cancellingTask != null) {
                loaderThis.task = null;
            } else {
                {
                    BackgroundTask task = loaderThis.task;
                    // The flag is set before cancelling the future, so a task already running can
                    // see it. Only a successful cancel is recorded as the cancelling task.
                    task.cancelled.set(true);
                    if (task.future.cancel(false)) {
                        loaderThis.cancellingTask = loaderThis.task;
                    }
                }
                loaderThis.task = null;
            }
        }
    }

    /**
     * Hands the result to the listener, directly on the main thread, else by posting it.
     *
     * @param data the result of the load
     */
    public void deliverResult(D data) {
        final OnLoadCompleteListener<D> current = listener;
        if (current != null) {
            g1.b_2.a_2 info = (g1.b_2.a_2) current;
            if (Looper.myLooper() == Looper.getMainLooper()) {
                info.i(data);
            } else {
                boolean postTask;
                synchronized (info.a) {
                    // Only the first value while none is pending posts a task. Later values
                    // overwrite the pending one, so only the newest is delivered.
                    postTask = info.f == LiveData.NOT_SET;
                    info.f = data;
                }
                if (postTask) {
                    k.b_2.o().p(info.j);
                }
            }
        }
    }

    /**
     * Cancels any running load and starts a new one.
     */
    public void forceLoad() {
        // Same cast as cancelLoad, so the same restriction applies.
        ChimeLoaderBase loaderThis = (ChimeLoaderBase) this;
        loaderThis.cancelLoad();
        loaderThis.task = loaderThis.new LoadTask();
        loaderThis.executePendingTask();
    }

    // Implemented by subclasses.
    public void onStartLoading() {
        // Calling the base version throws NullPointerException, so subclasses must override it.
        throw null;
    }

    // Implemented by subclasses.
    public void onStopLoading() {
        throw null;
    }

    // Implemented by subclasses.
    public void onReset() {
        throw null;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(64);
        m9.b_2.j(this, sb);
        // Ends with the id, for example " id=3}".
        return i0_2.i(sb.append(" id="), loaderId, "}");
    }

    /**
     * Receives the loader's results.
     */
    public interface OnLoadCompleteListener<D> {
    }
}
