/*
 * Handle to a Result that is not yet ready. Subclasses must implement blocking await, with or
 * without a timeout, cancellation and callback registration. addStatusListener and then throw
 * UnsupportedOperationException unless they are overridden.
 */
package playservices;

import java.util.concurrent.TimeUnit;

public abstract class PendingResult<R extends Result> {

    public abstract R await();

    public abstract R await(long timeout, TimeUnit units);

    public abstract void cancel();

    public void addStatusListener(StatusListener listener) {
        throw new UnsupportedOperationException();
    }

    public abstract boolean isCanceled();

    public abstract void setResultCallback(ResultCallback<? super R> callback);

    public abstract void setResultCallback(ResultCallback<? super R> callback, long timeout, TimeUnit units);

    public <S extends Result> TransformedResult<S> then(ResultTransform<? super R, ? extends S> transform) {
        throw new UnsupportedOperationException();
    }

    public static interface StatusListener {
        void onComplete();
    }

}
