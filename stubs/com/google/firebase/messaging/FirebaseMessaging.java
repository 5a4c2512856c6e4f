/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), which is not
 * served here. Only the members the app calls. No server is reached: getToken() completes with a
 * token made on this device (random, kept for the life of the process).
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private String token;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public synchronized Task<String> getToken() {
        if (token == null) {
            token = "local:" + UUID.randomUUID().toString().replace("-", "");
        }
        return Tasks.forResult(token);
    }
}
