package validation;

/**
 * The outcome of checking a sound file: its duration in milliseconds, whether it can be played and
 * whether the player failed while checking it.
 */
public final class ValidationResult {
    public int duration;
    public boolean valid;
    public boolean failed;

    public ValidationResult() {
    }

    public ValidationResult(int duration, boolean valid) {
        this.duration = duration;
        this.valid = valid;
    }
}
