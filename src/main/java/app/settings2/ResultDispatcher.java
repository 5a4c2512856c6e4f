package app.settings2;

import a8.i_2;
import a8.l_2;

import android.database.Cursor;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.w_2;
import androidx.fragment.app.Fragment;

import app.permissions.PermissionHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import chime.clientinfo.j_2;
import chime.clientinfo.n_2;

import org.json.JSONArray;
import org.json.JSONException;

import w6.q_2;

/**
 * Shared callback object: kind picks the behaviour of apply and c, and target is cast to the type
 * that branch expects, so a kind that does not fit its target fails with ClassCastException.
 */
public final class ResultDispatcher implements
        ActivityResultCallback,
        q_2.a_2,
        ra.a_2.a_3,
        a8.a_2
{
    public final Object target;
    public final int kind;

    public ResultDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * Kind 1 sends a gzip JSON POST and maps the outcome to a result; any other kind groups cursor
     * rows into the target map.
     */
    @Override
    public final Object apply(Object t) {
        try {
            switch (kind) {
                case 1: {
                    n6.b_2 backend = (n6.b_2) target;
                    n6.b_2.a_2 request = (n6.b_2.a_2) t;
                    URL url = request.a;
                    String tag = t6.a_2.b("CctTransportBackend");
                    if (Log.isLoggable(tag, 4)) {
                        Log.i(tag, String.format("Making request to: %s", url));
                    }
                    HttpURLConnection connection = (HttpURLConnection) request.a.openConnection();
                    // Connect timeout is fixed at 30000 ms; the read timeout comes from the
                    // backend.
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(backend.g);
                    connection.setDoOutput(true);
                    // Redirects are not followed here; 301, 302 and 307 are returned with their
                    // Location so the caller can resend.
                    connection.setInstanceFollowRedirects(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.9"));
                    connection.setRequestProperty("Content-Encoding", "gzip");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Accept-Encoding", "gzip");
                    String apiKey = request.c;
                    if (apiKey != null) {
                        connection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }

                    // The gzip stream writes its trailer on close, so the body is only complete
                    // once this block exits, before the response is read.
                    try (OutputStream outputStream = connection.getOutputStream();
                         OutputStream stream = new GZIPOutputStream(outputStream)) {
                        ma.d_2 encoder = backend.a;
                        j_2 batch = request.b;
                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
                        ma.e_2 encoderConfig = encoder.a;
                        ma.f_2 jsonWriter = new ma.f_2(writer, encoderConfig.a, encoderConfig.b, encoderConfig.c, encoderConfig.d);
                        jsonWriter.h(batch);
                        jsonWriter.j();
                        jsonWriter.b.flush();
                    } catch (ConnectException | UnknownHostException e) {
                        Log.isLoggable(t6.a_2.b("CctTransportBackend"), 6);
                        return new n6.b_2.b_3(500, null, 0L);
                    } catch (ka.b_2 | IOException e) {
                        Log.isLoggable(t6.a_2.b("CctTransportBackend"), 6);
                        return new n6.b_2.b_3(400, null, 0L);
                    }

                    int responseCode = connection.getResponseCode();
                    String statusTag = t6.a_2.b("CctTransportBackend");
                    if (Log.isLoggable(statusTag, 4)) {
                        Log.i(statusTag, String.format("Status Code: %d", responseCode));
                    }
                    t6.a_2.a(connection.getHeaderField("Content-Type"), "CctTransportBackend",
                            "Content-Type: %s");
                    t6.a_2.a(connection.getHeaderField("Content-Encoding"), "CctTransportBackend",
                            "Content-Encoding: %s");
                    // Any code that is neither a redirect nor 200 is returned with no URL and 0,
                    // without reading the body.
                    if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
                        if (responseCode != 200) {
                            return new n6.b_2.b_3(responseCode, null, 0L);
                        }
                        try (InputStream inputStream = connection.getInputStream();
                             InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                                     ? new GZIPInputStream(inputStream) : inputStream) {
                            long responseValue = n_2.a(new BufferedReader(new InputStreamReader(stream))).a;
                            return new n6.b_2.b_3(responseCode, null, responseValue);
                        }
                    }
                    // A redirect without a Location header makes new URL throw, and that exception
                    // is rethrown by the outer catch.
                    return new n6.b_2.b_3(responseCode, new URL(connection.getHeaderField("Location")), 0L);
                }

                default: {
                    Map map = (Map) target;
                    Cursor cursor = (Cursor) t;
                    // Column 0 is a long id and columns 1 and 2 are strings; rows sharing an id go
                    // into one set, keyed by the boxed Long.
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(0);
                        Set set = (Set) map.get(id);
                        if (set == null) {
                            set = new HashSet<>();
                            map.put(id, set);
                        }
                        set.add(new q_2.b_2(cursor.getString(1), cursor.getString(2)));
                    }
                    return null;
                }
            }
        } catch (Throwable thrown) {
            // Checked exceptions propagate unchanged instead of being wrapped, since apply does
            // not declare them.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onActivityResult(Object t) {
        Fragment fragment = (VoiceSettingsFragment) target;
        // Unboxing a null result throws NullPointerException.
        Boolean requestGranted = (Boolean) t;
        if (!requestGranted && !a0.a_2.d(fragment.H(), "android.permission.READ_PHONE_STATE")) {
            PermissionHelper.onPermissionDenied(fragment.H());
        }
    }

    /**
     * Kind 5 forwards a task's outcome to the completion. Any other kind resets the cache, pushes
     * experiments and rollouts, and returns whether the task succeeded.
     */
    @Override
    public final Object c(i_2 task) {
        switch (kind) {
            case 5: {
                a8.j_2 completion = (a8.j_2) target;
                if (task.m()) {
                    completion.a(task.i());
                } else if (task.h() != null) {
                    Exception exception = task.h();
                    completion.a.q(exception);
                }
                return null;
            }
            default: {
                ab.d_2 remoteConfig = (ab.d_2) target;
                boolean activated;
                if (task.m()) {
                    bb.c_2 cache = remoteConfig.c;
                    // The write to cache.c is made under the cache's own lock.
                    synchronized (cache) {
                        cache.c = l_2.e(null);
                    }
                    cache.b.a();
                    com.google.firebase.remoteconfig.internal.b_2 container = (com.google.firebase.remoteconfig.internal.b_2) task.i();
                    activated = true;
                    if (container != null) {
                        JSONArray experiments = container.d;
                        n9.c_2 abtComponent = remoteConfig.a;
                        if (abtComponent != null) {
                            // JSON errors are dropped silently and n9.a_2 is only logged; neither
                            // one stops the rollouts step.
                            try {
                                abtComponent.b(ab.d_2.b(experiments));
                            } catch (JSONException e) {
                                // ignored
                            } catch (n9.a_2 e) {
                                Log.w("FirebaseRemoteConfig", "Could not update ABT experiments.", e);
                            }
                        }
                        cb.b_2 rollouts = remoteConfig.k;
                        try {
                            eb.c_2 rolloutsState = rollouts.b.a(container);
                            for (eb.f_2 subscriber : rollouts.d) {
                                // Each subscriber is notified on the rollouts executor, not on
                                // this thread.
                                rollouts.c.execute(new u9.i_2(1, subscriber, rolloutsState));
                            }
                        } catch (ab.f_2 e) {
                            Log.w("FirebaseRemoteConfig",
                                    "Exception publishing RolloutsState to subscribers. Continuing to listen for changes.",
                                    e);
                        }
                    }
                } else {
                    activated = false;
                }
                // True whenever the task succeeded, even if the container was null or publishing
                // failed.
                return activated;
            }
        }
    }

    @Override
    public final void f(ra.b_2 deferredAnalytics) {
        v9.a_2 analyticsProxy = (v9.a_2) target;
        Log.isLoggable("FirebaseCrashlytics", 3);
        q9.a_2 analytics = (q9.a_2) deferredAnalytics.get();
        p4.b_2 eventLogger = new p4.b_2(analytics);
        v9.b_2 listener = new v9.b_2();
        // Registers under "clx" first and falls back to "crash", warning if only the fallback
        // works.
        q9.b_2 handle = analytics.c("clx", listener);
        if (handle == null) {
            Log.isLoggable("FirebaseCrashlytics", 3);
            handle = analytics.c("crash", listener);
            if (handle != null) {
                Log.w("FirebaseCrashlytics",
                        "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.",
                        null);
            }
        }
        if (handle != null) {
            Log.isLoggable("FirebaseCrashlytics", 3);
            w_2 breadcrumbSource = new w_2();
            x9.c_2 blockingLogger = new x9.c_2(eventLogger, TimeUnit.MILLISECONDS);
            // Queued handlers are moved and both fields are swapped under the proxy's lock, so no
            // handler is added between the copy and the swap.
            synchronized (analyticsProxy) {
                for (y9.a_2 handler : (ArrayList<y9.a_2>) analyticsProxy.c) {
                    breadcrumbSource.d(handler);
                }
                listener.b = breadcrumbSource;
                listener.a = blockingLogger;
                analyticsProxy.b = breadcrumbSource;
                analyticsProxy.a = blockingLogger;
            }
        } else {
            // If both registrations return null, the proxy's fields keep their previous values.
            Log.w("FirebaseCrashlytics",
                    "Could not register Firebase Analytics listener; a listener is already registered.", null);
        }
    }

    // Rethrows checked exceptions unchanged from methods that do not declare them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so this cast is unchecked and the
        // original throwable leaves as is; the return type lets callers write throw.
        throw (T) thrown;
    }
}
