/*
 * Static helpers the speech tests share, all acting on the one Robolectric application and its
 * main looper. device and engine register the fake engines and voices, and store and stored reach
 * default preferences. open, spokenChime and openEditor build the activity, a chime row and its
 * editor. connected and answerCheck play the engine's side once app code has made a TextToSpeech
 * or started a check. speechFiles, await and read find and wait for generated files. fireAtEight
 * shifts the time zone so an 8:00 alarm comes due, and edit, choose and shot drive and draw
 * preference dialogs.
 */
package com.drabedex.hourlychime.pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.preference.EditTextPreference;
import com.drabedex.preference.ListPreference;
import android.app.PendingIntent;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.Robolectric;

import app.chime.data.ChimeRepository;
import app.chime2.ChimeAlarm;
import app.res.IdRes;
import app.settings.TtsGenerationFragment;
import database.ChimeDatabaseHelper;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The device around the app's speech: engines registered as TTS_SERVICE services in the package
 * manager, voices in Robolectric's TextToSpeech, and the engines' answers to CHECK_TTS_DATA.
 */
final class TtsHost {
    /**
     * Package names of the two fake engines; ALPHA is the one SpeechFilesTest stores before
     * opening the app.
     */
    static final String ALPHA = "org.speech.alpha";
    static final String BETA = "org.speech.beta";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Two engines, English (US) available with two voices and a German voice; no battery or exact-alarm dialog. */
    static void device() {
        Application app = app();
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        engine(ALPHA, "Alpha Speech");
        engine(BETA, "Beta Speech");
        // Arguments are name, locale, quality, latency, whether a network is required, and
        // features. Only "en-us-two" needs a network and has the "female" feature.
        ShadowTextToSpeech.addVoice(new Voice("en-us-one", Locale.US, Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, false, new HashSet<>()));
        ShadowTextToSpeech.addVoice(new Voice("en-us-two", Locale.US, Voice.QUALITY_VERY_HIGH, Voice.LATENCY_NORMAL, true,
                new HashSet<>(Arrays.asList("female"))));
        ShadowTextToSpeech.addVoice(new Voice("de-de-one", Locale.GERMANY, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, new HashSet<>()));
        // Only Locale.US is reported available; the German voice exists, but its language is not
        // marked available.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
    }

