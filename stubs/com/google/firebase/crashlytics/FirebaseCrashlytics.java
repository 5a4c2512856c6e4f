/*
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which is not served
 * here. Only the members the app calls. Nothing is sent anywhere: breadcrumbs and recorded
 * exceptions go to Logcat, custom keys are kept in memory and shown with each recorded exception.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics instance;

    private final Map<String, String> customKeys = Collections.synchronizedMap(new LinkedHashMap<String, String>());

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void log(String message) {
        Log.d(TAG, "log: " + message);
    }

    public void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "A null value was passed to recordException. Ignoring.");
            return;
        }
        String keys;
        synchronized (customKeys) {
            keys = customKeys.toString();
        }
        Log.e(TAG, "recordException, keys " + keys, throwable);
    }

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }
}
