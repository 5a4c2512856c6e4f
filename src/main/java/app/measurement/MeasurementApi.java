/*
 * Adapts Android's MeasurementManager to a continuation-passing API. The abstract class declares
 * three calls that each take a Continuation and return an Object, which is either the finished
 * result or the coroutine suspension marker. The nested implementation fetches the manager once
 * from the Context and keeps it. Each call wraps the continuation in a CancellableCall, hands the
 * platform method a ContinuationCallback built on that call, and returns whatever the call's
 * getResult yields. For the registration calls, a finished result is replaced by Unit.
 */
package app.measurement;

import android.adservices.measurement.MeasurementManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.InputEvent;

import checks.NullChecks;

import concurrent.DirectExecutor;

import coroutines.CancellableCall;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import outcome.ContinuationCallback;

public abstract class MeasurementApi {
    public abstract Object getMeasurementApiStatus(Continuation<? super Integer> continuation);

    public abstract Object registerSource(Uri uri, InputEvent inputEvent, Continuation<? super Unit> continuation);

    public abstract Object registerTrigger(Uri uri, Continuation<? super Unit> continuation);

    /**
     * The "NewApi" suppression only silences lint, so nothing here checks the API level; callers
     * must construct this class only on devices where MeasurementManager exists.
     */
    @SuppressLint({"NewApi", "ClassVerificationFailure"})
    public static final class MeasurementManagerApi extends MeasurementApi {
        public final MeasurementManager measurementManager;

        public MeasurementManagerApi(Context context) {
            // Context.getSystemService returns null when the class is not an available system
            // service, so the value goes through NullChecks before it is cast and stored.
            Object systemService = context.getSystemService(MeasurementManager.class);
            NullChecks.checkNotNullExpressionValue(systemService, "context.getSystemService\u2026:class.java\n            )");
            this.measurementManager = (MeasurementManager) systemService;
        }

        @Override
        public Object getMeasurementApiStatus(Continuation<? super Integer> continuation) {
            // The CancellableCall owns the caller's continuation for the rest of this method; the
            // callback on the platform call is built from it.
            CancellableCall call = new CancellableCall<>(1, com.google.android.play.core.appupdate.d_2.p(continuation));
            call.initCancellability();
            this.measurementManager.getMeasurementApiStatus(new DirectExecutor(1), new ContinuationCallback<>(call));
            return call.getResult();
        }

        @Override
        public Object registerSource(Uri uri, InputEvent inputEvent, Continuation<? super Unit> continuation) {
            CancellableCall call = new CancellableCall<>(1, com.google.android.play.core.appupdate.d_2.p(continuation));
            call.initCancellability();
            // SameThreadExecutor runs the callback on whatever thread the manager calls execute
            // from, with no hand-off to another thread.
            this.measurementManager.registerSource(uri, inputEvent, new SameThreadExecutor(0), new ContinuationCallback<>(call));
            Object result = call.getResult();
            // If getResult returned COROUTINE_SUSPENDED, the marker must be passed up so the
            // caller suspends. Any other value is dropped and Unit is returned instead, because
            // the declared result is Unit.
            return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
        }

        @Override
        public Object registerTrigger(Uri uri, Continuation<? super Unit> continuation) {
            CancellableCall call = new CancellableCall<>(1, com.google.android.play.core.appupdate.d_2.p(continuation));
            call.initCancellability();
            this.measurementManager.registerTrigger(uri, new DirectExecutor(1), new ContinuationCallback<>(call));
            Object result = call.getResult();
            // This uses the same suspension-or-Unit rule as registerSource.
            return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
        }

        public Object deleteRegistrations(DeletionRequest deletionRequest, Continuation<? super Unit> continuation) {
            new CancellableCall<>(1, com.google.android.play.core.appupdate.d_2.p(continuation)).initCancellability();
            com.google.android.material.search.c_2.b();
            throw null;
        }

        public Object registerWebSource(WebSourceRegistrationRequest request, Continuation<? super Unit> continuation) {
            new CancellableCall<>(1, com.google.android.play.core.appupdate.d_2.p(continuation)).initCancellability();
            com.google.android.material.search.d_2.b();
            throw null;
        }

        public Object registerWebTrigger(WebTriggerRegistrationRequest request, Continuation<? super Unit> continuation) {
            new CancellableCall<>(1, com.google.android.play.core.appupdate.d_2.p(continuation)).initCancellability();
            com.google.android.material.search.c_2.e();
            throw null;
        }
    }
}
