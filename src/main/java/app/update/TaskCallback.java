/*
 * Receives a task's outcome: either its text result or a bare failure notice.
 */
package app.update;

public interface TaskCallback
{

    void onSuccess(final String message);

    void onFailure();
}
