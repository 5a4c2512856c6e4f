package com.drabedex.view.progressable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashSet;

/**
 * Shows a progress view over its content while any owner is registered in progressOwners. The
 * first child is the content; the progress view (a spinner with a text below) is added after it.
 */
public class ProgressableLayout extends FrameLayout {
    public final HashSet<Object> progressOwners = new HashSet<>();
    public View progressView;
    public View contentView;
    public TextView progressText;
    /**
     * When set, the content is hidden while progress shows.
     */
    public boolean hideContentOnProgress = true;
    /**
     * The visibility the content takes while hidden.
     */
    public int hiddenContentVisibility = View.INVISIBLE;

    public ProgressableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout progress = new LinearLayout(context);
        progress.setOrientation(LinearLayout.VERTICAL);
        progress.setGravity(Gravity.CENTER);
        progress.addView(new ProgressBar(context), new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        progressText = new TextView(context);
        progressText.setGravity(Gravity.CENTER);
        progress.addView(progressText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        progress.setVisibility(View.GONE);
        progressView = progress;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        addView(progressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setContentVisible(boolean visible) {
        if (contentView != null) {
            contentView.setVisibility(visible ? View.VISIBLE : hiddenContentVisibility);
        }
    }
}
