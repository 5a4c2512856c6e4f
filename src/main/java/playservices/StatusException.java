package playservices;

import com.google.android.gms.common.api.Status;

/**
 * The message joins two status fields with ": ", writing null as empty text.
 */
public class StatusException extends Exception {
    public StatusException(Status status) {
        super(status.d + ": " + (status.e == null ? "" : status.e));
    }
}
