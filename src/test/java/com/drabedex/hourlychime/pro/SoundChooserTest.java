/*
 * Tests the chime editor's sound chooser over a faked set of device audio rows. Before each test
 * it installs three internal sounds and one external one and starts the app. It then opens a new
 * chime in a category and keeps the editor and its RingtonePreference. The tests open the list
 * after granting storage, then search, sort, filter, play and pick a sound. Each pick is checked
 * in the default preferences, the summary and the saved chime row. The system file picker path is
 * covered too, as is waiting for the storage permission. played() reads the last play request from
 * the services the app started.
 */
package com.drabedex.hourlychime.pro;

import static com.drabedex.hourlychime.pro.ChimeUi.*;
import static com.drabedex.hourlychime.pro.Screens.answer;
import static com.drabedex.hourlychime.pro.Screens.app;
import static com.drabedex.hourlychime.pro.Screens.idle;
import static com.drabedex.hourlychime.pro.Screens.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import app.res.IdRes;
import app.settings.ChimeEditFragment;
import com.drabedex.preference.R;
import com.drabedex.preference.v3.RingtonePreference;
import permissions.PermissionMessages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The sound chooser of the chime editor (v3 RingtonePreference) over the device's audio rows. */
@RunWith(RobolectricTestRunner.class)
public class SoundChooserTest {
    /**
     * BIRDS is the path of the "Morning birds" row; played sounds and the saved chime are compared
     * against it.
     */
    static final String BIRDS = "/system/media/audio/notifications/birds.ogg";
    FragmentActivity a;
    ChimeEditFragment e;
    RingtonePreference chooser;

    @Before
    public void openEditor() throws Exception {
        // Each string is semicolon-separated: storage, title, artist, a number, then path. There
        // are three internal rows and one external row under the external storage directory.
        AudioRows.install("internal;Zen bell;Monks;3000;/system/media/audio/notifications/zen.ogg",
                "internal;Alarm beep;Casio;1000;/system/media/audio/notifications/beep.ogg",
                "internal;Morning birds;Nature;9000;" + BIRDS,
                "external;My song;Me;200000;" + Environment.getExternalStorageDirectory() + "/Music/song.mp3");
        long category = category(127);
        a = start();
        e = newChime(a, category);
        // The chooser is the editor's own preference, so the tests drive the same object the
        // editor saves from.
        chooser = e.ringtonePreference;
    }

    /** The titles the dialog's list shows, the default sound's row first. */
    List<String> rows() {
        List<String> titles = new ArrayList<>();
        // Titles are read from the adapter, not the views, so the rows need no layout.
        for (int i = 0; i < chooser.mediaPlayerAdapter.getItemCount(); i++) {
            titles.add(chooser.mediaPlayerAdapter.getSong(i).getTitle());
        }
        return titles;
    }

    /** The sound the last play request to the sound service names. */
    static String played() {
        String path = null;
        // The loop keeps overwriting path, so the last ACTION_PLAYSONG request wins; it stays null
        // if none was started.
        for (Intent i : shadowOf(app()).getAllStartedServices()) {
            if (i.getAction() != null && i.getAction().endsWith(".ACTION_PLAYSONG")) {
                path = i.getStringExtra("INTENT_SongPath");
            }
        }
        return path;
    }

    void openList() throws InterruptedException {
        // Without the storage permission the tap asks for it instead of opening the list (see
        // listWaitsForTheStoragePermission).
        shadowOf(app()).grantPermissions(PermissionMessages.getStoragePermission());
        tap(chooser);
        // Five rows: the default sound's row plus the four installed sounds, loaded in the
        // background.
        until(() -> rows().size() == 5);
    }

    /** Opens the popup of a dialog button and picks its entry at the position. */
    void popup(int button, int position) {
        // The dialog button opens a popup window; its ListView item click picks the menu entry.
        chooser.customDialog.dialog.findViewById(button).performClick();
        idle();
        Start.find(shadowOf(app()).getLatestPopupWindow().getContentView(), ListView.class).performItemClick(null, position, 0);
        idle();
    }

