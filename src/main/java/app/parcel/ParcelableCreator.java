/*
 * Rebuilds a SmartParcelable of one fixed class from a Parcel. Each create path makes a
 * ParcelContext, with or without a class loader, and hands it to readFromParcel, which builds the
 * object and lets ParcelableHelper fill its @ParcelField fields.
 */
package app.parcel;

import android.os.Parcel;

import com.drabedex.utils.system.android.parcelable.ParcelableHelper;
import com.drabedex.utils.system.android.parcelable.SmartParcelable;

import java.lang.reflect.Array;

import parcel.ParcelContext;
import parcel.SmartCreator;

/**
 * CREATOR for a BaseParcelable subclass: makes an instance with the no-argument constructor and
 * reads its @ParcelField fields.
 */
public class ParcelableCreator<T extends SmartParcelable> implements SmartCreator<T> {
    public final Class<T> type;

    public ParcelableCreator(Class<T> type) {
        this.type = type;
    }

    @Override
    public T readFromParcel(Parcel source, ParcelContext context) {
        T instance;
        try {
            // Needs an accessible no-argument constructor; any failure, including one thrown
            // inside that constructor, becomes a RuntimeException naming the class.
            instance = type.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Can't create " + type.getName(), e);
        }
        ParcelableHelper.readFields(instance, source, context, ParcelField.class);
        return instance;
    }

    @Override
    public T createFromParcel(Parcel source) {
        return readFromParcel(source, new ParcelContext());
    }

    @Override
    public T createFromParcel(Parcel source, ClassLoader loader) {
        return readFromParcel(source, new ParcelContext(loader));
    }

    @Override
    public T[] newArray(int size) {
        // Array.newInstance returns an array whose runtime type is the concrete class, so it can
        // be used where that array type is expected.
        return (T[]) Array.newInstance(type, size);
    }
}
