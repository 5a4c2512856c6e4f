/*
 * Saved view state that carries an array of long values across recreation on top of the base
 * AbsSavedState. The array is written as its length followed by its contents and read back in the
 * same order.
 */
package com.drabedex.preference.v3;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

public class NextCalendarDaysPreference$SavedState extends AbsSavedState
{
    public final long[] longValues;

    @TargetApi(Build.VERSION_CODES.N)
    public NextCalendarDaysPreference$SavedState(Parcel in, final ClassLoader loader)
    {
        super(in, loader);
        // Sized from the stored length first, since readLongArray fills a preallocated array of
        // matching size.
        longValues = new long[in.readInt()];
        in.readLongArray(longValues);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeInt(longValues.length);
        dest.writeLongArray(longValues);
    }

    /**
     * Both overloads read the superclass state with this class's own class loader.
     */
    public static final Parcelable.ClassLoaderCreator<NextCalendarDaysPreference$SavedState> CREATOR = new Parcelable.ClassLoaderCreator<NextCalendarDaysPreference$SavedState>()
    {
        public NextCalendarDaysPreference$SavedState createFromParcel(Parcel in)
        {
            return new NextCalendarDaysPreference$SavedState(in, NextCalendarDaysPreference$SavedState.class.getClassLoader());
        }

        public NextCalendarDaysPreference$SavedState createFromParcel(Parcel in, ClassLoader loader)
        {
            return new NextCalendarDaysPreference$SavedState(in, NextCalendarDaysPreference$SavedState.class.getClassLoader());
        }

        public NextCalendarDaysPreference$SavedState[] newArray(int size)
        {
            return new NextCalendarDaysPreference$SavedState[size];
        }
    };
}
