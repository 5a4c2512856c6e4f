/*
 * A checked exception that pairs a failure message with the exception that caused it.
 */
package app.update;

public final class TaskException extends Exception
{

    public TaskException(final String s, final Throwable t) {
        super(s, t);
    }

}
