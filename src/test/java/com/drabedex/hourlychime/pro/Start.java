/*
 * Starts the app the way a launcher does and prints what it shows. It lists the notification
 * channels, log file and translations url, then resolves the launcher activity through the package
 * manager and runs it up to resumed. If a chime list is shown, it waits for that list to load
 * before drawing the window to a PNG. It then prints the toolbar title, the visible drawer items,
 * the fragments, the visible texts and every showing dialog's owner, title and message. shot and
 * find are also used by the other tests; find, printTexts and dialogText walk the view tree depth
 * first.
 */
package com.drabedex.hourlychime.pro;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.navigation.NavigationView;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.settings.ChimeListFragment;

/**
 * The program's start, as a device's launcher does it: the manifest's Application is created, then the
 * activity that answers MAIN/LAUNCHER. Prints what the screen shows and writes target/start.png.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // Robolectric has already created this Application from the manifest, so its onCreate work
        // is done.
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only channels created during application start can appear here.
        for (NotificationChannel c : nm.getNotificationChannels()) {
            System.out.println("Notification channel: " + c.getId() + " \"" + c.getName() + "\"");
        }
        System.out.println("Log file: " + logging.FileLogger.getInstance().logFile);
        System.out.println("Translations from: " + translation.AppTranslations.instance.url);
        // setPackage keeps resolution to this app's own activities.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        // The first match is taken. With no match, get(0) throws and the run fails.
        String name = found.get(0).activityInfo.name;
        System.out.println("Launcher activity: " + name);
        // Makes the intent explicit for the resolved class, as a launcher's intent is.
        launcher.setClassName(app, name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // setup() takes the activity through create, start, post-create, resume and visible.
        Activity activity = Robolectric.buildActivity(cls, launcher).setup().get();
        Fragment screen = activity instanceof FragmentActivity ? Screens.shown((FragmentActivity) activity) : null;
        if (screen instanceof ChimeListFragment) {
            ChimeListFragment list = (ChimeListFragment) screen;
            // The list fills asynchronously. Waiting for either the empty text or at least one row
            // keeps the picture from showing a half-loaded screen.
            App.until(() -> list.emptyTextView.getVisibility() == View.VISIBLE || list.adapter.getItemCount() > 0);
        }
        // The path is relative to the working directory; FileOutputStream throws if target/ is
        // absent.
        shot(activity, "target/start.png");
        // Activities without a support action bar print no title.
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            System.out.println("Toolbar title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        }
        // Takes the first NavigationView found from the decor view down; hidden menu items are
        // skipped below.
        NavigationView nav = find(activity.getWindow().getDecorView(), NavigationView.class);
        if (nav != null) {
            Menu menu = nav.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).isVisible()) {
                    System.out.println("Drawer item: " + menu.getItem(i).getTitle());
                }
            }
        }
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                System.out.println("Shown screen: " + f.getClass().getName());
            }
        }
        // printTexts does not descend into the NavigationView, so drawer titles printed above are
        // not repeated.
        printTexts(activity.getWindow().getDecorView());
        // getShownDialogs includes dialogs shown earlier; isShowing drops those dismissed since.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                String owner = d.getClass().getName();
                for (Fragment f : activity instanceof FragmentActivity ? ((FragmentActivity) activity).getSupportFragmentManager().getFragments() : List.<Fragment>of()) {
                    // The owner starts as the dialog's class. It becomes the DialogFragment class
                    // whose dialog is this one, and the last such match wins.
                    owner = f instanceof DialogFragment && ((DialogFragment) f).getDialog() == d ? f.getClass().getName() : owner;
                }
                // Matches lower-case entry names "title" or any ending in "alerttitle". The
                // message pattern needs a name ending in "message".
                TextView title = dialogText(d.getWindow().getDecorView(), "title|.*alerttitle");
                TextView message = dialogText(d.getWindow().getDecorView(), ".*message");
                System.out.println("Dialog on top: " + owner);
                System.out.println("Dialog title: " + (title == null ? "(none)" : title.getText()));
                System.out.println("Dialog message: " + (message == null ? "(none)" : message.getText()));
            }
        }
        System.out.println("Screen written to target/start.png");
    }

    /**
     * Lays the decor view out at exactly 480 by 800 px, draws it into an ARGB_8888 bitmap and
     * writes a PNG. PNG is lossless, so the quality value 100 does not change the output.
     */
    static void shot(Activity activity, String path) throws Exception {
        View v = activity.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    static void printTexts(View v) {
        // An invisible or gone view hides its whole subtree, so nothing below it is printed.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so only visible words appear.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && !(v.getParent() instanceof NavigationView)) {
            System.out.println("Text: " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup && !(v instanceof NavigationView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** A dialog's first shown text whose lower-case id name matches, as alertTitle, android:id/title or android:id/message. */
    static TextView dialogText(View v, String idName) {
        // Hidden subtrees are not searched.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only ids above 0xffffff are looked up: generated ids and NO_ID have no resource entry,
        // and getResourceEntryName would throw for them. Every other view gets "", which neither
        // pattern used here matches, so the cast below only meets TextViews.
        String id = v instanceof TextView && v.getId() > 0xffffff ? v.getResources().getResourceEntryName(v.getId()).toLowerCase() : "";
        if (id.matches(idName) && ((TextView) v).getText().length() > 0) {
            return (TextView) v;
        }
        // The instanceof test inside the condition ends the loop at once for leaf views.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = dialogText(((ViewGroup) v).getChildAt(i), idName);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    static <T> T find(View v, Class<T> type) {
        // Pre-order search: the view itself is checked before its children, and the first match in
        // child order is returned. Visibility is not considered.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        // No match anywhere below v gives null.
        return null;
    }
}
