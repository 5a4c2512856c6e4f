package app.crash;

import android.os.Build;

import fc.z_2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import pb.f_2;

/**
 * Passes exceptions on to the thread's uncaught exception pre-handler on API 26 and 27.
 */
public final class LegacyCrashHandler extends pb.a_2 implements z_2 {

    // Holds this until the pre-handler lookup has run, then the found method or null.
    private volatile Object _preHandler = this;

    public LegacyCrashHandler() {
        super(z_2.a_2.c);
    }

    @Override
    public void D(f_2 context, Throwable e) throws IllegalAccessException, InvocationTargetException {
        // Forwarding happens only on API 26 and 27; on every other level this method does nothing.
        if (26 <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < 28) {
            Method method = null;
            // The field holds this until the first lookup, so a null result is cached too and
            // later calls skip the reflection.
            final Object obj = _preHandler;
            if (obj != this) {
                method = (Method) obj;
            } else {
                // looked up by reflection, as the method is hidden
                try {
                    method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                    // The method is invoked with a null receiver, so only a public static method
                    // is kept.
                    if (!(Modifier.isPublic(method.getModifiers()) && Modifier.isStatic(method.getModifiers()))) {
                        method = null;
                    }
                } catch (Throwable ignored) {
                    method = null;
                }
                _preHandler = method;
            }
            // Exceptions from the invoke propagate to the caller.
            Object handler = (method != null) ? method.invoke(null) : null;
            // A result that is not an UncaughtExceptionHandler counts as no handler.
            if (!(handler instanceof Thread.UncaughtExceptionHandler)) handler = null;
            Thread.UncaughtExceptionHandler h = (Thread.UncaughtExceptionHandler) handler;
            if (h != null) h.uncaughtException(Thread.currentThread(), e);
        }
    }
}
