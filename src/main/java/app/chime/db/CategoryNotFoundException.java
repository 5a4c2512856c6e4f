package app.chime.db;

/**
 * Thrown when no category row has the requested id. The message is the localized not-found text.
 */
public class CategoryNotFoundException extends Exception {
    public CategoryNotFoundException(String message) {
        super(message);
    }
}
