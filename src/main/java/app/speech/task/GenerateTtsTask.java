/*
 * Synthesizes one audio file per key in the background, writing text i to the sound path of key i.
 * taskData's untyped fields are cast to what they carry: query holds the keys, context holds the
 * texts, and database holds the SoundPathStore. Each synthesizeToFile call uses its index as the
 * utterance id. GenerateUtteranceListener turns both completion and error into markUtteranceDone,
 * which sets completed[index] and publishes the running count. After queuing every text,
 * doInBackground polls until totalCount entries are done. onPostExecute then reports either the
 * Huawei no-network case or success. The caller must set completed, totalCount and engine before
 * execute, with one completed slot per key.
 */
package app.speech.task;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import app.chime.data.ChimeRepository;
import app.chime.res.BoolRes;
import app.chime.res.StringRes;
import app.purchase.ui.AppUpdateHelper;
import callbacks.TtsSettingsListener;
import chime.prefs.SoundPathStore;
import network.NetworkUtils;
import speech.TtsService;

public abstract class GenerateTtsTask extends ProgressTask {

    public ChimeRepository taskData;
    public WeakReference<TtsSettingsListener> listenerRef;

    @SuppressWarnings("CanBeFinal")
    public boolean[] completed;
    /**
     * The number of completed flags that waitForCompletion waits for; countCompleted scans only
     * this many.
     */
    public int totalCount;

    public TtsService engine;
    /**
     * The message given to every TtsServiceException thrown in this task.
     */
    public String errorMessage;
    public boolean failed;
    /**
     * Set when the Huawei ML TTS kit is configured but no network transport is active; nothing is
     * synthesized in that case.
     */
    public boolean huaweiUnsupported;

    @Override
    public final int getMaxProgress() {
        // The progress maximum is the number of texts, read from taskData.context.
        int count = ((CharSequence[]) taskData.context).length;
        return count;
    }

    @Override
    public final void onCancelled() {
        super.onCancelled();
        // Also stops the engine, so utterances already queued do not keep running after a cancel.
        stopEngine();
    }

    @Override
    public final String getDialogMessage() {
        return activityRef.get().getString(StringRes.cx_ttsGeneration_dialogMessage);
    }

    @Override
    public final String getTaskName() {
        return "cxGenerateTts";
    }

    @Override
    public final Void doInBackground(Void... params) {
        try {
            Thread.sleep(500);
        } catch (Exception ignored) { }
        try {
            // With the Huawei ML TTS resource flag on, generation needs an active network; without
            // one it returns at once, and onPostExecute calls onHuaweiUnsupported.
            if (activityRef.get().getResources().getBoolean(BoolRes.cx_UseHuaweiMlTtsKit)) {
                boolean hasNet = NetworkUtils.hasActiveTransport(this.activityRef.get());
                if (!hasNet) {
                    huaweiUnsupported = true;
                    return null;
                }
            }
            prepareOutputDir();

            TtsService engine = this.engine;
            // A missing engine counts as a service failure; the catch below sets failed, so
            // onPostExecute reports nothing.
            if (engine == null) throw new TtsServiceException(errorMessage);

            GenerateUtteranceListener listener = new GenerateUtteranceListener(this);

            // The listener is attached before the first synthesizeToFile call, so no completion
            // callback arrives unheard.
            engine.textToSpeech.setOnUtteranceProgressListener(listener);

            ChimeRepository outLabels = this.taskData;
            String[] keys     = (String[]) outLabels.query;
            CharSequence[] texts = (CharSequence[]) outLabels.context;
            SoundPathStore pathStore = (SoundPathStore) outLabels.database;

            for (int i = 0; i < keys.length; i++) {
                // Checked before each text, so a cancel or a closed activity stops queuing and
                // stops the engine.
                if (cancelled || !isActivityAlive()) {
                    stopEngine();
                    return null;
                }
                synthesizeWithRetry(this.engine, pathStore.getSoundPath(keys[i]), texts[i], i);
            }
        } catch (TtsServiceException e) {
            failed = true;
            e.printStackTrace();
            return null;
        }
        // Reached only after every text was queued; the task returns once all utterances report
        // done or the task is abandoned.
        waitForCompletion();
        return null;
    }

    /**
     * Polls once per second by calling itself until totalCount utterances are done, the task is
     * cancelled, or the activity is gone. An interrupted sleep is only logged.
     */
    public final void waitForCompletion() {
        int completedCount = countCompleted();
        if (completedCount == totalCount || cancelled || !isActivityAlive()) return;
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        waitForCompletion();
    }

