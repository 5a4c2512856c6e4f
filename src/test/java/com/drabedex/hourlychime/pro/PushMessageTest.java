/*
 * Sends a push message to the app's messaging service and checks the notification it posts and
 * where tapping it leads. push builds a messaging event addressed to the app's own package and
 * finds the service through the package manager. It starts that service with title, body and one
 * data key, then reads back notification 52312. The tests replay that notification's content
 * intent into the main activity. One data key shows a message dialog that survives recreation as a
 * single copy; the other opens the subscription screen.
 */
package com.drabedex.hourlychime.pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import app.chime.ui.MainActivityBase;
import app.dialogs.MessageDialog;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A push message reaches the manifest's messaging service, which posts notification 52312. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    /** Delivers a push message with the given data to the manifest's messaging service, and returns its notification. */
    static Notification push(String key, String value) throws Exception {
        Context c = App.context();
        // Limiting the intent to the app's package makes the query return only services declared
        // in this app's manifest.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(c.getPackageName());
        // The first matching service is used; get(0) fails if the manifest declares none.
        List<ResolveInfo> services = c.getPackageManager().queryIntentServices(event, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(services.get(0).serviceInfo.name);
        // The "gcm.notification.*" extras carry the title and body; the key/value pair is the data
        // that picks what the tap does.
        event.putExtra("from", "sender").putExtra("gcm.notification.title", "News").putExtra("gcm.notification.body", "Read me")
                .putExtra(key, value);
        // create() then startCommand() takes the service through the same calls the system makes
        // for a delivered event.
        Robolectric.buildService(cls, event).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        // 52312 is the id the service posts under, so reading it back returns the notification
        // this push produced.
        return shadowOf(nm).getNotification(52312);
    }

    @Test
    public void aShowMessagePushPostsTheNotificationWhichOpensTheMessageDialog() throws Exception {
        Notification posted = push("show_message", "Hello from the team");
        assertEquals("News", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Read me", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The content intent is a PendingIntent; its saved intent is what a tap would start.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        Ui.quietDevice();
        ActivityController<ProMainActivity> c = Robolectric.buildActivity(ProMainActivity.class, tap).setup();
        // Idling lets the dialog fragment transaction commit before it is looked up by tag "ab".
        shadowOf(Looper.getMainLooper()).idle();
        MessageDialog dialog = (MessageDialog) c.get().getSupportFragmentManager().findFragmentByTag("ab");
        assertEquals("Hello from the team", dialog.message);
        assertEquals(true, dialog.getDialog().isShowing());

        // Turning the device shows the same one message again, not a second copy.
        c.recreate();
        // After recreation the restored dialog must stay the only MessageDialog, so handling the
        // intent again adds no second one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MessageDialog).count());
    }

    @Test
    public void anOpenIapViewPushOpensTheSubscriptionScreen() throws Exception {
        // Launching with the notification's saved intent is the same as the user tapping it.
        MainActivityBase activity = App.start(shadowOf(push("open_iap_view", "1").contentIntent).getSavedIntent());
        PurchaseTest.assertSubscriptionScreen(activity);
    }
}
