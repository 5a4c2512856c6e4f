package x5;

/**
 * A value of an imported chime file that is missing or out of range. The message names the value
 * and is shown in the import result.
 */
public class ChimeParseException extends Exception {
    public ChimeParseException(String message) {
        super(message);
    }
}
