/*
 * Concrete GenerateTtsTask adding no members; TtsTimeSpeaker configures and runs it.
 */
package app.workout.speech;

import app.speech.task.GenerateTtsTask;

public final class TtsGenerationTask extends GenerateTtsTask {

}
