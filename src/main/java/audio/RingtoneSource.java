package audio;

/**
 * The MediaStore table a sound row comes from.
 */
public enum RingtoneSource {
    INTERNAL, EXTERNAL
}
