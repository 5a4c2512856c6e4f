/*
 * A preference that opens a LegacyDialog when clicked and hands the dialog's outcome to the
 * subclass through onDialogResult. The constructor makes this object the dialog's dismiss
 * listener, so onResult forwards each close as a boolean. The title, message, button text, layout
 * and custom view setters write straight into the single dialog helper. If the dialog is open
 * during a state save, the dialog's own bundle is saved, and the dialog is reopened with it after
 * restore.
 */
package com.drabedex.preference;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.customview.view.AbsSavedState;

import app.dialog.DismissListener;
import app.dialog.LegacyDialog;
import app.dialog.OnDialogBuildListener;
import app.dialog.ViewCreatedListener;

@Deprecated
public abstract class DialogPreference extends Preference implements DismissListener {
    public boolean dialogShown = false;
    /**
     * Initialized after the parent constructor returns and before the constructor body sets its
     * title and listener.
     */
    public final LegacyDialog dialogHelper = new LegacyDialog(getContext());
    public String positiveButtonText;

    public DialogPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.dialogHelper.setTitle(getTitle());
        // Registering itself here is what routes dialog closing to onResult.
        this.dialogHelper.dismissListener = this;
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        // Only an exact SavedState is unwrapped. A state saved with no open dialog is the parent's
        // own, and it goes to super here.
        if (parcelable == null || !parcelable.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(parcelable);
            return;
        }
        SavedState savedState = (SavedState) parcelable;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Posted, so that a subclass which reopens the dialog itself after restoring its own
        // fields does so first.
        if (savedState.dialogShowing) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Checking again inside the runnable means a dialog that was already reopened
                    // is not shown a second time.
                    if (!dialogHelper.isShowing()) {
                        dialogHelper.show(savedState.dialogState);
                    }
                }
            });
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcelableOnSaveInstanceState = super.onSaveInstanceState();
        LegacyDialog legacyDialog = this.dialogHelper;
        // With no open dialog, the parent's state is returned unwrapped, so nothing is reopened on
        // restore.
        if (legacyDialog == null || !legacyDialog.isShowing()) {
            return parcelableOnSaveInstanceState;
        }
        SavedState savedState = new SavedState(parcelableOnSaveInstanceState);
        savedState.dialogShowing = true;
        Dialog dialog = this.dialogHelper.dialog;
        if (dialog != null) {
            // dialogState stays null when the helper has no Dialog object. Restore then passes
            // null to show, as onPreferenceClick does.
            savedState.dialogState = dialog.onSaveInstanceState();
        }
        return savedState;
    }

    @Override
    public void setTitle(int i) {
        super.setTitle(i);
        // The title view's text is tested after the parent has set it. If that text is empty, the
        // dialog title is left unchanged.
        if (TextUtils.isEmpty(this.titleView.getText())) {
            return;
        }
        // The resource id is resolved through the helper's own context.
        this.dialogHelper.setTitle(this.dialogHelper.context.getString(i));
    }

    @Override
    public void setTitle(String str) {
        super.setTitle(str);
        // A null or empty string leaves the dialog title unchanged.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        this.dialogHelper.setTitle(str);
    }

    public static final class SavedState extends AbsSavedState {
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
        public boolean dialogShowing;
        public Bundle dialogState;

        @TargetApi(24)
        public SavedState(Parcel parcel, ClassLoader classLoader) {
            super(parcel, classLoader);
            // Reads in the order writeToParcel writes: super state, the flag as 1 or 0, then the
            // bundle.
            this.dialogShowing = parcel.readInt() == 1;
            // The bundle is read with this class's loader, whatever loader was passed in.
            this.dialogState = parcel.readBundle(SavedState.class.getClassLoader());
        }

        public SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        @Override
        public final void writeToParcel(Parcel parcel, int i) {
            parcel.writeParcelable(getSuperState(), i);
            parcel.writeInt(this.dialogShowing ? 1 : 0);
            parcel.writeBundle(this.dialogState);
        }
    }

    @Override
    public final void onPreferenceClick() {
        LegacyDialog legacyDialog = this.dialogHelper;
        // A click while the dialog is showing does nothing, so repeated clicks never stack
        // dialogs.
        if (legacyDialog.isShowing()) {
            return;
        }
        legacyDialog.show(null);
    }

    @Override
    public final void onResult(boolean z) {
        // Reached on each dialog close, through the dismiss listener registered in the
        // constructor.
        onDialogResult(z);
    }

    public void setAdditionalView(View view) {
        this.dialogHelper.customView = view;
    }

    public void setDialogLayoutResource(int i) {
        this.dialogHelper.layoutResId = i;
    }

    public void setDialogMessage(CharSequence charSequence) {
        LegacyDialog legacyDialog = this.dialogHelper;
        legacyDialog.message = charSequence;
        legacyDialog.updateMessage();
    }

    public void setOnBindDialogViewListener(ViewCreatedListener viewCreatedListener) {
        this.dialogHelper.viewListener = viewCreatedListener;
    }

    public void setOnDialogBuildListener(OnDialogBuildListener onDialogBuildListener) {
    }

    public void setOnDialogClosedListener(DismissListener dismissListener) {
    }

    public void setPositiveButtonText(String str) {
        this.positiveButtonText = str;
        // Kept in the field and passed on to the helper's positive button.
        this.dialogHelper.setPositiveText(str);
    }

    public abstract void onDialogResult(boolean z);
}
