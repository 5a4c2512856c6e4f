/*
 * Rebuilds a Status from a Parcel. It reads field headers until the end position from readHeader
 * and dispatches on the id in each header's low 16 bits. Field 1 is the status code, 2 the
 * message, 3 a PendingIntent, 4 a ConnectionResult and 1000 the version code. Fields may come in
 * any order, unknown ids are skipped, and a repeated id overwrites the earlier value. Absent
 * fields stay at 0 or null.
 */
package playservices;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

import i7.ParcelUtils;

public final class StatusCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelUtils.readHeader(parcel);
        PendingIntent pendingIntent = null;
        ConnectionResult connectionResult = null;
        String message = null;
        int versionCode = 0;
        int code = 0;
        while (parcel.dataPosition() < end) {
            int position = parcel.readInt();
            char c = (char) position;
            if (c == 1) {
                code = ParcelUtils.readInt(position, parcel);
            } else if (c == 2) {
                message = ParcelUtils.readString(position, parcel);
            } else if (c == 3) {
                pendingIntent = ParcelUtils.readParcelable(parcel, position, PendingIntent.CREATOR);
            } else if (c != 4) {
                if (c != 1000) {
                    ParcelUtils.skipField(position, parcel);
                } else {
                    versionCode = ParcelUtils.readInt(position, parcel);
                }
            } else {
                connectionResult = ParcelUtils.readParcelable(parcel, position, ConnectionResult.CREATOR);
            }
        }
        // Confirms that reading stopped exactly at the end position before the Status is built.
        ParcelUtils.ensureAtEnd(end, parcel);
        return new Status(versionCode, code, message, pendingIntent, connectionResult);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Status[size];
    }
}
