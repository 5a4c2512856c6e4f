/*
 * Saved state holding two strings, a value and a default value, parcelled after the nested super
 * state; writeString and readString also carry null. The only constructor reads from a Parcel, so
 * instances come from CREATOR, and both of its create paths use this class's own loader.
 */
package com.drabedex.preference.v3;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

class EditTextPreference$SavedState extends AbsSavedState
{

    public final String value, defaultValue;

    public static final ClassLoaderCreator<EditTextPreference$SavedState> CREATOR = new ClassLoaderCreator<EditTextPreference$SavedState>() {
        public EditTextPreference$SavedState createFromParcel(Parcel parcel)
        {
            return new EditTextPreference$SavedState(parcel, EditTextPreference$SavedState.class.getClassLoader());
        }


        public EditTextPreference$SavedState createFromParcel(Parcel source, ClassLoader loader)
        {
            return new EditTextPreference$SavedState(source, EditTextPreference$SavedState.class.getClassLoader());
        }

        public EditTextPreference$SavedState[] newArray(int size)
        {
            return new EditTextPreference$SavedState[size];
        }

    };


    @TargetApi(Build.VERSION_CODES.N)
    public EditTextPreference$SavedState(Parcel parcel, ClassLoader loader)
    {
        super(parcel, loader);
        // The read order must stay value then defaultValue to match writeToParcel.
        value = parcel.readString();
        defaultValue = parcel.readString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        // super writes the nested super state, which the AbsSavedState constructor reads back
        // first.
        super.writeToParcel(parcel, i);
        parcel.writeString(value);
        parcel.writeString(defaultValue);
    }
}
