/*
 * Shows a message dialog built from a Params parcelable and reports the outcome as a DialogResult.
 * onCreate applies the cancelable setting. onCreateDialog copies the title, message, button texts
 * and visibility flags into a DialogBuilder. Button presses arrive through DialogCallback as
 * POSITIVE or NEGATIVE, and a cancel is delivered as CANCEL.
 */
package com.drabedex.utils.system.android.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.drabedex.utils.system.android.parcelable.BaseParcelable;
import com.drabedex.utils.system.android.parcelable.ParcelField;
import com.drabedex.view.DialogBuilder;
import com.drabedex.view.DialogCallback;

public final class MessageDialog extends BaseDialog<MessageDialog.Params, DialogResult> {
    /**
     * Defaults: buttons hidden, title shown, dialog cancelable.
     */
    public static class Params extends BaseParcelable {
        @ParcelField
        String title;
        @ParcelField
        String message;
        @ParcelField
        String positiveButton;
        @ParcelField
        String negativeButton;
        @ParcelField
        public boolean showButtons = false;
        @ParcelField
        boolean showTitle = true;
        @ParcelField
        boolean cancelable = true;
    }

    protected static String titleKey = "KEY_Title";
    protected static String messageKey = "KEY_Message";
    protected static String showNegativeButtonKey = "KEY_ShowNegativeButton";

    private DialogBuilder dialog;

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        deliverResult(DialogResult.CANCEL);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // When cancelable is false, back presses and outside touches do not cancel the dialog, so
        // onCancel is not reached that way.
        setCancelable(params.cancelable);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new DialogBuilder(getActivity());
        dialog.showTitle = params.showTitle;
        dialog.showButtons = params.showButtons;
        // Empty strings leave the builder's own button texts, title and message in place.
        if (!TextUtils.isEmpty(params.positiveButton)) {
            dialog.positiveButtonText = params.positiveButton;
        }
        if (!TextUtils.isEmpty(params.negativeButton)) {
            dialog.negativeButtonText = params.negativeButton;
        }
        if (!TextUtils.isEmpty(params.title)) {
            dialog.setTitle(params.title);
        }
        if (!TextUtils.isEmpty(params.message)) {
            dialog.message = params.message;
        }
        dialog.callback = new DialogCallback() {
            @Override
            public void onResult(boolean positive) {
                MessageDialog.this.deliverResult(positive ? DialogResult.POSITIVE : DialogResult.NEGATIVE);
            }
        };
        // The builder is created with a null bundle.
        return dialog.create((Bundle) null);
    }
}
