/*
 * Parcelable options for showing a fragment; pushToStack defaults to true, so callers must clear
 * it, as popFragment does, to avoid pushing the current fragment.
 */
package com.drabedex.android.app;

import app.parcel.ParcelField;
import app.parcel.ParcelableCreator;

import com.drabedex.utils.system.android.parcelable.BaseParcelable;

public class FragmentOptions extends BaseParcelable
{
    public static final ParcelableCreator CREATOR;

    static {
        CREATOR = new ParcelableCreator(FragmentOptions.class);
    }

    @ParcelField
    public boolean pushToStack;

    public FragmentOptions() {
        this.pushToStack = true;
    }
}
