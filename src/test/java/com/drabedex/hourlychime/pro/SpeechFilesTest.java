/*
 * Drives the speech-file path of a spoken chime at hours 8 and 20 end to end under Robolectric.
 * generated() builds that state: the fake device and a stored engine come first, then the activity
 * and chime editor open, the newest TextToSpeech reports ready, and the engine's data check is
 * answered before the generated files are awaited. Each test then checks one step: file contents
 * against the editor's hour texts, the 8:00 alarm's service start, live speech after a file is
 * deleted, or a file rewritten after an edit. All state lives in the one Robolectric application:
 * default and "tts_texts" preferences, the chime database, and files.
 */
package com.drabedex.hourlychime.pro;

import static com.drabedex.hourlychime.pro.TtsHost.ALPHA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.settings.TtsGenerationFragment;
import com.drabedex.hourlychime.pro.service.alarmclock.AlarmClockAlarmReceiver;
import com.drabedex.hourlychime.pro.service.alarmclock.AlarmClockSpeechService;

/**
 * Speech files of a spoken chime: generated per hour text with the chosen engine, played at chime
 * time, spoken live when the file is bad, and generated again when an hour text changes.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechFilesTest {

    /** A spoken chime at 8 and 20 opened in the editor, with its files generated. */
    static TtsGenerationFragment generated(long chime) throws Exception {
        // Engines, voices and the battery and exact-alarm flags must be in place before open()
        // builds the activity.
        TtsHost.device();
        // The key "ab" is used as it stands; it holds ALPHA before the activity reads preferences.
        TtsHost.store("ab", ALPHA);
        ProMainActivity activity = TtsHost.open();
        TtsGenerationFragment editor = TtsHost.openEditor(activity, chime);
        // The newest instance is the one the editor created; connected() fires its onInit with
        // SUCCESS.
        TextToSpeech tts = TtsHost.connected();
        // From here on, every synthesize-to-file call on this shadow reports SUCCESS.
        shadowOf(tts).simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
        // Answers the pending check request with CHECK_VOICE_DATA_PASS and one available voice
        // entry, "eng-USA".
        TtsHost.answerCheck(activity, "eng-USA");
        // Generation runs off the main thread, so this polls. Two files means one per hour, 8 and
        // 20. await does not fail on timeout; the callers' asserts do.
        TtsHost.await(() -> TtsHost.speechFiles().size() >= 2);
        return editor;
    }

    @Test
    public void generationWritesOneFilePerHourText() throws Exception {
        TtsGenerationFragment editor = generated(TtsHost.spokenChime(8, 20));
        Map<String, String> paths = TtsHost.speechFiles();
        // speechFiles() is a TreeMap with string keys, so "20" sorts before "8".
        assertEquals(Arrays.asList("20", "8"), Arrays.asList(paths.keySet().toArray()));
        assertEquals("It is 8:00 AM", editor.ttsSoundSelectors[8].getText());
        // read() decodes UTF-8 and trims, so the file must hold exactly the hour text.
        assertEquals(editor.ttsSoundSelectors[8].getText(), TtsHost.read(paths.get("8")));
        assertEquals(editor.ttsSoundSelectors[20].getText(), TtsHost.read(paths.get("20")));
    }

    @Test
    public void chimeAtEightQueuesTheEightOClockFile() throws Exception {
        TtsGenerationFragment editor = generated(TtsHost.spokenChime(8, 20));
        // The returned intent is the service start that the alarm's PendingIntent caused.
        Intent play = TtsHost.fireAtEight();
        assertEquals(AlarmClockAlarmReceiver.class.getName(), play.getComponent().getClassName());
        // While the file exists, the chime plays it: its path and the queue flag travel as extras.
        assertEquals(TtsHost.speechFiles().get("8"), play.getStringExtra("INTENT_SongPath"));
        assertTrue(play.getBooleanExtra("INTENT_Queue", false));
        assertEquals(editor.ttsSoundSelectors[8].getText(), play.getStringExtra("KEY_NOTIFICATION_MESSAGE"));
    }

    @Test
    public void withoutItsFileTheLiveSpeechServiceSpeaksTheText() throws Exception {
        TtsGenerationFragment editor = generated(TtsHost.spokenChime(8, 20));
        // speechFiles() skips paths whose file is gone, but the stored path itself stays in
        // "tts_texts".
        assertTrue(new File(TtsHost.speechFiles().get("8")).delete());
        Intent speak = TtsHost.fireAtEight();
        assertEquals(AlarmClockSpeechService.class.getName(), speak.getComponent().getClassName());
        // Creates the service with the alarm's intent and delivers one start with flags 0 and
        // startId 1.
        AlarmClockSpeechService service = Robolectric.buildService(AlarmClockSpeechService.class, speak).create().startCommand(0, 1).get();
        assertEquals(1027, shadowOf(service).getLastForegroundNotificationId());
        // The service made its own TextToSpeech, now the newest, so connected() reports ready to
        // it.
        TextToSpeech tts = TtsHost.connected();
        assertEquals(editor.ttsSoundSelectors[8].getText(), shadowOf(tts).getLastSpokenText());
        // Ends the utterance "spoken"; the service then has to stop itself.
        shadowOf(tts).getUtteranceProgressListener().onDone("spoken");
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void editingAnHourTextRegeneratesItsFile() throws Exception {
        TtsGenerationFragment editor = generated(TtsHost.spokenChime(8, 20));
        // The regenerated text is expected at this same path.
        String eight = TtsHost.speechFiles().get("8");
        TtsHost.edit(editor.ttsSoundSelectors[8].ttsTextPreference, "Breakfast at eight");
        // readQuietly yields "" while the file is missing or unreadable, so polling during the
        // rewrite does not throw.
        TtsHost.await(() -> TtsHost.readQuietly(eight).equals("Breakfast at eight"));
        assertEquals("Breakfast at eight", TtsHost.read(eight));
        // The other hour's file keeps its generated text.
        assertEquals("It is 8:00 PM", TtsHost.read(TtsHost.speechFiles().get("20")));
    }
}
