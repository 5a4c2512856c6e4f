/*
 * Deprecated builder for a material-styled dialog with MaterialButton labels; it creates a new
 * Dialog on every create call instead of caching one. show resets dismissed and calls create.
 * create resets result to negative, places the content view, sets padding, restores saved state,
 * and attaches this as key and dismiss listener. Outcomes reach only dismissListener, as a boolean
 * that is true for the positive button, and the dismissed flag keeps onDismiss and onKey from
 * reporting twice. The subtitle and neutral button always end up hidden.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import app.res2.Attributes;
import app.res2.Dimensions;
import app.res2.LayoutResources;
import app.res2.ViewIds;

@Deprecated
public final class LegacyDialog implements
        android.content.DialogInterface.OnClickListener,
        android.content.DialogInterface.OnDismissListener,
        android.content.DialogInterface.OnKeyListener
{
    public CharSequence positiveText;
    public CharSequence title;
    public CharSequence message;
    public int layoutResId;
    public int result;
    /**
     * When true, a list-type content view gets zero side padding in the title-only layout.
     */
    public boolean matchListWidth;

    public ViewCreatedListener viewListener;
    public DismissListener dismissListener;

    public final Context context;
    /**
     * Fixed at construction to the platform Cancel string; unlike positiveText, it has no setter.
     */
    public final String negativeText;
    public final LegacyViews views = new LegacyViews();

    /**
     * adjustInputMode makes create set a soft input mode on the window; dismissed guards against a
     * second report.
     */
    public boolean positiveVisible = true,
            negativeVisible = true,
            neutralVisible = false,
            panelBackgroundStyled = false,
            adjustInputMode = false,
            dismissed = false;

    public Dialog dialog;
    /**
     * Used as content only when layoutResId is 0.
     */
    public View customView;
    public android.widget.TextView titleView;
    public android.widget.TextView subtitleView;

    public LegacyDialog(Context context)
    {
        this.context = context;
        this.positiveText = context.getString(android.R.string.ok);
        this.negativeText = context.getString(android.R.string.cancel);
    }

    /**
     * Depth-first search for a ListView or RecyclerView anywhere under v; create uses it to choose
     * between the list container and the additional message container.
     */
    public static boolean containsListView(View v)
    {
        if(v instanceof ListView)
            return true;
        if(v instanceof RecyclerView)
            return true;


        if(v instanceof ViewGroup)
        {
            ViewGroup vg = (ViewGroup) v;
            for(int i=0; i<vg.getChildCount(); i++)
            {
                if(containsListView(vg.getChildAt(i)))
                    return true;
            }
        }
        return false;
    }


    /**
     * Builds a new Dialog on every call and replaces the dialog field, so the views and titleView
     * now point at the new instance. result is reset to BUTTON_NEGATIVE, so a dismissal without a
     * button press reports false.
     */
    public final Dialog create(Bundle savedState)
    {
        result = DialogInterface.BUTTON_NEGATIVE;
        final Context context = this.context;
        dialog = new Dialog(this.context);
        // This must come before setContentView, because the platform rejects feature requests once
        // content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(LayoutResources.drabedex_custom_dialog_material);

        titleView = (TextView) dialog.findViewById(ViewIds.drabedexDialog_alertTitle);
        titleView.setText(title);

        subtitleView = (android.widget.TextView) dialog.findViewById(ViewIds.drabedexDialog_alertSubtitle);
        subtitleView.setText(null);
        if (TextUtils.isEmpty(null))
            subtitleView.setVisibility(View.GONE);
        else
            subtitleView.setVisibility(View.VISIBLE);

        views.titleContainer = (ViewGroup) dialog.findViewById(ViewIds.drabedexDialog_layTitleContainer);
        views.titleButtons = (ViewGroup) dialog.findViewById(ViewIds.drabedexDialog_drabedexDialog_layTitleButtons);


        // This must run after dialog is assigned, because updateMessage does nothing while dialog
        // is null.
        updateMessage();

        views.positiveButton = (MaterialButton) dialog.findViewById(ViewIds.drabedexDialog_btnPositive);
        views.positiveButton.setText(this.positiveText);
        views.positiveButton.setOnClickListener(new PositiveButtonListener(this));
        views.positiveButton.setVisibility(positiveVisible ? View.VISIBLE : View.GONE);

        views.negativeButton = (MaterialButton) dialog.findViewById(ViewIds.drabedexDialog_btnNegative);
        views.negativeButton.setText(this.negativeText);
        views.negativeButton.setOnClickListener(new NegativeButtonListener(this));
        views.negativeButton.setVisibility(negativeVisible ? View.VISIBLE : View.GONE);

        views.neutralButton = (MaterialButton) dialog.findViewById(ViewIds.drabedexDialog_btnNeutral);
        views.neutralButton.setText(null);

        views.neutralButton.setOnClickListener(new NeutralButtonListener(this));
        views.neutralButton.setVisibility(neutralVisible && !TextUtils.isEmpty(null) ? View.VISIBLE : View.GONE);

        views.neutralImageButton = (ImageButton) dialog.findViewById(ViewIds.drabedexDialog_btnNeutralImage);


        boolean addedToAdditionalMessagePanel = false,
                addedToListView = false;

        View customView = null;
        // A nonzero layoutResId wins; otherwise customView is detached from any old parent, since
        // a view can have only one.
        if(layoutResId != 0)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            customView = inflater.inflate(layoutResId, null);
        }
        else
        {
            if(this.customView != null)
            {
                if(this.customView.getParent() != null)
                {
                    ((ViewGroup) this.customView.getParent()).removeView(this.customView);
                }

                customView = this.customView;
            }
        }

        views.additionalMessageContainer = (ViewGroup) dialog.findViewById(ViewIds.drabedexDialog_additionalMessageViewContainer);
        views.customListContainer = (ViewGroup) dialog.findViewById(ViewIds.drabedexDialog_layCustomListViewContainer);
        views.messageContainer = (ViewGroup) dialog.findViewById(ViewIds.drabedexDialog_layMessageContainer);


        if(customView != null)
        {
            // onViewCreated runs before the view is added to a container or padded.
            if(viewListener != null)
                viewListener.onViewCreated(customView);

            // Scrolling content goes into the list container and hides the message container; any
            // other view goes into the additional message container.
            if(containsListView(customView) == false)
            {
                views.additionalMessageContainer.setVisibility(View.VISIBLE);
                views.additionalMessageContainer.removeAllViews();
                views.additionalMessageContainer.addView(customView);
                views.customListContainer.setVisibility(View.GONE);
                addedToAdditionalMessagePanel = true;
            }
            else
            {
                views.customListContainer.setVisibility(View.VISIBLE);
                views.customListContainer.removeAllViews();
                views.customListContainer.addView(customView);
                addedToListView = true;

                views.messageContainer.setVisibility(View.GONE);
            }

        }
        else
        {
            views.customListContainer.setVisibility(View.GONE);
            views.additionalMessageContainer.setVisibility(View.GONE);

            if(TextUtils.isEmpty(message))
            {
                views.messageContainer.setVisibility(View.GONE);
            }
        }

        // The button panel is hidden only when all three visibility flags are false.
        if (!positiveVisible && !negativeVisible && !neutralVisible)
        {
            dialog.findViewById(ViewIds.drabedexDialog_buttonPanel).setVisibility(View.GONE);
        }

        views.buttonPanel = (LinearLayout) dialog.findViewById(ViewIds.drabedexDialog_buttonPanelContainer);


        // If any label is wider than 100 dp, the panel becomes a vertical stack re-added in the
        // fixed order positive, neutral, negative, image button; multi-line or very long labels
        // align to the end edge.
        if(isTextLong(views.positiveButton) || isTextLong(views.neutralButton) || isTextLong(views.negativeButton))
        {
            views.buttonPanel.setOrientation(LinearLayout.VERTICAL);

            views.buttonPanel.removeAllViews();
            if(views.positiveButton.getLineCount() > 1 || isTextVeryLong(views.positiveButton))
                views.positiveButton.setGravity(Gravity.END|Gravity.CENTER_VERTICAL);
            views.buttonPanel.addView(views.positiveButton);

            if(views.neutralButton.getLineCount() > 1 || isTextVeryLong(views.neutralButton))
                views.neutralButton.setGravity(Gravity.END|Gravity.CENTER_VERTICAL);
            views.buttonPanel.addView(views.neutralButton);

            if(views.negativeButton.getLineCount() > 1 || isTextVeryLong(views.negativeButton))
                views.negativeButton.setGravity(Gravity.END|Gravity.CENTER_VERTICAL);
            views.buttonPanel.addView(views.negativeButton);

            views.buttonPanel.addView(views.neutralImageButton);
        }


        // Applies the theme's buttonsPanelBackground to the button panel; any exception is printed
        // and swallowed.
        if(panelBackgroundStyled)
        {
            View buttonPanel = dialog.findViewById(ViewIds.drabedexDialog_buttonPanel);
            try
            {
                int[] attrs = { Attributes.buttonsPanelBackground };
                final TypedArray ta = context.getTheme().obtainStyledAttributes(attrs);

                int drawableFromTheme = ta.getResourceId(0, 0);
                Drawable drawable = ta.getDrawable(0);
                ta.recycle();

                buttonPanel.setBackgroundDrawable(drawable);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }



        int dialogPadding = (int) context.getResources().getDimension(Dimensions.drabedex_dialogPadding_material);


        // When title and message are both empty, no branch runs and the layout's default padding
        // stays.
        if(TextUtils.isEmpty(message) && !TextUtils.isEmpty(title)) //Tylko tytuł
        {
            if(addedToAdditionalMessagePanel == false && addedToListView == false) //Nie ma widoku
            {
                views.titleContainer.setPadding(dialogPadding, dialogPadding, dialogPadding, dialogPadding);
            }
            else if(addedToAdditionalMessagePanel || addedToListView)
            {
                int titleMessagePadding = (int) context.getResources().getDimension(Dimensions.drabedex_dialogTitleMessagePadding);
                views.titleContainer.setPadding(dialogPadding, dialogPadding, dialogPadding, 0);

                if(addedToListView)
                {
                    // Example: dialogPadding 24 and titleMessagePadding 8 give 0, 8, 0, 24 with
                    // matchListWidth and 24, 8, 24, 24 without it.
                    if(matchListWidth)
                        views.customListContainer.setPadding(0, titleMessagePadding, 0, dialogPadding);
                    else
                        views.customListContainer.setPadding(dialogPadding, titleMessagePadding, dialogPadding, dialogPadding);

                }
                else
                {
                    views.messageContainer.setPadding(dialogPadding, titleMessagePadding, dialogPadding, dialogPadding);
                }
            }
        }
        else if(!TextUtils.isEmpty(message) && TextUtils.isEmpty(title)) //Tylko wiadomość
        {
            views.titleContainer.setVisibility(View.GONE);
            views.messageContainer.setPadding(dialogPadding, dialogPadding, dialogPadding, dialogPadding);
        }
        else if(!TextUtils.isEmpty(message) && !TextUtils.isEmpty(title)) //Tytuł i wiadomość
        {
            int titleMessagePadding = (int) context.getResources().getDimension(Dimensions.drabedex_dialogTitleMessagePadding);
            views.titleContainer.setPadding(dialogPadding, dialogPadding, dialogPadding, 0);
            views.messageContainer.setPadding(dialogPadding, titleMessagePadding, dialogPadding, dialogPadding);
        }

        dialog.setOnKeyListener(this);

        // State is restored after every view is in place and before the dialog is shown.
        if(savedState != null)
        {
            dialog.onRestoreInstanceState(savedState);
        }

        if(adjustInputMode)
            dialog.getWindow().setSoftInputMode(37);

        // The dismiss listener is attached here, so every Dialog built by create routes its
        // dismissal to onDismiss.
        dialog.setOnDismissListener(this);

        return dialog;
    }

    /**
     * Width in dp is the measured pixels divided by densityDpi / 160, and anything above 100 dp is
     * long; for example, 330 px at 480 dpi is 110 dp.
     */
    public final boolean isTextLong(MaterialButton btn)
    {
        if(btn.getText() == null && btn.getText().length() == 0)
            return false;


        float lengths = btn.getPaint().measureText(btn.getText().toString());
        float pixelRatio = (float)context.getResources().getDisplayMetrics().densityDpi / 160f;

        float dp = lengths / pixelRatio;

        return dp > 100;
    }

    /**
     * Threshold is 240 dp; at 160 dpi the ratio is 1, so pixels equal dp.
     */
    public final boolean isTextVeryLong(MaterialButton btn)
    {
        if(btn.getText() == null && btn.getText().length() == 0)
            return false;


        float lengths = btn.getPaint().measureText(btn.getText().toString());
        float pixelRatio = (float)context.getResources().getDisplayMetrics().densityDpi / 160f;

        float dp = lengths / pixelRatio;

        return dp > 240;
    }

    /**
     * Returns false before the first create as well as after the dialog is hidden.
     */
    public final boolean isShowing()
    {
        return (dialog != null) && dialog.isShowing();
    }

    /**
     * Refreshes the built message view; it can be called after create to change the text and does
     * nothing before it.
     */
    public final void updateMessage()
    {
        if(dialog == null)
            return;

        TextView tvMessage = (TextView) dialog.findViewById(ViewIds.drabedexDialog_message);
        tvMessage.setText(message);


        if(!TextUtils.isEmpty(message) && (message.toString().contains("http://") || message.toString().contains("https://")))
            tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        else if(!TextUtils.isEmpty(message) && message instanceof Spanned)
        {
            Spanned s = (Spanned)message;
            URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);

            if(spans != null && spans.length > 0)
                tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        }

        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /**
     * Stores the label for the next create and updates the current button if one has been built.
     */
    public final void setPositiveText(CharSequence text)
    {
        this.positiveText = text;

        if(views.positiveButton != null)
            views.positiveButton.setText(text);
    }

    /**
     * Stores the title for the next create and updates the current title view if one exists.
     */
    public final void setTitle(CharSequence title)
    {
        this.title = title;

        if(titleView != null)
            titleView.setText(title);
    }

    /**
     * Each show builds a fresh Dialog through create and resets dismissed, so a reused instance
     * reports again.
     */
    public final void show(Bundle savedState)
    {
        dismissed = false;
        create(savedState);
        dialog.show();
    }


    /**
     * View references filled by create; they point at the most recently built Dialog and are null
     * before the first create.
     */
    public final class LegacyViews
    {
        public LinearLayout buttonPanel;

        public ViewGroup additionalMessageContainer,
                titleButtons,
                titleContainer ,
                customListContainer,
                messageContainer;

        public MaterialButton positiveButton,
                neutralButton;

        public ImageButton neutralImageButton;

        public MaterialButton negativeButton;
    }


    /**
     * Records the platform button constant without dismissing; onDismiss reports it later.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        result = which;
    }



    /**
     * Reports once, with true only when result is BUTTON_POSITIVE; onKey sets dismissed first, so
     * a back press is not reported again here.
     */
    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        if (!dismissed)
        {
            if (dismissListener != null)
                dismissListener.onResult(result == DialogInterface.BUTTON_POSITIVE);
        }
        dismissed = true;
    }

    /**
     * The back key reports false unless an outcome was already reported, marks the dialog
     * dismissed, dismisses it and consumes the event; other keys return false.
     */
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        if (KeyEvent.KEYCODE_BACK == keyCode)
        {
            if (!dismissed && dismissListener != null)
                dismissListener.onResult(false);
            dismissed = true;

            this.dialog.dismiss();
            return true;
        }
        return false;
    }
}
