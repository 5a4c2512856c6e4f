/*
 * Robolectric tests of the About screen and the contact support screen. Each test opens its screen
 * through a toolbar item, taps a preference, and checks the intent that Robolectric recorded as
 * started, read through started(). The EULA tests follow dialog "h" and the "eula" preferences
 * file. The log test registers an activity that resolves text/plain sends, then polls until the
 * long press has started an activity.
 */
package com.drabedex.hourlychime.pro;

import static com.drabedex.hourlychime.pro.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import app.res.IdRes;
import app.res2.ViewIds;
import app.settings.AboutFragment;
import app.settings.ContactSupportFragment;
import com.drabedex.preference.Preference;
import resources.StringIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** About (type 3) with its links, the EULA dialog, send logs, and contact support (type 16). */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    static ProMainActivity openAbout() {
        quietDevice();
        ProMainActivity a = launch().get();
        // Opens About through its toolbar item, as a person would, and fails at once if another
        // screen is shown.
        toolbarItem(a, IdRes.MlltMxhd_sqfhbu_rimtuAof);
        assertTrue(screen(a) instanceof AboutFragment);
        return a;
    }

    /** What the tap handed to the system; with a chooser, the intent offered in it. */
    static Intent started() {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // start, and two taps need two calls.
        Intent i = shadowOf(app()).getNextStartedActivity();
        // A chooser is unwrapped to the intent offered in EXTRA_INTENT, so the checks can ignore
        // whether a chooser was used.
        return Intent.ACTION_CHOOSER.equals(i.getAction()) ? (Intent) i.getParcelableExtra(Intent.EXTRA_INTENT) : i;
    }

    @Test
    public void aboutShowsTheVersionAndOpensItsLinks() {
        ProMainActivity a = openAbout();
        View about = screen(a).getView();
        assertEquals("13.1.0", ((Preference) about.findViewById(IdRes.rimtuxof_gtrAcxVvyqhpk)).summaryView.getText().toString());
        // Drops the starts from launching the app, so that the first started() call returns what
        // the first tap sent.
        shadowOf(app()).clearNextStartedActivities();

        tap(about, IdRes.rimtuxof_gtrAcxVvyqhpk);
        assertEquals(Uri.parse("market://details?id=" + a.getPackageName()), started().getData());
        tap(about, IdRes.rimtuxof_gtrDrdicvnds);
        assertEquals(Intent.ACTION_VIEW, started().getAction());
        for (int i = 0; i < 2; i++) { // sharing twice: the stored share counter must still read as a number
            tap(about, IdRes.rimtuAof_FqxzbeUj);
            Intent share = started();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(app().getString(StringIds.toglf_rxbigOtsmv_tcrtxfu), share.getStringExtra(Intent.EXTRA_TEXT));
        }
        tap(about, IdRes.rimtuxof_gtrCbvxrjr);
        Intent mail = started();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("13.1.0"));
        tap(about, IdRes.rimtuAof_PtujnkcPvjhdv);
        assertEquals(app().getString(StringIds.gygubzxPpckomPzs), started().getDataString());
    }

    @Test
    public void eulaShowsTheAssetAndAcceptStoresTheFlags() {
        ProMainActivity a = openAbout();
        tap(screen(a).getView(), IdRes.rimtuxof_gtrEhte);
        View eula = dialogView(a, "h");
        assertTrue(((TextView) eula.findViewById(ViewIds.drabedexDialog_message)).getText().toString().contains("End-user licence agreement."));
        tap(eula, ViewIds.drabedexDialog_btnPositive);
        // Accepting writes true under "eula.accepted_4" in the "eula" preferences file and
        // dismisses the dialog, and the activity keeps running.
        assertTrue(a.getSharedPreferences("eula", 0).getBoolean("eula.accepted_4", false));
        assertNull(dialog(a, "h"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void eulaDeclinedClosesTheApp() {
        ProMainActivity a = openAbout();
        tap(screen(a).getView(), IdRes.rimtuxof_gtrEhte);
        tap(dialogView(a, "h"), ViewIds.drabedexDialog_btnNegative);
        assertFalse(a.getSharedPreferences("eula", 0).getBoolean("eula.accepted_4", false));
        // Declining leaves the flag false or unset and finishes the activity.
        assertTrue(a.isFinishing());
    }

    @Test
    public void longPressOnSupportSendsTheLogs() throws Exception {
        freshFileProvider();
        // a mail app that takes plain text
        ComponentName mailApp = new ComponentName("org.example.mail", "org.example.mail.Compose");
        // The activity and its ACTION_SEND filter with type text/plain and the default category
        // make such a send resolvable in the package manager.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(mailApp);
        IntentFilter sends = new IntentFilter(Intent.ACTION_SEND);
        sends.addDataType("text/plain");
        sends.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(mailApp, sends);
        ProMainActivity a = openAbout();
        shadowOf(app()).clearNextStartedActivities();

        ((Preference) screen(a).getView().findViewById(IdRes.rimtuxof_gtrCbvxrjr)).outerContainer.performLongClick();
        Intent send = null;
        // Polls up to 500 times, about 10 ms apart, running the main looper each time, because the
        // send starts only after background work. peek leaves the intent queued, so started()
        // below still gets it.
        for (int i = 0; i < 500 && send == null; i++) {
            idle();
            send = shadowOf(app()).peekNextStartedActivity();
            Thread.sleep(10);
        }
        send = started();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri logs = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", logs.getScheme());
        // The logs file is shared as a content URI whose authority is the package name plus
        // ".fileprovider".
        assertEquals(a.getPackageName() + ".fileprovider", logs.getAuthority());
        assertTrue(logs.getPath().endsWith("/logs.txt"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("GPS_SDK_version"));
    }

    @Test
    public void contactSupportOpensAnEmailToSupport() {
        quietDevice();
        ProMainActivity a = launch().get();
        // Contact support has its own toolbar item and is not reached from About.
        toolbarItem(a, IdRes.MlltMxhd_sqfhbu_dpeqbqheoNqfwpm);
        assertTrue(screen(a) instanceof ContactSupportFragment);
        shadowOf(app()).clearNextStartedActivities();
        tap(screen(a).getView(), IdRes.toglf_lyhicfwbv_salLjkj);
        Intent mail = started();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