    /**
     * Installs an enabled package holding one exported service, pkg + ".SpeechService". The
     * service gets a filter for the TTS service action with the DEFAULT category, so a
     * package-manager query for that action returns it as an engine.
     */
    static void engine(String pkg, String label) {
        ServiceInfo service = new ServiceInfo();
        service.packageName = pkg;
        service.name = pkg + ".SpeechService";
        // nonLocalizedLabel gives the engine a display name without a string resource.
        service.nonLocalizedLabel = label;
        service.applicationInfo = new ApplicationInfo();
        service.applicationInfo.packageName = pkg;
        service.applicationInfo.enabled = true;
        service.enabled = true;
        service.exported = true;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // The package and its service share one ApplicationInfo, so both report the same package
        // and enabled state.
        info.applicationInfo = service.applicationInfo;
        shadowOf(app().getPackageManager()).installPackage(info);
        shadowOf(app().getPackageManager()).addOrUpdateService(service);
        IntentFilter filter = new IntentFilter(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addIntentFilterForService(new ComponentName(pkg, service.name), filter);
    }

    static void store(String key, String value) {
        // commit() writes synchronously, so the value is there before the next step reads it.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app()).edit().putString(key, value).commit();
    }

    static String stored(String key) {
        // Null when the key was never stored.
        return android.preference.PreferenceManager.getDefaultSharedPreferences(app()).getString(key, null);
    }

    static ProMainActivity open() {
        ProMainActivity activity = Robolectric.buildActivity(ProMainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Runs main-thread work posted during setup before the caller goes on.
        idle();
        return activity;
    }

    static void idle() {
        // Runs every due task on the main looper, so callbacks posted by the code under test
        // happen before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The newest engine connection reports that it is ready. */
    static TextToSpeech connected() {
        // App code must already have made a TextToSpeech; this takes the newest one.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle();
        return tts;
    }

    /** The engine's CHECK_TTS_DATA screen answers the newest request with these languages. */
    static int answerCheck(ProMainActivity activity, String... languages) {
        ShadowActivity shadow = shadowOf(activity);
        // Takes the next pending start-for-result; a second call would get the one after it.
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        // "availableVoices" is the extra name of TextToSpeech.Engine.EXTRA_AVAILABLE_VOICES;
        // entries are language-country codes such as "eng-USA".
        Intent data = new Intent().putStringArrayListExtra("availableVoices", new ArrayList<>(Arrays.asList(languages)));
        shadow.receiveResult(request.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, data);
        idle();
        // The request code is returned for callers that want to check it.
        return request.requestCode;
    }

    /** A category and in it a spoken chime (ring type 2) at the given hours; returns its row id. */
    static long spokenChime(int... hours) {
        Application app = app();
        SQLiteDatabase db = new ChimeDatabaseHelper(app).getWritableDatabase();
        ContentValues category = new ContentValues();
        category.put("name", "Days");
        category.put("days", 127);
        long categoryId = db.insert("chimecategory", null, category);
        ChimeAlarm chime = new ChimeAlarm(categoryId, 1, app);
        // days is replaced by 24 entries indexed by hour. For example, spokenChime(8, 20) sets
        // entries 8 and 20, and an hour outside 0 to 23 throws.
        chime.days = new boolean[24];
        for (int hour : hours) {
            chime.days[hour] = true;
        }
        chime.ringType = 2;
        chime.title = "Spoken";
        // The returned row id is what openEditor expects as chimeId.
        long id = db.insert("chime", null, ChimeRepository.toContentValues(chime, app));
        // Closes this connection so the app works through its own.
        db.close();
        return id;
    }

    /** The chime editor as the chime list opens it. */
    static TtsGenerationFragment openEditor(ProMainActivity activity, long chimeId) {
        Bundle args = new Bundle();
        // These argument keys are the ones the editor reads when opened from the chime list.
        args.putLong("Key_ChimeId", chimeId);
        args.putBoolean("Key_IsInCreateMode", false);
        args.putLong("Key_ChimeCategoryId", 1);
        activity.helper.fragmentChanger.showFragment(5, args);
        idle();
        // The editor is read back from the container IdRes.dhgm_izoDvvmwya once idle() has run the
        // fragment transaction.
        return (TtsGenerationFragment) activity.getSupportFragmentManager().findFragmentById(IdRes.dhgm_izoDvvmwya);
    }

    /** Speech file paths the app stored, by the key's hour suffix ("8", "20", ...), whose file exists. */
    static Map<String, String> speechFiles() {
        // A TreeMap orders the hour keys as strings, so "20" comes before "8".
        Map<String, String> paths = new TreeMap<>();
        for (Map.Entry<String, ?> e : app().getSharedPreferences("tts_texts", Context.MODE_PRIVATE).getAll().entrySet()) {
            String key = e.getKey();
            // Keys ending in "_chime_" hold a path. For a key ending "_8_chime_", the head ends in
            // "_8", and the text after its last underscore, "8", becomes the map key.
            if (key.endsWith("_chime_")) {
                String head = key.substring(0, key.length() - "_chime_".length());
                // Values are cast to String, so a non-string value under such a key would throw.
                // Missing files are left out.
                if (new File((String) e.getValue()).exists()) {
                    paths.put(head.substring(head.lastIndexOf('_') + 1), (String) e.getValue());
                }
            }
        }
        return paths;
    }

    /** Lets background tasks run until the condition holds (at most 20 s). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // 400 rounds of 50 ms make the 20 s limit. The idle after each sleep lets main-thread
        // callbacks from background work run. On timeout it returns quietly.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    static String readQuietly(String path) {
        try {
            return read(path);
        } catch (IOException e) {
            // A missing or unreadable file reads as "", so polling callers never throw
            // mid-rewrite.
            return "";
        }
    }

    static String read(String path) throws IOException {
        // Trimmed, so a trailing newline in a file does not affect comparisons.
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8).trim();
    }

    /**
     * The device starts at 7:59:56 and the app arms its next chime, at 8:00; once that time has
     * come the alarm goes off. Returns the service start the chime made. (The wall clock is the
     * machine's, so the hour is set through the time zone.)
     */
    static Intent fireAtEight() throws InterruptedException {
        TimeZone zone = TimeZone.getDefault();
        long day = 24 * 3600_000L;
        // currentTimeMillis % day is the UTC time of day, so offset is how far ahead of UTC
        // 07:59:56 is, kept in 0 to one day by adding a day before the modulo. For example, at
        // 10:00:00 UTC: 28,796,000 − 36,000,000 + 86,400,000 = 79,196,000 ms.
        long offset = ((7 * 3600 + 59 * 60 + 56) * 1000L - System.currentTimeMillis() % day + day) % day;
        // Offsets past half a day become negative, giving a zone within ±12 h. For example,
        // 79,196,000 ms becomes −7,204,000 ms, and local time reads 07:59:56.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "Chime"));
        try {
            // The 8:00 assert below depends on this boot broadcast making the app arm its next
            // chime.
            app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app().getPackageName()));
            idle();
            AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
            Calendar trigger = Calendar.getInstance();
            trigger.setTimeInMillis(alarm.getTriggerAtMs());
            // Minutes and seconds are padded with a literal "0", so only 8:00:00 yields "8:00:00";
            // 8:01:00 would give "8:01:00" and fail the assert.
            assertEquals("8:00:00", trigger.get(Calendar.HOUR_OF_DAY) + ":0" + trigger.get(Calendar.MINUTE) + ":0" + trigger.get(Calendar.SECOND));
            // The trigger is in the machine's wall-clock time, so this really waits about 4 s,
            // plus 200 ms so the alarm is past due when it is sent.
            while (System.currentTimeMillis() < alarm.getTriggerAtMs() + 200) {
                Thread.sleep(100);
            }
            // Earlier service starts are cleared, so the next started service is the one this
            // alarm causes.
            shadowOf(app()).clearStartedServices();
            try {
                // Sends the alarm's PendingIntent as AlarmManager would when it fires; a cancelled
                // one fails the test.
                alarm.operation.send();
            } catch (PendingIntent.CanceledException e) {
                throw new AssertionError(e);
            }
            idle();
            return shadowOf(app()).getNextStartedService();
        } finally {
            // The machine's zone comes back even when an assert fails, so later tests see normal
            // times.
            TimeZone.setDefault(zone);
        }
    }

    /** The user opens a text row's dialog, types the text and confirms it. */
    static void edit(EditTextPreference row, String text) {
        // Clicking the row opens its dialog; idle() lets it appear before editText and
        // customDialog are used.
        row.outerContainer.performClick();
        idle();
        row.editText.setText(text);
        // The positive button confirms the text; the idle after it runs the listeners that react.
        row.customDialog.views.positiveButton.performClick();
        idle();
    }

    /** The user opens a list row's dialog and taps the entry with this value. */
    static void choose(ListPreference row, String value) {
        row.outerContainer.performClick();
        idle();
        View root = row.customDialog.dialog.getWindow().getDecorView();
        // A RecyclerView creates item views only during layout, so the dialog is measured and laid
        // out first; without it the view holder lookup returns null.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 480, root.getMeasuredHeight());
        RecyclerView list = Start.find(root, RecyclerView.class);
        // A value missing from the list gives index −1, and the holder lookup then returns null.
        list.findViewHolderForAdapterPosition(row.findIndexOfValue(value)).itemView.performClick();
        idle();
    }

    /** Draws a window (e.g. a dialog) at 480 px wide into a PNG. */
    static void shot(View root, String path) throws IOException {
        // AT_MOST lets the bitmap take the content's own height, capped at 800 px.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 480, root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(480, root.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        // Gray shows through wherever the window draws nothing.
        bitmap.eraseColor(Color.GRAY);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
