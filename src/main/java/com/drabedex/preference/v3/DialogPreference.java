/*
 * Holds one CustomDialog per preference, created in the constructor, and the setters store the
 * layout, extra view, message, button text and view listener on it. A click shows the dialog
 * unless it is already showing, and the dialog reports back to this class as its dismiss listener.
 * Instance state is wrapped in SavedState only while the dialog is showing, recording that fact
 * together with the dialog's own bundle, so that a subclass can reopen the dialog on restore.
 */
package com.drabedex.preference.v3;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.customview.view.AbsSavedState;

import com.drabedex.preference.Preference;

import app.dialog.CustomDialog;
import app.dialog.DialogViewListener;
import app.dialog.DismissListener;

/**
 * Base for preferences that open a CustomDialog on click. Dialog results arrive through
 * onResult and go to onDialogClosed, and the preference title is mirrored into the dialog.
 */
public abstract class DialogPreference extends Preference
        implements
        DismissListener
{
    public final CustomDialog customDialog;
    public String positiveButtonText;
    /**
     * Not read in this class; subclasses set it when they reopen the dialog during restore.
     */
    public boolean showDialogOnRestore = false;

    public DialogPreference(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        customDialog = new CustomDialog(getContext());
        String title = getTitle();
        customDialog.title = title;
        TextView titleView = customDialog.titleView;
        // The title view is updated only when it exists, and the stored title covers the other
        // case.
        if (titleView != null)
            titleView.setText(title);
        customDialog.dismissListener = this;
    }

    @Override
    public final void onResult(boolean positiveResult)
    {
        onDialogClosed(positiveResult);
    }

    public abstract void onDialogClosed(boolean positiveResult);

    public CustomDialog getCustomDialog()
    {
        return customDialog;
    }

    @Override
    public final void onPreferenceClick()
    {
        Dialog dialog = customDialog.dialog;
        // Prevents a second show while the dialog is up. Passing null gives no saved state,
        // whereas the restore path passes the saved bundle.
        if (dialog == null || !dialog.isShowing())
            customDialog.show(null);
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable)
    {
        // Only this class's exact SavedState is unwrapped; a plain parent state goes straight up.
        if (parcelable == null || !parcelable.getClass().equals(SavedState.class))
        {
            super.onRestoreInstanceState(parcelable);
            return;
        }
        SavedState savedstate = (SavedState) parcelable;
        parcelable = savedstate.getSuperState();
        super.onRestoreInstanceState(parcelable);
    }

    @Override
    public Parcelable onSaveInstanceState()
    {
        Parcelable parcelable = super.onSaveInstanceState();
        // Wrapping happens only while the dialog is showing, so a closed dialog saves the parent
        // state unchanged and restore sees no SavedState.
        if (customDialog == null || customDialog.dialog == null || !customDialog.dialog
                .isShowing())
            return parcelable;
        SavedState savedstate = new SavedState(parcelable);
        savedstate.dialogShowing = true;
        // The dialog's own bundle, which a subclass later hands back to customDialog.show on
        // restore.
        savedstate.dialogState = customDialog.dialog.onSaveInstanceState();
        return savedstate;
    }

    public void setAdditionalView(View view)
    {
        customDialog.customView = view;
    }

    public void setDialogBuildListener(DialogViewListener listener)
    {
        customDialog.viewListener = listener;
    }

    public void setDialogLayoutResource(int layoutId)
    {
        customDialog.layoutResId = layoutId;
    }

    public void setDialogMessage(CharSequence message)
    {
        customDialog.message = message;
        customDialog.updateMessage();
    }

    public void setOnDialogClosedListener(DismissListener dismissListener)
    {
    }

    public void setPositiveButtonText(String buttonText)
    {
        positiveButtonText = buttonText;
        customDialog.positiveText = buttonText;
        // positiveText on the dialog is stored in every case, and the button view is set only when
        // it has already been built.
        TextView positiveButton = customDialog.views.positiveButton;
        if (positiveButton != null)
            positiveButton.setText(buttonText);
    }

    @Override
    public void setTitle(int resourceId)
    {
        super.setTitle(resourceId);
        // Relies on super.setTitle having updated the preference's titleView; an empty result
        // leaves the dialog title unchanged.
        if (TextUtils.isEmpty(titleView.getText()))
            return;
        String title = customDialog.context.getString(resourceId);
        customDialog.title = title;
        TextView dialogTitleView = customDialog.titleView;
        if (dialogTitleView != null)
            dialogTitleView.setText(title);
    }

    @Override
    public void setTitle(String title)
    {
        super.setTitle(title);
        // An empty or null title updates the preference but leaves the dialog title as it was.
        if (TextUtils.isEmpty(title))
            return;
        customDialog.title = title;
        TextView dialogTitleView = customDialog.titleView;
        if (dialogTitleView != null)
            dialogTitleView.setText(title);
    }

    public final static class SavedState extends AbsSavedState
    {

        public static final ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>()
        {
            public final SavedState createFromParcel(Parcel parcel)
            {
                return new SavedState(parcel, SavedState.class.getClassLoader());
            }

            public final SavedState createFromParcel(Parcel parcel, ClassLoader classloader)
            {
                return new SavedState(parcel, SavedState.class.getClassLoader());
            }

            public final SavedState[] newArray(int i)
            {
                return new SavedState[i];
            }

        };
        public boolean dialogShowing;
        public Bundle dialogState;

        public SavedState(Parcelable parcelable)
        {
            super(parcelable);
        }

        @TargetApi(24)
        public SavedState(Parcel parcel, ClassLoader classloader)
        {
            super(parcel, classloader);
            // The read order mirrors writeToParcel: the super state through the AbsSavedState
            // constructor, then the flag as 1 or 0, then the bundle.
            dialogShowing = parcel.readInt() == 1;
            dialogState = parcel.readBundle(SavedState.class.getClassLoader());
        }

        @Override
        public final void writeToParcel(Parcel parcel, int i)
        {
            parcel.writeParcelable(getSuperState(), i);
            parcel.writeInt(dialogShowing ? 1 : 0);
            parcel.writeBundle(dialogState);
        }
    }
}
