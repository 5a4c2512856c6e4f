/*
 * Checks whether a path holds playable audio by preparing it in a MediaPlayer supplied by the
 * caller and reading its duration. A missing or zero-length file gives duration 0 with valid
 * false, and an exception from the player gives a result marked failed. A prepared file reporting
 * zero duration is logged and reported invalid. The optional delay pauses 75 ms after each player
 * step.
 */
package audio;

import android.media.MediaPlayer;
import android.util.Log;

import validation.ValidationResult;

import java.io.File;

public final class AudioFileValidator
{
    /**
     * Holds the file only while a call runs; it is cleared on the missing-file, player-error and
     * final returns.
     */
    public File file;
    
    private void sleepIfNeeded(final boolean delay) {
        if (delay) {
            try {
                Thread.sleep(75L);
            }
            catch (Exception ex) {}
        }
    }
    
    public final ValidationResult validate(final ValidationRequest validationRequest) {
        this.file = new File(validationRequest.path);
        if (!this.file.exists()) {
            this.file = null;
            return new ValidationResult(0, false);
        }
        if (this.file.length() == 0L) {
            return new ValidationResult(0, false);
        }
        final int duration;
        try {
            // Resetting first lets the player accept a new data source whatever state an earlier
            // use left it in.
            validationRequest.player.reset();
            this.sleepIfNeeded(validationRequest.useDelay);
            validationRequest.player.setDataSource(validationRequest.path);
            this.sleepIfNeeded(validationRequest.useDelay);
            validationRequest.player.prepare();
            this.sleepIfNeeded(validationRequest.useDelay);
            duration = validationRequest.player.getDuration();
        }
        catch (Exception ex) {
            ex.getMessage();
            this.file = null;
            final ValidationResult validationResult = new ValidationResult();
            // failed separates a player error from a file that was simply absent or empty, which
            // also give valid false and duration 0.
            validationResult.failed = true;
            validationResult.valid = false;
            validationResult.duration = 0;
            return validationResult;
        }
        boolean valid = true;
        if (duration == 0) {
            valid = false;
        }
        if (!valid) {
            Log.w("AudioFileValidator", "File prepared: '" + validationRequest.path + "' but is empty !!!");
        }
        this.file = null;
        return new ValidationResult(duration, valid);
    }
    
    /**
     * One validation call's input: the path, the player to prepare it with, and whether to pause
     * between steps.
     */
    public static final class ValidationRequest
    {
        public String path;
        public MediaPlayer player;
        public boolean useDelay;
    }
}
