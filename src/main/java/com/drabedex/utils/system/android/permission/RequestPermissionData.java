/*
 * Carries a permission name and its request code across an Android Parcel, for example inside an
 * Intent or Bundle. writeToParcel writes the string and then the int, and CREATOR reads them back
 * in that same order, so both sides must change together.
 */
package com.drabedex.utils.system.android.permission;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestPermissionData implements Parcelable
{
    /**
     * Nazwa uprawnienia, które chcemy uzyskać
     */
    public String         permissionName;
    /**
     * Kod żądania, zwracany po wysłaniu żądania o przyznanie uprawnienia.
     */
    public int            requestCode;

    public RequestPermissionData(String permissionName, int requestCode)
    {
        this.permissionName = permissionName;
        this.requestCode    = requestCode;
    }

    /**
     * Leaves permissionName null and requestCode 0; CREATOR uses it and then fills both fields
     * from the parcel.
     */
    public RequestPermissionData()
    {
    }

    @Override
    public final int describeContents() {
        // Returns 0 because the parcel holds only a string and an int, with no file descriptors.
        return 0;
    }
    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(permissionName);
        dest.writeInt(requestCode);
    }
    public static final Parcelable.Creator<RequestPermissionData> CREATOR = new Parcelable.Creator() {
        public RequestPermissionData createFromParcel(Parcel in) {
            RequestPermissionData uuid = new RequestPermissionData();
            // Must read in the same order that writeToParcel writes (string, then int), or the
            // fields get misread.
            uuid.permissionName = in.readString();
            uuid.requestCode    = in.readInt();
            return uuid;
        }
        public RequestPermissionData[] newArray(int arg0) {
            // The array elements start out null, and Android fills them when it unparcels arrays.
            return new RequestPermissionData[arg0];
        }
    };
}
