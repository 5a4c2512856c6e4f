/*
 * Builds and shows a material-styled Android dialog with a title, an optional subtitle, a message,
 * an optional inflated or caller-supplied content view and up to three text buttons, then reports
 * which button closed it. Callers set the public fields and call show. show resets result to
 * negative, builds the Dialog once through buildDialog, and shows it. The button click listeners
 * write result and call onDismiss. onDismiss and onKey pass the outcome to dismissListener or to
 * the fragment behind legacyListener, and the dismissed flag stops onDismiss from reporting again
 * once it or onKey has run. Fields that buildDialog reads must be set before the first build,
 * because the built Dialog is cached.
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
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog2.BaseDialogFragment;
import app.dialog2.PositiveListener;
import app.res2.Attributes;
import app.res2.Dimensions;
import app.res2.LayoutResources;
import app.res2.ViewIds;

public final class CustomDialog implements
        DialogInterface.OnClickListener,
        DialogInterface.OnDismissListener,
        DialogInterface.OnKeyListener
{
    public CharSequence positiveText;
    /**
     * Holds the DialogInterface BUTTON_* constant of the latest choice. show resets it to
     * BUTTON_NEGATIVE, so a dismissal without a button press reports a negative outcome.
     */
    public int result;
    /**
     * When true, a list-type content view gets no bottom padding in the title-only layout.
     */
    public boolean noListBottomPadding;
    public CharSequence title;
    public CharSequence subtitle;
    public CharSequence message;
    public CharSequence neutralText;
    public CharSequence negativeText;
    /**
     * buildDialog overwrites this with the view it actually places in the dialog, or with null
     * when neither layoutResId nor customView is set, so a value assigned before building is not
     * used.
     */
    public View contentView;
    /**
     * Layout resource to inflate as content; when nonzero it takes precedence over customView.
     */
    public int layoutResId;
    /**
     * When true, a list-type content view gets zero left and right padding in the title-only
     * layout.
     */
    public boolean noSidePadding;

    public DialogViewListener viewListener;
    public DismissListener dismissListener;
    /**
     * When this is set, it must be a PositiveListener; onDismiss and onKey cast it without
     * checking.
     */
    public ClickListener legacyListener;

    public final Context context;
    public final DialogViews views = new DialogViews();

    /**
     * buildDialog reads these flags on the first build. neutralVisible also selects the
     * legacyListener branch in onDismiss and onKey, and dismissed keeps onDismiss from reporting
     * twice.
     */
    public boolean positiveVisible = true,
            negativeVisible = true,
            neutralVisible = false,
            panelBackgroundStyled = false,
            compactTitle = false,
            matchWidth = false,
            dismissed = false;

    public Dialog dialog;
    public TextView titleView;
    public TextView subtitleView;
    /**
     * Caller-supplied content, used only when layoutResId is 0; it is detached from any current
     * parent before being added.
     */
    public View customView;

    /**
     * Sets the positive and negative labels to the platform OK and Cancel strings; the context is
     * kept for inflation, resources and the Dialog itself.
     */
    public CustomDialog(Context context)
    {
        this.context = context;
        this.positiveText = context.getString(android.R.string.ok);
        this.negativeText = context.getString(android.R.string.cancel);
    }

    /**
     * Walks the view tree depth-first and returns true at the first ListView or RecyclerView found
     * at any depth; non-ViewGroup leaves and null give false. buildDialog uses it to send
     * scrolling content to the list container.
     */
    public static boolean containsListView(View v)
    {
        if(v instanceof ListView)
        {
            return true;
        }
        if(v instanceof RecyclerView)
        {
            return true;
        }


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
     * Later calls return the cached Dialog unchanged, so fields changed afterwards appear only
     * through updateMessage or setSubtitle.
     */
    public final Dialog buildDialog() //Creates the dialog on first call
    {
        if(dialog == null)
        {
            final Context context = this.context;
            dialog = new Dialog(this.context);
            // The no-title feature has to be requested before setContentView, because the platform
            // rejects feature requests once content is set; the layout's own title view is used
            // instead.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(LayoutResources.drabedex_custom_dialog_material);

            if(matchWidth)
            {
                // With matchWidth, the window spans the screen width while its height wraps the
                // content.
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }

            titleView = (TextView) dialog.findViewById(ViewIds.drabedexDialog_alertTitle);
            titleView.setText(title);

            subtitleView = (TextView) dialog.findViewById(ViewIds.drabedexDialog_alertSubtitle);
            subtitleView.setText(subtitle);
            // An empty or null subtitle collapses the view so it takes no space.
            if(TextUtils.isEmpty(subtitle))
                subtitleView.setVisibility(View.GONE);
            else
                subtitleView.setVisibility(View.VISIBLE);

            views.titleContainer = (ViewGroup) dialog.findViewById(ViewIds.drabedexDialog_layTitleContainer);
            ViewGroup titleButtons = (ViewGroup) dialog.findViewById(ViewIds.drabedexDialog_drabedexDialog_layTitleButtons);


            // This must run after dialog is assigned, because updateMessage returns early while
            // dialog is null.
            updateMessage();

            views.positiveButton = (TextView) dialog.findViewById(ViewIds.drabedexDialog_btnPositive);
            views.positiveButton.setText(this.positiveText);
            // Each click listener keeps this instance, sets result and calls onDismiss itself.
            views.positiveButton.setOnClickListener(new PositiveClickListener(this));
            views.positiveButton.setVisibility(positiveVisible ? View.VISIBLE : View.GONE);

            views.negativeButton = (TextView) dialog.findViewById(ViewIds.drabedexDialog_btnNegative);
            views.negativeButton.setText(this.negativeText);
            views.negativeButton.setOnClickListener(new NegativeClickListener(this));
            views.negativeButton.setVisibility(negativeVisible ? View.VISIBLE : View.GONE);

            views.neutralButton = (TextView) dialog.findViewById(ViewIds.drabedexDialog_btnNeutral);
            views.neutralButton.setText(neutralText);
            views.neutralButton.setOnClickListener(new NeutralClickListener(this));
            // The neutral button shows only when neutralVisible is set and neutralText is
            // non-empty, while the button panel check below looks at neutralVisible alone.
            views.neutralButton.setVisibility(neutralVisible && !TextUtils.isEmpty(neutralText) ? View.VISIBLE : View.GONE);

            views.neutralImageButton = (ImageButton) dialog.findViewById(ViewIds.drabedexDialog_btnNeutralImage);


            boolean addedToAdditionalMessagePanel = false,
                    addedToListView = false;

            // A nonzero layoutResId wins, and each build inflates a fresh view with no parent.
            View customView = null;
            if(layoutResId != 0)
            {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                customView = inflater.inflate(layoutResId, null);
            }
            else
            {
                if(this.customView != null)
                {
                    // A view can have only one parent, so addView below would throw if the view
                    // were still attached elsewhere.
                    if(this.customView.getParent() != null)
                    {
                        ((ViewGroup) this.customView.getParent()).removeView(this.customView);
                    }

                    customView = this.customView;
                }
            }
            this.contentView = customView;

            views.additionalMessageContainer = (ViewGroup) dialog.findViewById(ViewIds.drabedexDialog_additionalMessageViewContainer);
            views.customListContainer = (ViewGroup) dialog.findViewById(ViewIds.drabedexDialog_layCustomListViewContainer);
            views.messageContainer = (ViewGroup) dialog.findViewById(ViewIds.drabedexDialog_layMessageContainer);


            // Content holding a ListView or RecyclerView anywhere goes into the list container and
            // hides the message container. Any other view goes into the additional message
            // container and hides the list container.
            if(contentView != null)
            {
                if(containsListView(contentView) == false)
                {
                    views.additionalMessageContainer.setVisibility(View.VISIBLE);
                    views.additionalMessageContainer.removeAllViews();
                    views.additionalMessageContainer.addView(contentView);
                    views.customListContainer.setVisibility(View.GONE);
                    addedToAdditionalMessagePanel = true;
                }
                else
                {
                    views.customListContainer.setVisibility(View.VISIBLE);
                    views.customListContainer.removeAllViews();
                    views.customListContainer.addView(contentView);
                    addedToListView = true;

                    views.messageContainer.setVisibility(View.GONE);
                }

            }
            else
            {
                // With no content view, both content containers collapse, and the message
                // container collapses too when message is empty.
                views.customListContainer.setVisibility(View.GONE);
                views.additionalMessageContainer.setVisibility(View.GONE);

                if(TextUtils.isEmpty(message))
                {
                    views.messageContainer.setVisibility(View.GONE);
                }
            }

            // The whole button panel is hidden only when all three visibility flags are false.
            if (!positiveVisible && !negativeVisible && !neutralVisible)
            {
                dialog.findViewById(ViewIds.drabedexDialog_buttonPanel).setVisibility(View.GONE);
            }

            views.buttonPanel = (LinearLayout) dialog.findViewById(ViewIds.drabedexDialog_buttonPanelContainer);


            // If any label is wider than 100 dp, the panel becomes a vertical stack. Its children
            // are removed and re-added as positive, neutral, negative, then the image button, so
            // this order holds whatever the layout file says.
            if(isTextLong(views.positiveButton) || isTextLong(views.neutralButton) || isTextLong(views.negativeButton))
            {
                views.buttonPanel.setOrientation(LinearLayout.VERTICAL);

                views.buttonPanel.removeAllViews();
                // Within the stack, a label that wraps to more than one line or is wider than 240
                // dp is aligned to the end edge.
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


            if(panelBackgroundStyled)
            {
                applyPanelBackground(dialog.findViewById(ViewIds.drabedexDialog_buttonPanel));
            }

            // A compact title gets the same themed background as the button panel.
            if(compactTitle)
            {
                applyPanelBackground(views.titleContainer);
            }


            // getDimension returns pixels for the current density, which are truncated to int
            // here.
            int dialogPadding = (int) context.getResources().getDimension(Dimensions.drabedex_dialogPadding_material);


            // Padding depends on which of title and message are non-empty; when both are empty, no
            // branch runs and the layout's own padding stays.
            if(TextUtils.isEmpty(message) && !TextUtils.isEmpty(title)) //Tylko tytuł
            {
                if(addedToAdditionalMessagePanel == false && addedToListView == false) //Nie ma widoku
                {
                    // With a title and no content below it, the title is padded on every side.
                    views.titleContainer.setPadding(dialogPadding, dialogPadding, dialogPadding, dialogPadding);
                }
                else if(addedToAdditionalMessagePanel || addedToListView)
                {
                    int titleMessagePadding = (int) context.getResources().getDimension(Dimensions.drabedex_dialogTitleMessagePadding);

                    // A compact title keeps its bottom padding; otherwise its bottom is 0 and the
                    // gap comes from the content's top padding.
                    if(compactTitle)
                    {
                        views.titleContainer.setPadding(dialogPadding, dialogPadding, dialogPadding, dialogPadding);
                    }
                    else
                    {
                        views.titleContainer.setPadding(dialogPadding, dialogPadding, dialogPadding, 0);
                    }

                    if(addedToListView)
                    {
                        // Example: with dialogPadding 24, titleMessagePadding 8, both no-padding
                        // flags false and compactTitle false, the list container gets 24, 8, 24,
                        // 24 (left, top, right, bottom).
                        final int bottomPadding = noListBottomPadding ? 0 : dialogPadding;
                        final int p = noSidePadding ? 0 : dialogPadding;
                        if(compactTitle)
                        {
                            views.customListContainer.setPadding(p, 0, p, bottomPadding);
                        }
                        else
                        {
                            views.customListContainer.setPadding(p, titleMessagePadding, p, bottomPadding);
                        }
                    }
                    else
                    {
                        // For a non-list view, this padding goes on the message container, not on
                        // the additional message container that holds the view.
                        views.messageContainer.setPadding(dialogPadding, titleMessagePadding, dialogPadding, dialogPadding);
                    }
                }
            }
            else if(!TextUtils.isEmpty(message) && TextUtils.isEmpty(title)) //Tylko wiadomość
            {
                // With only a message, the title container is hidden and the message gets full
                // padding.
                views.titleContainer.setVisibility(View.GONE);
                views.messageContainer.setPadding(dialogPadding, dialogPadding, dialogPadding, dialogPadding);
            }
            else if(!TextUtils.isEmpty(message) && !TextUtils.isEmpty(title)) //Tytuł i wiadomość
            {
                int titleMessagePadding = (int) context.getResources().getDimension(Dimensions.drabedex_dialogTitleMessagePadding);
                if(compactTitle)
                {
                    views.titleContainer.setPadding(dialogPadding, dialogPadding, dialogPadding, dialogPadding);
                }
                else
                {
                    views.titleContainer.setPadding(dialogPadding, dialogPadding, dialogPadding, 0);
                }
                views.messageContainer.setPadding(dialogPadding, titleMessagePadding, dialogPadding, dialogPadding);
            }

            // Back key presses go to onKey; the dismiss listener is attached later, in show.
            dialog.setOnKeyListener(this);
            // onViewCreated runs once per build, after the view is attached and padded.
            if(contentView != null && viewListener != null)
            {
                viewListener.onViewCreated(contentView);
            }
        }

        return dialog;
    }

    /**
     * Reads buttonsPanelBackground from the context theme and sets it as v's background, recycling
     * the TypedArray first. Any exception, including one from a null v, is printed and swallowed.
     */
    public final void applyPanelBackground(View v)
    {
        try
        {
            int[] attrs = { Attributes.buttonsPanelBackground };
            final TypedArray ta = context.getTheme().obtainStyledAttributes(attrs);

            int drawableFromTheme = ta.getResourceId(0, 0);
            Drawable drawable = ta.getDrawable(0);
            ta.recycle();

            v.setBackgroundDrawable(drawable);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Measures the label's single-line width with the button's paint and converts pixels to dp by
     * dividing by densityDpi / 160. Example: at 480 dpi the ratio is 3, so a 360 px label is 120
     * dp and counts as long.
     */
    public final boolean isTextLong(TextView btn)
    {
        if(btn.getText() == null && btn.getText().length() == 0)
            return false;


        float lengths = btn.getPaint().measureText(btn.getText().toString());
        float pixelRatio = (float)context.getResources().getDisplayMetrics().densityDpi / 160f;

        float dp = lengths / pixelRatio;

        return dp > 100;
    }

    /**
     * Uses the same measurement with a 240 dp threshold, so at 480 dpi a label must be wider than
     * 720 px.
     */
    public final boolean isTextVeryLong(TextView btn)
    {
        if(btn.getText() == null && btn.getText().length() == 0)
            return false;


        float lengths = btn.getPaint().measureText(btn.getText().toString());
        float pixelRatio = (float)context.getResources().getDisplayMetrics().densityDpi / 160f;

        float dp = lengths / pixelRatio;

        return dp > 240;
    }

    /**
     * Copies message into the built message view and can be called again after building to change
     * the text; before the first build it does nothing.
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

        // An empty message hides only this text view; buildDialog sets the surrounding container's
        // visibility.
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /**
     * Stores the subtitle for the next build and, if the view already exists, updates its text and
     * visibility at once.
     */
    public final void setSubtitle(String sub)
    {
        this.subtitle = sub;
        if(subtitleView != null)
        {
            subtitleView.setText(sub);
            if(TextUtils.isEmpty(this.subtitle))
                subtitleView.setVisibility(View.GONE);
            else
                subtitleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets dismissed and result so a reused instance reports a fresh outcome. It then builds or
     * reuses the Dialog, restores saved state, calls onViewShown, and attaches this as dismiss
     * listener before showing.
     */
    public final void show(Bundle savedState)
    {
        dismissed = false;
        result = DialogInterface.BUTTON_NEGATIVE;
        buildDialog();

        if(savedState != null)
            dialog.onRestoreInstanceState(savedState);
        if(contentView != null && viewListener != null)
            viewListener.onViewShown(contentView);
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    /**
     * Holds layout views found by buildDialog; every field is null until the first build.
     */
    public final class DialogViews
    {
        public ViewGroup customListContainer;
        public LinearLayout buttonPanel;
        public ViewGroup additionalMessageContainer;
        public ViewGroup messageContainer;
        public ViewGroup titleContainer;

        public TextView positiveButton;
        public TextView neutralButton;
        public TextView negativeButton;

        public ImageButton neutralImageButton;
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
     * Reports result once per show. With neutralVisible and a legacyListener, the owning fragment
     * gets the raw constant, so neutral can be told apart. Otherwise dismissListener gets only
     * true for positive and false for anything else, and failing that the fragment gets the raw
     * constant. The click listeners call this directly after dismiss and the Dialog may call it
     * again, so the flag set at the end turns the later call into a no-op.
     */
    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        if (!dismissed)
        {
            if(neutralVisible && legacyListener != null)
            {
                BaseDialogFragment fragment = ((PositiveListener) legacyListener).owner;
                fragment.resultListener.onDialogAction(result, fragment);
            }
            else if (dismissListener != null)
                dismissListener.onResult(result == DialogInterface.BUTTON_POSITIVE);
            else if(legacyListener != null)
            {
                BaseDialogFragment fragment = ((PositiveListener) legacyListener).owner;
                fragment.resultListener.onDialogAction(result, fragment);
            }
        }
        dismissed = true;
    }

    /**
     * Handles only the back key. It reports a negative outcome with the same listener priority as
     * onDismiss, marks the dialog dismissed so a following onDismiss stays silent, dismisses it
     * and consumes the key. Other keys return false and keep default handling.
     */
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        if (KeyEvent.KEYCODE_BACK == keyCode)
        {
            if(neutralVisible && legacyListener != null)
            {
                BaseDialogFragment fragment = ((PositiveListener) legacyListener).owner;
                fragment.resultListener.onDialogAction(DialogInterface.BUTTON_NEGATIVE, fragment);
            }
            else if (dismissListener != null)
                dismissListener.onResult(false);
            else if(legacyListener != null)
            {
                BaseDialogFragment fragment = ((PositiveListener) legacyListener).owner;
                fragment.resultListener.onDialogAction(DialogInterface.BUTTON_NEGATIVE, fragment);
            }

            dismissed = true;
            this.dialog.dismiss();
            return true;
        }
        return false;
    }
}