    @Test
    public void listsSearchesAndStoresTheChosenSound() throws Exception {
        openList();
        // The first title is the default row's text exactly as the adapter returns it.
        assertEquals(Arrays.asList("te_osbeusvposf_vzuespkd_ofvutvkekpmm", "Zen bell", "Alarm beep", "Morning birds", "My song"), rows());
        chooser.customDialog.dialog.findViewById(R.id.ringtones_btnSearch).performClick();
        chooser.searchEdit.setText("bel");
        // Only "Zen bell" contains "bel", and the list holds just that row while the search is on.
        until(() -> rows().equals(Arrays.asList("Zen bell")));
        chooser.customDialog.dialog.findViewById(R.id.ringtones_btnCancelCloseSearch).performClick();
        // The wait ends once four rows are back after the search closes.
        until(() -> rows().size() == 4);
        // A tap plays the row's sound.
        tapRow(chooser.recyclerView, rows().indexOf("Morning birds"));
        // Tapping a row sends a play request for its path, which played() reads back.
        assertEquals(BIRDS, played());
        chooser.customDialog.views.positiveButton.performClick();
        idle();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
        assertEquals("Morning birds", prefs.getString("chime_sound_title", null));
        assertEquals(BIRDS, prefs.getString("chime_sound_path", null));
        // A chosen sound stores its title, path and a positive "chime_sound" id in the default
        // preferences.
        assertTrue(prefs.getLong("chime_sound", 0) > 0);
        assertEquals("Morning birds", chooser.getSummary());
        // The chime's own sound is now that file: its preview plays it.
        a.findViewById(IdRes.toglf_ajoTgeh).performClick();
        assertEquals(BIRDS, played());
        a.onBackPressed();
        // Backing out asks under tag "z"; the positive answer saves the chime, and the query then
        // finds exactly one row with that sound.
        answer(a, "z", true);
        assertEquals(1, count("SELECT _id FROM chime WHERE chime = ?", BIRDS));
    }

    @Test
    public void sortAndStorageMenusReorderAndFilterTheList() throws Exception {
        openList();
        // Each storage is sorted on its own: the device's sounds, then the user's files.
        popup(R.id.ringtones_btnSort, 0);
        // Sort entry 0 orders the internal rows by title (Alarm beep, Morning birds, Zen bell),
        // while My song stays after them as the external row.
        until(() -> rows().get(1).equals("Alarm beep"));
        assertEquals(Arrays.asList("te_osbeusvposf_vzuespkd_ofvutvkekpmm", "Alarm beep", "Morning birds", "Zen bell", "My song"), rows());
        popup(R.id.ringtones_btnSort, 2);
        // Sort entry 2 gives 1000, 3000, 9000 by the fourth field: Alarm beep, Zen bell, Morning
        // birds.
        until(() -> rows().get(2).equals("Zen bell"));
        assertEquals(Arrays.asList("te_osbeusvposf_vzuespkd_ofvutvkekpmm", "Alarm beep", "Zen bell", "Morning birds", "My song"), rows());
        popup(R.id.ringtones_btnStorage, 0);
        // Storage entry 0 keeps the internal sounds, so the default row plus three remain.
        until(() -> rows().size() == 4);
        assertEquals(Arrays.asList("te_osbeusvposf_vzuespkd_ofvutvkekpmm", "Alarm beep", "Zen bell", "Morning birds"), rows());
        popup(R.id.ringtones_btnStorage, 1);
        // Storage entry 1 keeps the external sound, so the default row plus My song remain.
        until(() -> rows().size() == 2);
        assertEquals("My song", rows().get(1));
    }

    @Test
    public void fileFromTheSystemPickerIsStoredTheSameWay() throws Exception {
        openList();
        chooser.customDialog.dialog.findViewById(R.id.ringtones_btnLoad).performClick();
        idle();
        // Loading from a file hides the chooser dialog while the system picker is open.
        assertFalse(chooser.customDialog.dialog.isShowing());
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        // The started intent wraps the real request in EXTRA_INTENT, which must ask to open an
        // audio document.
        Intent open = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
        assertEquals("audio/*", open.getType());
        // The returned content URI is matched to the external "My song" row, so its title and file
        // path are stored.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/audio/media/4")));
        idle();

        String path = Environment.getExternalStorageDirectory() + "/Music/song.mp3";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
        assertEquals("My song", prefs.getString("chime_sound_title", null));
        assertEquals(path, prefs.getString("chime_sound_path", null));
        assertEquals("My song", chooser.getSummary());
        assertEquals(path, e.chime.sound);
        // The editor's chime takes the file path and is marked as having unsaved changes.
        assertTrue(e.hasUnsavedChanges);
    }

    @Test
    public void listWaitsForTheStoragePermission() throws Exception {
        // Without the permission the row asks for it (request 13) instead of opening the list.
        tap(chooser);
        // No dialog was created, because the tap asked for the storage permission instead.
        assertNull(chooser.customDialog.dialog);
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(PermissionMessages.getStoragePermission(), asked.requestedPermissions[0]);
        // Granted: the list opens after a short delay.
        shadowOf(app()).grantPermissions(PermissionMessages.getStoragePermission());
        // 0 is PackageManager.PERMISSION_GRANTED.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0});
        // The list opens on a delayed post, so the main looper clock is moved 200 ms ahead before
        // the dialog is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertTrue(chooser.customDialog.dialog.isShowing());
    }
}
