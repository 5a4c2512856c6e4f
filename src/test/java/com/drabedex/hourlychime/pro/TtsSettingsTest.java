/*
 * Robolectric tests for the speech settings screen, driven through the TtsHost helpers. started()
 * prepares a device with both engines, stores Alpha under the key "ab" and opens the activity.
 * shown() then opens the screen, has the engine connect and answers the engine's data check. Each
 * test picks entries or taps rows, then checks the stored keys, the lists the screen rebuilds and
 * the intents it starts. Every engine (re)start needs its own connected() call before its check is
 * answered, so the pair repeats whenever a test switches engines.
 */
package com.drabedex.hourlychime.pro;

import static com.drabedex.hourlychime.pro.TtsHost.ALPHA;
import static com.drabedex.hourlychime.pro.TtsHost.BETA;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTextToSpeech;

import app.dialog2.BaseDialogFragment;
import app.res.IdRes;
import app.settings2.TtsSettingsFragment;
import app.tts.settings.TtsEngineSelectionFragment;

/**
 * The speech settings screen (type 8) with two engines installed, Alpha and Beta.
 */
@RunWith(RobolectricTestRunner.class)
public class TtsSettingsTest {

    /**
     * Navigates to type 8 and runs the main looper before looking the fragment up, so work posted
     * by the navigation has run and the screen sits in the container.
     */
    static TtsSettingsFragment openScreen(ProMainActivity activity) {
        activity.helper.fragmentChanger.navigateTo(8);
        TtsHost.idle();
        return (TtsSettingsFragment) activity.getSupportFragmentManager().findFragmentById(IdRes.dhgm_izoDvvmwya);
    }

    /** Alpha is the stored engine; the screen is open and Alpha has answered its data check. */
    static TtsSettingsFragment shown(ProMainActivity activity) {
        TtsSettingsFragment screen = openScreen(activity);
        // The engine must report as connected before its data check can be answered; the languages
        // passed become the entries of the language list.
        TtsHost.connected();
        // The value answerCheck returns for this first check is pinned to 68.
        assertEquals(68, TtsHost.answerCheck(activity, "eng-USA", "deu-DEU"));
        return screen;
    }

    /**
     * Leaves the key "ab" set to Alpha, so the screen opens with Alpha selected rather than
     * probing for an engine.
     */
    static ProMainActivity started() {
        TtsHost.device();
        TtsHost.store("ab", ALPHA);
        return TtsHost.open();
    }

    /**
     * Consumes the intent it returns, so two calls in a row give the two most recent starts in
     * order.
     */
    static Intent nextStarted(ProMainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listsEnginesLanguagesAndVoices() throws Exception {
        ProMainActivity activity = started();
        TtsEngineSelectionFragment engines = shown(activity).engineSettings;

        // Entries are the engines' labels and entry values their package names, in the same order,
        // so index 0 pairs "Alpha Speech" with ALPHA.
        assertEquals(Arrays.asList("Alpha Speech", "Beta Speech"), Arrays.asList(engines.engineListPref.getEntries()));
        assertEquals(Arrays.asList(ALPHA, BETA), Arrays.asList(engines.engineListPref.getEntryValues()));
        assertEquals("Alpha Speech", engines.engineListPref.getEntry());
        assertEquals(Arrays.asList("German (Germany)", "English (United States)"), Arrays.asList(engines.voiceListPref.getEntries()));
        assertEquals("eng-USA", engines.voiceListPref.getValue());
        // The voice list holds only the voices of the current language, eng-USA.
        assertArrayEquals(new String[] {"en-us-one", "en-us-two"}, engines.realVoicePref.getEntryValues());
        Start.shot(activity, "target/tts_settings.png");
        // The click goes to the row's outer container, and the looper is idled so the engine
        // dialog is showing before its window is captured.
        engines.engineListPref.outerContainer.performClick();
        TtsHost.idle();
        TtsHost.shot(engines.engineListPref.customDialog.dialog.getWindow().getDecorView(), "target/tts_settings_engines.png");
    }

    @Test
    public void choosingAnotherEngineStoresItAndRestartsTheEngine() {
        ProMainActivity activity = started();
        TtsEngineSelectionFragment engines = shown(activity).engineSettings;
        // Taken before the switch, because once Beta starts the last instance is Beta's and
        // Alpha's could no longer be checked for shutdown.
        TextToSpeech alpha = ShadowTextToSpeech.getLastTextToSpeechInstance();
        TtsHost.choose(engines.engineListPref, BETA);
        assertEquals(BETA, TtsHost.stored("ab"));
        assertTrue(shadowOf(alpha).isShutdown());
        // The new engine connects, and its data check request is addressed to Beta's package.
        TtsHost.connected();
        assertEquals(BETA, shadowOf(activity).peekNextStartedActivityForResult().intent.getPackage());
        // Beta reports only eng-GBR, so the language list shrinks to that one entry.
        TtsHost.answerCheck(activity, "eng-GBR");
        assertEquals("Beta Speech", engines.engineListPref.getEntry());
        assertEquals(Arrays.asList("English (United Kingdom)"), Arrays.asList(engines.voiceListPref.getEntries()));
    }

    @Test
    public void choosingALanguageOrVoiceStoresIt() {
        ProMainActivity activity = started();
        TtsEngineSelectionFragment engines = shown(activity).engineSettings;
        // Choosing a voice stores its name under "aj".
        TtsHost.choose(engines.realVoicePref, "en-us-one");
        assertEquals("en-us-one", TtsHost.stored("aj"));

        // Without this, German has no installed data and the choice is refused, as the next test
        // shows.
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY);
        TtsHost.choose(engines.voiceListPref, "deu-DEU");
        assertEquals("deu-DEU", TtsHost.stored("aa"));
        // Changing the language also replaces the stored voice with one of the new language, and
        // the voice list narrows to German voices.
        assertEquals("de-de-one", TtsHost.stored("aj"));
        assertArrayEquals(new String[] {"de-de-one"}, engines.realVoicePref.getEntryValues());
    }

