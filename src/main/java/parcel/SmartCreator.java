package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabedex.utils.system.android.parcelable.SmartParcelable;

/**
 * A creator that can also read within an existing ParcelContext.
 */
public interface SmartCreator<T extends SmartParcelable> extends Parcelable.ClassLoaderCreator<T> {
    T readFromParcel(Parcel source, ParcelContext context);
}
