/*
 * Covers the two activities the app config names, driven straight through Robolectric. The
 * eula-activity class shows a chime's note in a dialog, cancels that chime's notification and
 * finishes when confirmed. Given the "bo" extra, the same class instead prompts to go to the
 * subscription screen. It hands over to the launcher activity with the "bp" flag set. The
 * settings-activity class is checked only for opening with its image in place.
 */
package com.drabedex.hourlychime.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import com.drabedex.hourlychime.application.ChimeApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The note/prompt activity and the settings activity, the classes the app's config names. */
@RunWith(RobolectricTestRunner.class)
public class NoteActivityTest {
    @Test
    public void showsTheChimeNoteAndCancelsItsNotification() throws Exception {
        Context c = App.context();
        // Category and chime rows are written through BackupTest's helpers; the last argument of
        // chime is the note text the dialog must show.
        long category = BackupTest.category(c, "Work", 31);
        long rowId = BackupTest.chime(c, category, "Stand up", 10, 0, 1, "Stretch for two minutes");
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify((int) (1025 + rowId), new NotificationCompat.Builder(c, "cxchime").setSmallIcon(android.R.drawable.ic_dialog_info).build());

        // The activity finds the chime through the "Key_ChimeId" long extra.
        Intent intent = new Intent(c, ChimeApplication.instance.config.eulaActivityClass).putExtra("Key_ChimeId", rowId);
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) ChimeApplication.instance.config.eulaActivityClass, intent).setup().get();

        // The note is shown as the most recent dialog; the cast fails if it is not an AppCompat
        // AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Stretch for two minutes", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(nm).getNotification((int) (1025 + rowId)));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the button click, after which the activity is finishing.
        App.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePromptOpensTheLauncherActivityForTheSubscriptionScreen() throws Exception {
        Context c = App.context();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) ChimeApplication.instance.config.eulaActivityClass;
        // With "bo" set and no chime id, the activity shows the subscription prompt instead of a
        // note.
        Activity activity = Robolectric.buildActivity(cls, new Intent(c, cls).putExtra("bo", true)).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Only the class name is compared, because the component's package is not what is being
        // checked.
        assertEquals(ChimeApplication.instance.config.launchActivityClass.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("bp", false));
        assertTrue(activity.isFinishing());
        // Feeding the started intent to a fresh launcher start proves the "bp" flag leads to the
        // subscription screen.
        PurchaseTest.assertSubscriptionScreen(App.start(started));
    }

    @Test
    public void settingsActivityOpens() throws Exception {
        Context c = App.context();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) ChimeApplication.instance.config.settingsActivityClass;
        Activity activity = Robolectric.buildActivity(cls, new Intent(c, cls)).setup().get();
        // The image must have a drawable set, not just exist in the layout.
        ImageView image = (ImageView) activity.findViewById(R.id.te_kbrmsivt_wzoLfnm);
        assertNotNull(image.getDrawable());
        assertTrue(!activity.isFinishing());
    }
}
