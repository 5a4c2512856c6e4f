/*
 * Forwards TTS utterance callbacks to a GenerateTtsTask. Success and error both mark the utterance
 * done, so a failed utterance still counts toward completion; start events are ignored.
 */
package app.speech.task;

import android.speech.tts.UtteranceProgressListener;

public final class GenerateUtteranceListener extends UtteranceProgressListener {

    public final GenerateTtsTask generateTask;
    public GenerateUtteranceListener(GenerateTtsTask generateTask) {
        super();
        this.generateTask = generateTask;
    }
    @Override
    public final void onStart(String utteranceId) { }
    @Override
    public final void onDone(String utteranceId) {
        generateTask.markUtteranceDone(utteranceId);
    }
    @Override
    public final void onError(String utteranceId) {
        generateTask.markUtteranceDone(utteranceId);
    }
}
