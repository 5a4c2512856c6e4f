/*
 * A poll view that, on construction, inflates the multiple-selection poll layout with itself as
 * the parent and attaches the result, so the layout's children become this view's children.
 * bindViews can then look them up by id.
 */
package com.drabedex.utils.poll.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import poll.BasePollView;
import res.PollIds;
import res.PollLayouts;

public class PollMultipleSelectionView extends BasePollView {
    public PollMultipleSelectionView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(PollLayouts.cxpoll_view_poll_multiple, this);
    }

    @Override
    public final void bindViews() {
        TextView textView = (TextView) findViewById(PollIds.poll_txtQuestion);
        // Always fails with a NullPointerException.
        throw null;
    }

}
