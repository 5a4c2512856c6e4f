package com.drabedex.view.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view used for the messages of the battery warning dialog.
 */
public class TextViewExtended extends AppCompatTextView {

    public TextViewExtended(Context context) {
        super(context);
    }

    public TextViewExtended(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
