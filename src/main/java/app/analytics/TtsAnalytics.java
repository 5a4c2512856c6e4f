package app.analytics;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import reporting.ErrorReporter;

/**
 * Sends one Firebase Analytics event and writes one crash-log line, both under the same fixed event
 * name; only the action_name parameter varies.
 */
public final class TtsAnalytics
{
    @SuppressLint("MissingPermission")
    public static void logEvent(FragmentActivity hostActivity, String actionName)
    {
        Bundle bundle = new Bundle();
        bundle.putString("action_name", actionName);

        // custom event name
        String eventName = "cx_tts_engine".replace(" ", "_").toLowerCase();

        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(hostActivity);
        instance.logEvent(eventName, bundle);

        // Records the event name in the crash log
        ErrorReporter.getInstance().log("cx_tts_engine");
    }

}
