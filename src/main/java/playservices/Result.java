/*
 * Any outcome that can report its Status.
 */
package playservices;

import com.google.android.gms.common.api.Status;

public interface Result {

    Status getStatus();
}
