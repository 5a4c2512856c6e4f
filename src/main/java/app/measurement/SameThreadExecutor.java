package app.measurement;

import java.util.concurrent.Executor;

/**
 * Executor that runs each task directly on the calling thread.
 */
public final class SameThreadExecutor implements Executor {
    public final int threadId;

    public SameThreadExecutor(int threadId) {
        this.threadId = threadId;
    }

    /**
     * Runs the task synchronously, so execute returns only after it has finished.
     */
    @Override
    public final void execute(Runnable runnable) {
        int id = this.threadId;
        runnable.run();
    }
}
