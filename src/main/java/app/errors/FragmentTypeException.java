package app.errors;

/**
 * Thrown by FragmentRouter.checkFragmentType when the shown fragment is missing or of another type.
 */
public class FragmentTypeException extends Exception {
    public FragmentTypeException() {
        super("The shown fragment has another type");
    }
}
