package app.analytics;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import reporting.ErrorReporter;

import crashcore.EventHub;
import crashcore.SessionTracker;
import crashcore.TimingEvent;

/**
 * Sends one Firebase Analytics event and queues one timing record, both under the same fixed event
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

        // Queues the event together with the time elapsed since the tracker started
        SessionTracker sessionTracker = ErrorReporter.getInstance().sessionTracker;
        // A tracker start of 1000 ms and a current time of 4500 ms gives 3500.
        long elapsedMillis = System.currentTimeMillis() - sessionTracker.startTime;
        EventHub eventHub = sessionTracker.eventHub;
        TimingEvent timingEvent = new TimingEvent(eventHub, elapsedMillis, "cx_tts_engine");
        eventHub.worker.submit(timingEvent);
    }

}
