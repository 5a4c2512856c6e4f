/*
 * Rebuilds a Scope from a Parcel by walking its fields until the end position given by the header.
 * Field 1 is the version code and field 2 the scope URI. Unknown fields are skipped, and absent
 * ones stay at 0 or null.
 */
package playservices;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

import i7.ParcelUtils;

public final class ScopeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelUtils.readHeader(parcel);
        String scopeUri = null;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int position = parcel.readInt();
            // The cast keeps only the low 16 bits of the field header, and those bits carry the
            // field id.
            char c = (char) position;
            if (c == 1) {
                versionCode = ParcelUtils.readInt(position, parcel);
            } else if (c != 2) {
                ParcelUtils.skipField(position, parcel);
            } else {
                scopeUri = ParcelUtils.readString(position, parcel);
            }
        }
        ParcelUtils.ensureAtEnd(end, parcel);
        return new Scope(versionCode, scopeUri);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Scope[size];
    }
}
