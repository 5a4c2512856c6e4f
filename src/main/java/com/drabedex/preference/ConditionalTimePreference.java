/*
 * A time preference built on TimePreferenceV2 that also handles clicks. Its saved state adds a
 * checked flag, an enabled flag, and a start and end hour and minute, packed into the nested
 * SavedState parcel. On restore, only a state of exactly that class is unwrapped; anything else
 * goes straight to the parent.
 */
package com.drabedex.preference;

import android.annotation.TargetApi;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.customview.view.AbsSavedState;

// Stub: most members only throw.
public final class ConditionalTimePreference extends TimePreferenceV2 implements View.OnClickListener {

    @Override
    public final void onRestoreInstanceState(Parcelable parcelable) {
        // The test uses exact class equality, not instanceof. A null, a foreign Parcelable or a
        // subclass's state goes to the parent untouched.
        if (parcelable == null || !parcelable.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(parcelable);
            return;
        }
        SavedState savedState = (SavedState) parcelable;
        // The parent gets back the state it wrapped, so its own restore sees its own format.
        super.onRestoreInstanceState(savedState.getSuperState());
        throw null;
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable parcelableOnSaveInstanceState = super.onSaveInstanceState();
        new SavedState(parcelableOnSaveInstanceState);
        throw null;
    }

    public interface OnConditionChangedListener {
    }

    public static class SavedState extends AbsSavedState {
        /**
         * Both creator overloads ignore any loader passed in and use this class's loader to read
         * the super state.
         */
        public static final Parcelable.ClassLoaderCreator<SavedState> CREATOR = new Parcelable.ClassLoaderCreator<SavedState>() {
            @Override
            public final SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel, SavedState.class.getClassLoader());
            }

            @Override
            public final SavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
                return new SavedState(parcel, SavedState.class.getClassLoader());
            }

            @Override
            public final SavedState[] newArray(int i) {
                return new SavedState[i];
            }
        };
        public boolean enabled;
        public int endHour;
        public int endMinute;
        public int hour;
        public int minute;
        public boolean timeChecked;

        /**
         * Reads the fields after the super state, in exactly the order writeToParcel writes them.
         * Booleans travel as 1 or 0, so any other int reads as false.
         */
        @TargetApi(24)
        public SavedState(Parcel parcel, ClassLoader classLoader) {
            super(parcel, classLoader);
            this.timeChecked = parcel.readInt() == 1;
            this.enabled = parcel.readInt() == 1;
            this.hour = parcel.readInt();
            this.minute = parcel.readInt();
            this.endHour = parcel.readInt();
            this.endMinute = parcel.readInt();
        }

        /**
         * Wraps the parent's state. The own fields start at their defaults, false and 0, until
         * they are assigned.
         */
        public SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        @Override
        public final void writeToParcel(Parcel parcel, int i) {
            // The super state goes first, to match the super constructor's read in the parcel
            // constructor. Reordering any of these writes misaligns every later read.
            parcel.writeParcelable(getSuperState(), i);
            parcel.writeInt(this.timeChecked ? 1 : 0);
            parcel.writeInt(this.enabled ? 1 : 0);
            parcel.writeInt(this.hour);
            parcel.writeInt(this.minute);
            parcel.writeInt(this.endHour);
            parcel.writeInt(this.endMinute);
        }
    }

    @Override
    public final void onClick(View view) {
        throw null;
    }

    @Override
    public void setEnabled(boolean z) {
        throw null;
    }

    public void setOnConditionChangedListener(OnConditionChangedListener onConditionChangedListener) {
    }

    public void setTimeChecked(boolean z) {
        throw null;
    }

    /**
     * Passes a null context and null attributes to the parent constructor.
     */
    protected ConditionalTimePreference() {
        super(null, null);
    }
}