    @Test
    public void aLanguageWithoutDataIsNotTakenAndItsDataIsOffered() {
        ProMainActivity activity = started();
        TtsEngineSelectionFragment engines = shown(activity).engineSettings;
        // German is listed but has no data here, so "aa" stays unset and the list falls back to
        // the current value.
        TtsHost.choose(engines.voiceListPref, "deu-DEU");
        assertNull(TtsHost.stored("aa"));
        assertEquals("eng-USA", engines.voiceListPref.getValue());

        // The data prompt is found by its tag "ac"; its positive button asks the current engine,
        // Alpha, to install data.
        BaseDialogFragment prompt = (BaseDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ac");
        prompt.builder.views.positiveButton.performClick();
        TtsHost.idle();
        Intent install = nextStarted(activity);
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, install.getAction());
        assertEquals(ALPHA, install.getPackage());
    }

    @Test
    public void rowsOpenTheEnginesDataScreenAndTheDeviceSettings() {
        ProMainActivity activity = started();
        TtsEngineSelectionFragment engines = shown(activity).engineSettings;
        // Both rows start activities directly; nextStarted reads them back in order.
        engines.languageDataPref.outerContainer.performClick();
        Intent data = nextStarted(activity);
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, data.getAction());
        assertEquals(ALPHA, data.getPackage());
        engines.openSettingsPref.outerContainer.performClick();
        assertEquals("com.android.settings.TTS_SETTINGS", nextStarted(activity).getAction());
    }

    @Test
    public void chimeTextsKeepTheirPlaceholders() {
        ProMainActivity activity = started();
        TtsSettingsFragment screen = shown(activity);
        // The typed text gets the placeholder appended: "The time is" is stored as "The time is
        // %1".
        TtsHost.edit(screen.chimeTextPref, "The time is");
        assertEquals("The time is %1", TtsHost.stored("af"));
        // Empty text brings back the default "It is %1".
        TtsHost.edit(screen.chimeTextPref, "");
        assertEquals("It is %1", TtsHost.stored("af"));
        // The offset text goes between the two placeholders: "until" becomes "%1 until %2".
        TtsHost.edit(screen.offsetTextPref, "until");
        assertEquals("%1 until %2", TtsHost.stored("bg"));
    }

    @Test
    public void testRowSpeaksEverySpokenChimesText() throws Exception {
        // Two spoken chimes exist before start; the test row is expected to produce three speech
        // files between them.
        TtsHost.spokenChime(8, 20);
        TtsHost.spokenChime(9);
        ProMainActivity activity = started();
        TtsSettingsFragment screen = shown(activity);
        // Makes synthesis to a file report success, so the files are written.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
        ((com.drabedex.preference.Preference) screen.getView().findViewById(IdRes.tts_test)).outerContainer.performClick();
        // Polls until three files exist, since they appear after the click returns; the file keyed
        // "9" holds the default text with the time filled in.
        TtsHost.await(() -> TtsHost.speechFiles().size() == 3);
        assertEquals("It is 9:00 AM", TtsHost.read(TtsHost.speechFiles().get("9")));
    }

    @Test
    public void probePicksTheEngineWithAnInstalledExactMatch() {
        // No engine is stored here, so opening the screen starts a probe of the installed engines.
        TtsHost.device();
        ShadowTextToSpeech.addVoice(new Voice("en-gb-one", Locale.UK, Voice.QUALITY_VERY_HIGH, Voice.LATENCY_NORMAL, false, new HashSet<>()));
        ProMainActivity activity = TtsHost.open();
        TtsSettingsFragment screen = openScreen(activity);
        TtsHost.connected();
        // The probe shows a dialog while it runs, which closes only after it settles.
        assertTrue(activity.ttsManager.dialogShown);
        TtsHost.connected();
        // Alpha is checked first and its answer returns 70; Beta's, next, returns 71.
        assertEquals(70, TtsHost.answerCheck(activity, "eng-GBR", "deu-DEU"));
        TtsHost.connected();
        assertEquals(71, TtsHost.answerCheck(activity, "eng-USA"));
        // The probe ends by storing Beta, eng-USA and the voice en-us-two.
        assertEquals(BETA, TtsHost.stored("ab"));
        assertEquals("eng-USA", TtsHost.stored("aa"));
        assertEquals("en-us-two", TtsHost.stored("aj"));
        // The chosen engine then restarts; its check goes to Beta and, once answered, closes the
        // probe dialog.
        TtsHost.connected();
        assertEquals(BETA, shadowOf(activity).peekNextStartedActivityForResult().intent.getPackage());
        TtsHost.answerCheck(activity, "eng-USA");
        assertFalse(activity.ttsManager.dialogShown);
        assertEquals("Beta Speech", screen.engineSettings.engineListPref.getEntry());
    }
}
