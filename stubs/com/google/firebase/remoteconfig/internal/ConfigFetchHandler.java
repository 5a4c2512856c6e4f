/*
 * Stand-in for Firebase Remote Config's fetch handler (com.google.firebase:firebase-remote-config),
 * which is not served here. Only the constant the app reads.
 */
package com.google.firebase.remoteconfig.internal;

public class ConfigFetchHandler {
    /** Twelve hours. */
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 43200L;

    private ConfigFetchHandler() {
    }
}
