package playservices;

import com.google.android.gms.common.api.Status;

/**
 * The message joins the status code and message with ": ", writing a null message as empty text.
 */
public class StatusException extends Exception {
    public StatusException(Status status) {
        super(status.getStatusCode() + ": " + (status.getStatusMessage() == null ? "" : status.getStatusMessage()));
    }
}
