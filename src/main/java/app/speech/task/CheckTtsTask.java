/*
 * Checks generated TTS audio files in the background. For each key in checkData it looks up the
 * sound path, validates the file, and stores the measured duration in the duration store, or 0
 * when the file is invalid. Failures are tracked per index. Progress moves by one per key, which
 * matches getMaxProgress. When the task ends, any failure hands the listener a TtsCheckResult that
 * pairs the keys with their failure flags; otherwise the listener's reset is called. A cancelled
 * task does neither.
 */
package app.speech.task;

import android.media.MediaPlayer;
import android.os.Build;

import java.lang.ref.WeakReference;

import app.chime.res.StringRes;
import audio.AudioFileValidator;
import callbacks.SpeechListener;
import chime.prefs.IntPrefStore;
import chime.prefs.SoundPathStore;
import validation.ValidationResult;

public abstract class CheckTtsTask extends ProgressTask {

    public MediaPlayer mediaPlayer;
    public WeakReference<SpeechListener> listenerRef;
    public boolean   failed;
    /**
     * Allocated in doInBackground with one flag per key, so failedIndexes[i] belongs to
     * checkData.keys[i].
     */
    public boolean[] failedIndexes;
    public TtsCheckData checkData;

    @Override
    public final int getMaxProgress() {
        int count = checkData.keys.length;
        return count;
    }

    @Override
    public final String getDialogMessage() {
        return activityRef.get().getString(StringRes.cx_ttsGeneration_checkingTtsAudioFiles);
    }

    @Override
    public final String getTaskName() {
        return "cxCheckTts";
    }

    @Override
    public final Void doInBackground(Void... params) {
        try {
            Thread.sleep(500);
        } catch (Exception ignored) { }
        AudioFileValidator validator = new AudioFileValidator();
        final TtsCheckData data = this.checkData;
        String[] keys = data.keys;
        failedIndexes = new boolean[keys.length];
        final SoundPathStore soundPathStore  = data.soundPaths;
        final IntPrefStore soundCheckStore = data.durations;

        AudioFileValidator.ValidationRequest request = new AudioFileValidator.ValidationRequest();
        // The delay flag is set only when the manufacturer or brand equals "Oppo", ignoring case;
        // the validator receives it with every request.
        request.useDelay = "Oppo".equalsIgnoreCase(Build.MANUFACTURER) || "Oppo".equalsIgnoreCase(Build.BRAND);
        request.player = this.mediaPlayer;

        for (int i = 0; i < keys.length; i++) {
            // A cancel clears failed and ends the loop; onPostExecute then returns early because
            // cancelled is set.
            if ((cancelled)) {
                failed = false;
                break;
            }
            if (!isActivityAlive()) break;

            // Progress counts from 1, so with 3 keys it publishes 1, 2, 3 and reaches
            // getMaxProgress on the last key.
            publishProgress(i + 1);

            String key  = keys[i];
            request.path = soundPathStore.getSoundPath(key);

            ValidationResult result = validator.validate(request);
            // When the validation itself failed, it is retried once after 250 ms, and that second
            // result is used as is.
            if (result.failed) {
                try {
                    Thread.sleep(250);
                } catch (Exception ignored) { }
                result = validator.validate(request);
            }
            if (!result.valid) {
                failedIndexes[i] = true;
                // An invalid file records a duration of 0 and marks the whole run failed.
                soundCheckStore.putClampedInt(0, key);
                failed = true;
            } else {
                int duration = result.duration;
                failedIndexes[i] = false;
                soundCheckStore.putClampedInt(duration, key);
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void result) {

        super.dismissProgressDialog(result);
        //noinspection SimplifiableIfStatement
        if (isCancelled() || cancelled) return;
        if (this.failed) {
            if (listenerRef == null) return;
            if (listenerRef.get() == null) return;
            SpeechListener listener = listenerRef.get();
            String[] keys = this.checkData.keys;
            boolean[] failedIndexes = this.failedIndexes;
            TtsCheckResult checkResult = new TtsCheckResult();
            checkResult.keys = keys;
            checkResult.failed = failedIndexes;
            // The lengths match unless checkData or its keys were replaced after doInBackground
            // sized failedIndexes.
            if (keys.length != failedIndexes.length)
                throw new IllegalStateException("Keys and failed indexes tablet lenght must be equal: " + keys.length + "!=" + failedIndexes.length);
            listener.onSpeak(checkResult);
        } else {
            if (listenerRef == null) return;
            if (listenerRef.get() == null) return;
            listenerRef.get().reset();
        }
    }

    @Override
    public final void onPreExecute() {
        // This check runs before super.onPreExecute, which calls getMaxProgress and so reads
        // checkData.keys when the dialog is built.
        if (checkData == null) throw new IllegalStateException("Check state data not set");
        super.onPreExecute();
    }

}
