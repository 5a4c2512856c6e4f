package com.drabedex.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.drabedex.preference.v3.DialogPreference;

import app.dialog.DialogViewListener;

/**
 * Preference holding a text, edited in a dialog. The text is shown as the summary and stored as a
 * string under the key; an edit confirmed in the dialog is also reported to the change listener.
 */
public class EditTextPreference extends DialogPreference implements DialogViewListener
{
    public String text;
    public EditText editText;

    public EditTextPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setDialogLayoutResource(R.layout.preference_dialog_edittext);
        setDialogBuildListener(this);
    }

    @Override
    public final void onViewCreated(View view)
    {
        editText = (EditText) view.findViewById(R.id.preference_edtText);
    }

    /**
     * Every showing starts from the stored text, so a cancelled edit is not shown again.
     */
    @Override
    public final void onViewShown(View view)
    {
        editText.setText(text);
        if (text != null)
            editText.setSelection(text.length());
        editText.requestFocus();
    }

    @Override
    public void onDialogClosed(boolean positiveResult)
    {
        if (positiveResult)
        {
            setText(editText.getText().toString());
            if (onPreferenceChangedListener != null)
                onPreferenceChangedListener.onSharedPreferenceChanged(sharedPreferences, key);
        }
    }

    public String getText()
    {
        return text;
    }

    /**
     * Stores the text under the key and shows it as the summary, without reporting it.
     */
    public void setText(String text)
    {
        this.text = text;
        if (isKeyValid())
            sharedPreferences.edit().putString(getKey(), text).apply();
        setSummary(text);
    }
}