    /**
     * Resolves the output directory as the first external files directory, falling back to the
     * private "soundfiles" directory on any exception, and creates it. It then resolves the
     * directory the same way again and creates an empty .nomedia file there, which keeps the media
     * scanner from indexing the sound files. If the file already exists, creation does nothing; an
     * IOException is only logged.
     */
    public final void prepareOutputDir() {
        Context context = activityRef.get();
        String dirPath;
        try {
            // getExternalFilesDirs can hold null for storage that is unavailable; mkdirs on null
            // then throws, which sends control to the fallback.
            File rootDir = ContextCompat.getExternalFilesDirs(context, null)[0];
            rootDir.mkdirs();
            dirPath = rootDir.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            dirPath = context.getDir("soundfiles", Context.MODE_PRIVATE).getAbsolutePath();
        }
        new File(dirPath).mkdirs();
        StringBuilder builder = new StringBuilder();
        Context nomediaContext = activityRef.get();
        String nomediaDirPath;
        try {
            File rootDir = ContextCompat.getExternalFilesDirs(nomediaContext, null)[0];
            rootDir.mkdirs();
            nomediaDirPath = rootDir.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            nomediaDirPath = nomediaContext.getDir("soundfiles", Context.MODE_PRIVATE).getAbsolutePath();
        }
        File nomedia = new File(builder.append(nomediaDirPath).append("/.nomedia").toString());
        try {
            nomedia.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the true flags among the first totalCount entries of completed.
     */
    public final int countCompleted() {
        int countCompleted = 0;
        for (int i = 0; i < totalCount; i++)
            if (completed[i]) countCompleted++;
        return countCompleted;
    }

    /**
     * Utterance ids are indexes written by synthesizeWithRetry. A non-numeric id is logged and
     * skipped, but the current count is still published.
     */
    public final void markUtteranceDone(String utteranceId) {
        try {
            int idx = Integer.parseInt(utteranceId);
            completed[idx] = true;
        } catch (NumberFormatException e) {
            Log.wtf("cxGenerateTts", "Failed parsing utteranceId to Integer: " + e.getMessage());
        }
        int completedCount = countCompleted();
        publishProgress(completedCount);
    }

    @SuppressWarnings("ConstantConditions")
    public final void synthesizeWithRetry(final TtsService engine, final String audioPath, CharSequence text, final int i) throws TtsServiceException {
        if (engine == null) throw new TtsServiceException(errorMessage);
        if (cancelled) {
            stopEngine();
            return;
        }
        try {
            File file = new File(audioPath);
            Bundle params = new Bundle();
            // The index, written as a decimal string, is the utterance id that markUtteranceDone
            // parses back.
            String utteranceKey = Integer.toString(i);
            int synthesizeResult = engine.textToSpeech.synthesizeToFile(text, params, file, utteranceKey);

            @SuppressWarnings("UnnecessaryLocalVariable")
            boolean synthesizeOk = synthesizeResult == TextToSpeech.SUCCESS;
            if (synthesizeOk) {
                return;
            }
            // Wait until the previous utterance has finished before retrying
            do {
                try {
                    Thread.sleep(3000);
                } catch (Exception ignored) { }
            } while (i > 0 && !completed[i - 1]);
            synthesizeWithRetry(engine, audioPath, text, i);
        } catch (IllegalArgumentException iae) {
            String lcMessage = iae.getMessage();
            // Lowercasing makes the match on "service not registered" ignore case.
            if (!TextUtils.isEmpty(lcMessage))
                lcMessage = lcMessage.toLowerCase();
            boolean serviceStopped = !TextUtils.isEmpty(lcMessage) && lcMessage.contains("service not registered");
            if (serviceStopped) {
                throw new TtsServiceException(errorMessage);
            } else {
                // Marking the index done without a file lets waitForCompletion still reach
                // totalCount.
                markUtteranceDone(Integer.toString(i));
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
            // A NullPointerException on an index already done ends the retry. Otherwise the index
            // is marked done before it is retried.
            if (completed[i]) return;
            markUtteranceDone(Integer.toString(i));
            do {
                try {
                    Thread.sleep(3000);
                } catch (Exception ignored) { }
            } while (i > 0 && !completed[i - 1]);
            synthesizeWithRetry(engine, audioPath, text, i);
        }
    }

    /**
     * Exceptions from stop are only logged, so this can be called from both onCancelled and the
     * background loop.
     */
    public final void stopEngine() {
        try {
            if (this.engine != null)
                this.engine.textToSpeech.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPostExecute(Void result) {
        super.dismissProgressDialog(result);
        //noinspection SimplifiableIfStatement
        if (isCancelled() || cancelled) return;
        // The Huawei case is checked first; a failed run falls through both branches and the
        // listener hears nothing.
        if (huaweiUnsupported) {
            if (this.listenerRef == null || this.listenerRef.get() == null) return;
            this.listenerRef.get().onHuaweiUnsupported();
        } else if (!failed) {
            if (this.listenerRef == null || this.listenerRef.get() == null) return;
            // Hands the generated keys to the listener, wrapped with the constant 2.
            this.listenerRef.get().onGenerationDone(new AppUpdateHelper(
                (String[]) this.taskData.query,
                2
            ));
        }
    }

    @Override
    public final void onPreExecute() {
        // This check runs before super.onPreExecute, which reads taskData.context through
        // getMaxProgress.
        if (this.taskData == null)
            throw new IllegalStateException("Tts generation data not set");
        super.onPreExecute();
    }

}
