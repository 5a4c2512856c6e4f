/*
 * Base client whose every instance method throws UnsupportedOperationException, so a subclass must
 * override each operation it supports. execute and enqueue take a c_2 bound to a Result type and
 * an Api.Client type and return that same object. The two nested interfaces only extend m_2 and
 * e_2 and add no members.
 */
package playservices;

import android.os.Looper;

import com.google.android.gms.common.api.internal.c_2;
import com.google.android.gms.common.api.internal.e_2;
import com.google.android.gms.common.api.internal.m_2;

import java.util.Collections;
import java.util.WeakHashMap;

@Deprecated
public abstract class ApiClient {

    public <A extends Api.Client, R extends Result, T extends c_2<R, A>> T execute(T t) {
        throw new UnsupportedOperationException();
    }

    public <A extends Api.Client, T extends c_2<? extends Result, A>> T enqueue(T t) {
        throw new UnsupportedOperationException();
    }

    public Looper getLooper() {
        throw new UnsupportedOperationException();
    }

    public void connect() {
        throw new UnsupportedOperationException();
    }

    public void disconnect() {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    public interface ConnectionCallbacks extends m_2 {
    }

    @Deprecated
    public interface ConnectionFailedListener extends e_2 {
    }

    static {
        Collections.newSetFromMap(new WeakHashMap<ApiClient, Boolean>());
    }
}
