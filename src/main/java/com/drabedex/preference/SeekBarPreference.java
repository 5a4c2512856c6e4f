package com.drabedex.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.SeekBar;

/**
 * Preference row with a seek bar under its title, for a position from 0 to 100. The summary shows
 * the position followed by valuesSummary (for example "80%"). A position the user drags to is
 * stored as an int under the key and reported to the change listener when the drag ends.
 */
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener
{
    public int position;
    public String valuesSummary = "";
    public final SeekBar seekBar;

    public SeekBarPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.preference_widget_seekbar, innerLayout, true);
        seekBar = (SeekBar) findViewById(R.id.preference_seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        // The row itself does nothing on a tap; the bar takes the input.
        setPreferenceAsClickable(false);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        if (fromUser)
        {
            position = progress;
            updateSummary();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        position = seekBar.getProgress();
        if (isKeyValid())
            sharedPreferences.edit().putInt(getKey(), position).apply();
        updateSummary();
        if (onPreferenceChangedListener != null)
            onPreferenceChangedListener.onSharedPreferenceChanged(sharedPreferences, key);
    }

    public int getPosition()
    {
        return position;
    }

    /**
     * Moves the bar and the summary to the position without storing or reporting it.
     */
    public void setPosition(int position)
    {
        this.position = position;
        seekBar.setProgress(position);
        updateSummary();
    }

    /**
     * Text shown after the number in the summary.
     */
    public void setValuesSummary(String valuesSummary)
    {
        this.valuesSummary = valuesSummary;
        updateSummary();
    }

    @Override
    public void setEnabled(boolean value)
    {
        super.setEnabled(value);
        seekBar.setEnabled(value);
    }

    public final void updateSummary()
    {
        setSummary(position + (valuesSummary != null ? valuesSummary : ""));
    }
}
