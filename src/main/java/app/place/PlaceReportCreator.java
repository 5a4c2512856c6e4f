/*
 * Rebuilds a PlaceReport from a Parcel laid out as a header followed by tagged fields.
 * validateHeader gives the end position, and the loop reads one field header at a time until it
 * reaches that position. It dispatches on the field id, so the field order in the parcel does not
 * matter. Unknown ids are skipped, and fields that are missing keep 0 or null.
 */
package app.place;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.places.PlaceReport;

import parcel.ParcelUtils;

public final class PlaceReportCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int end = ParcelUtils.validateHeader(parcel);
        int versionCode = 0;
        String placeId = null;
        String tag = null;
        String source = null;
        // Each pass consumes one whole field, either through a typed read or through skipField,
        // which keeps dataPosition on a field boundary.
        while (parcel.dataPosition() < end) {
            final int header = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            switch ((char) header) {
                // Skipping unknown ids lets a parcel that carries extra fields still decode.
                default: {
                    ParcelUtils.skipField(header, parcel);
                    break;
                }
                case 1: {
                    versionCode = ParcelUtils.readInt(header, parcel);
                    break;
                }
                case 4: {
                    source = ParcelUtils.readString(header, parcel);
                    break;
                }
                case 3: {
                    tag = ParcelUtils.readString(header, parcel);
                    break;
                }
                case 2: {
                    placeId = ParcelUtils.readString(header, parcel);
                    break;
                }
            }
        }
        // Checks that reading ended at the recorded end position before the object is built.
        ParcelUtils.ensureAtEnd(end, parcel);
        return new PlaceReport(versionCode, placeId, tag, source);
    }

    @Override
    public final Object[] newArray(final int n) {
        return new PlaceReport[n];
    }
}
