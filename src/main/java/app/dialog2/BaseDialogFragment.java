/*
 * Base class for dialog fragments that build a CustomDialog from their arguments and public fields
 * and report button results to the hosting activity. The lifecycle fixes the order: onAttach
 * captures the activity as the DialogActionListener, onCreate reads the flags and texts from the
 * arguments, and onCreateDialog copies them into a new CustomDialog. It then attaches a listener
 * that routes results back through resultListener. Subclasses and callers can set the public
 * fields before the dialog is built; the title and message are read from the arguments again at
 * build time.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.dialog.CustomDialog;

public abstract class BaseDialogFragment extends DialogFragment
{
    /**
     * Copied into the builder's panelBackgroundStyled in onCreateDialog; it is not passed to
     * setCanceledOnTouchOutside here.
     */
    public boolean cancelOnTouchOutside;
    /**
     * Set in onAttach; CancelListener calls it, so it must be non-null before the dialog reports a
     * result.
     */
    public DialogActionListener resultListener;
    public String title;
    public String message;
    public String negativeText;
    public String positiveText;
    public CustomDialog builder;
    /**
     * Defaults apply when the arguments lack the matching KEY_Show* entry; for example, no
     * KEY_ShowNeutralButton keeps the neutral button hidden.
     */
    public boolean showNegativeButton = true;
    public boolean showNeutralButton = false;
    
    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Title and message come from the arguments again here, so any direct assignment to these
        // fields is replaced whenever arguments exist, even if a key is absent (getString then
        // yields null).
        if (this.getArguments() != null) {
            this.title = this.getArguments().getString("KEY_Title");
            this.message = this.getArguments().getString("KEY_Message");
        }
        this.builder = new CustomDialog(this.getActivity());
        // Each visibility flag goes both into the builder field and onto the button view, if the
        // view already exists; a null view is skipped and only the builder field carries the flag.
        this.builder.negativeVisible = this.showNegativeButton;
        final View negativeButton = this.builder.views.negativeButton;
        if (negativeButton != null) {
            negativeButton.setVisibility(this.showNegativeButton ? View.VISIBLE : View.GONE);
        }
        this.builder.neutralVisible = this.showNeutralButton;
        final View neutralButton = this.builder.views.neutralButton;
        if (neutralButton != null) {
            neutralButton.setVisibility(this.showNeutralButton ? View.VISIBLE : View.GONE);
        }
        this.builder.panelBackgroundStyled = this.cancelOnTouchOutside;
        // Texts are copied only when non-empty, so a null or "" field leaves the builder's own
        // text in place.
        if (!TextUtils.isEmpty((CharSequence)this.negativeText)) {
            this.builder.negativeText = this.negativeText;
        }
        if (!TextUtils.isEmpty((CharSequence)this.positiveText)) {
            this.builder.positiveText = this.positiveText;
            final TextView positiveButton = this.builder.views.positiveButton;
            if (positiveButton != null) {
                positiveButton.setText(this.positiveText);
            }
        }
        if (!TextUtils.isEmpty((CharSequence)null)) {
            this.builder.neutralText = null;
        }
        if (!TextUtils.isEmpty((CharSequence)this.title)) {
            this.builder.title = this.title;
            final TextView titleView = this.builder.titleView;
            if (titleView != null) {
                titleView.setText(this.title);
            }
        }
        if (!TextUtils.isEmpty((CharSequence)this.message)) {
            this.builder.message = this.message;
            this.builder.updateMessage();
        }
        // With the neutral button shown, only the PositiveListener is installed; otherwise the
        // CancelListener forwards the dismiss result to resultListener.onDialogButton.
        if (this.showNeutralButton) {
            this.builder.legacyListener = new PositiveListener(this);
        }
        else {
            this.builder.dismissListener = new CancelListener(this);
        }
        return this.builder.buildDialog();
    }
    
    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement DialogActionListener; the rethrown exception names
            // the fragment tag so the failing dialog can be identified.
            this.resultListener = (DialogActionListener)activity;
        }
        catch (ClassCastException ex) {
            throw new ClassCastException(activity.toString() + " must implement OnDialogResultListener for dialog tag: " + this.getTag());
        }
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        // Reading happens before super.onCreate, so the fields already hold the argument values
        // when the fragment's own creation runs.
        if (this.getArguments() != null) {
            this.title = this.getArguments().getString("KEY_Title");
            this.message = this.getArguments().getString("KEY_Message");
            if (this.getArguments().containsKey("KEY_ShowNegativeButton")) {
                this.showNegativeButton = this.getArguments().getBoolean("KEY_ShowNegativeButton");
            }
            if (this.getArguments().containsKey("KEY_ShowNeutralButton")) {
                this.showNeutralButton = this.getArguments().getBoolean("KEY_ShowNeutralButton");
            }
        }
        super.onCreate(bundle);
    }
}
