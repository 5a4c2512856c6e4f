/*
 * Base for contracts that turn a typed input into a launch Intent and parse the returned Intent
 * and result code into an output. getSynchronousResult returns null by default; subclasses may
 * override it to return a wrapped value directly.
 */
package contract;

import android.content.Intent;

import androidx.activity.ComponentActivity;

import java.io.Serializable;

import xb.i_2;

public abstract class ActivityResultContract<I, O> {

    public abstract Intent createIntent(ComponentActivity componentActivity, Object input);

    public abstract Object parseResult(Intent intent, int resultCode);

    public SynchronousResult getSynchronousResult(ComponentActivity componentActivity, Object input) {
        i_2.e(componentActivity, "context");
        return null;
    }

    public static final class SynchronousResult<T> {

        public final T value;

        public SynchronousResult(Serializable serializable) {
            // Unchecked cast: the stored value is the given Serializable typed as T.
            this.value = (T) serializable;
        }
    }
}
