package com.drabedex.hourlychime.pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import app.chime.ui.MainActivityBase;
import app.dialogs.MessageDialog;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 17: a push message reaches the manifest's messaging service, which posts notification 52312. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    @Test
    public void aShowMessagePushPostsTheNotificationWhichOpensTheMessageDialog() throws Exception {
        Context c = App.context();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(c.getPackageName());
        List<ResolveInfo> services = c.getPackageManager().queryIntentServices(event, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(services.get(0).serviceInfo.name);
        event.putExtra("from", "sender").putExtra("gcm.notification.title", "News").putExtra("gcm.notification.body", "Read me")
                .putExtra("show_message", "Hello from the team");
        Robolectric.buildService(cls, event).create().startCommand(0, 1);

        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(nm).getNotification(52312);
        assertEquals("News", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Read me", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        MainActivityBase activity = App.start(tap);
        MessageDialog dialog = (MessageDialog) activity.getSupportFragmentManager().findFragmentByTag("ab");
        assertEquals("Hello from the team", dialog.message);
        assertEquals(true, dialog.getDialog().isShowing());
    }
}
