/*
 * An ArrayList that parcels itself in the size, class-name and items format of
 * ParcelableHelper.writeCollection. CREATOR reads it back with ParcelableHelper.readArrayList and
 * wraps the items in a new ParcelableArrayList.
 */
package com.drabedex.utils.system.android.parcelable;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Collection;

import parcel.ParcelContext;
import parcel.SmartCreator;

public class ParcelableArrayList<E> extends ArrayList<E> implements ParcelableCollection<E> {

    public static final SmartCreator<ParcelableArrayList> CREATOR = new SmartCreator<ParcelableArrayList>() {
        @Override
        public final ParcelableArrayList[] newArray(int size) {
            return new ParcelableArrayList[size];
        }

        @Override
        public final ParcelableArrayList readFromParcel(Parcel source, ParcelContext context) {
            try {
                ArrayList items = ParcelableHelper.readArrayList(source, context);
                return new ParcelableArrayList(items);
            } catch (Exception e) {
                // The stack trace is printed before the exception is rethrown wrapped.
                e.printStackTrace();
                // Any read failure is rethrown as a RuntimeException with the cause attached.
                throw new RuntimeException(e);
            }
        }

        @Override
        public final ParcelableArrayList createFromParcel(Parcel source) {
            // A fresh ParcelContext is made for each top-level read, so back-references resolve
            // only within this one parcel.
            return readFromParcel(source, new ParcelContext());
        }

        @Override
        public final ParcelableArrayList createFromParcel(Parcel source, ClassLoader loader) {
            // The supplied loader goes into the context, so element classes named in the parcel
            // are loaded through it.
            return readFromParcel(source, new ParcelContext(loader));
        }

    };

    public ParcelableArrayList() {
        super();
    }

    public ParcelableArrayList(Collection collection) {
        super(collection);
    }

    @Override
    public final int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Without a context, any SmartParcelable elements receive a null context in their
        // writeWithContext.
        ParcelableHelper.writeCollection(dest, this, null);
    }

    @Override
    public final void writeWithContext(Parcel dest, ParcelContext context) {
        ParcelableHelper.writeCollection(dest, this, context);
    }
}
