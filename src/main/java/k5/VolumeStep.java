package k5;

/**
 * One step of a volume ramp: the stream volume level and the player gain in percent.
 */
public final class VolumeStep {
    public int level;
    public int percent;
}
