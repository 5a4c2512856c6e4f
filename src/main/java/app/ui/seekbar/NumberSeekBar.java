/*
 * Composite control: a LinearLayout with a slider, decrement and increment image views, and title,
 * value and summary text. position is the slider index shared by every helper in this package. The
 * click listeners and repeat tasks change position and call slider.setProgress. That triggers
 * onProgressChanged, which reads the progress back into position and refreshes summaryView. Long
 * presses post the repeat tasks through handler, and the touch listeners remove them on release.
 * When hasValues is true, position indexes values and displayValues; otherwise the summary shows a
 * number with a singular or plural suffix.
 */
package app.ui.seekbar;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

public final class NumberSeekBar extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    public String singleValueSummary;
    public boolean addSummaryToZero;
    public String multipleValuesSummary;

    public ImageView decrement;
    public TextView titleView;
    public TextView valueView;
    public AppCompatSeekBar slider;
    public ImageView increment;
    public TextView summaryView;

    public int maxValue;
    /**
     * Slider index; the step listeners and repeat tasks keep it between 0 and maxValue.
     */
    public int position;

    public CharSequence[] values;
    public CharSequence[] displayValues;

    public boolean hasValues;

    /**
     * Milliseconds between repeated steps. Each repeat step lowers the delay by 2 until it reaches
     * 30, and releasing the press sets it back to 100.
     */
    public int incrementDelay;
    public int decrementDelay;
    public boolean incrementing;
    public boolean decrementing;

    public Handler handler;
    public RepeatIncrementTask incrementTask;
    public RepeatDecrementTask decrementTask;

    /**
     * When false, getPosition reports position + 1, so index 0 is shown as 1.
     */
    public boolean zeroBased;
    public boolean showSummary;

    public NumberSeekBar(Context context, AttributeSet attrs) {

        super(context, attrs);


    }

    public void setPosition(int pos) {
        // Assigned first so the value holds even before the slider exists.
        position = pos;
        if (slider != null) {
            // Going through 0 makes the slider redraw; the change callback may overwrite position meanwhile.
            slider.setMax(maxValue);
            slider.setProgress(pos);
            slider.setProgress(0);
            slider.setMax(maxValue);
            slider.setProgress(pos);
            slider.refreshDrawableState();
            position = pos;
        }
    }

    /**
     * Tries value as an exact entry of values, then as an integer; an index above maxValue, an
     * unparsable string or -1 becomes maxValue. Does nothing without values or with an empty
     * string. Example: values a, b, c with maxValue 1 gives index 2 for "c", clamped to 1; "x"
     * fails to parse and also gives 1.
     */
    public void setPositionValue(String value) {
        int tmp = -1;
        if (hasValues && !TextUtils.isEmpty(value)) {
            for (int i = 0; i < values.length; i++) {
                if (values[i].equals(value)) {
                    tmp = i;
                    break;
                }
            }

            if (tmp != -1) {
                if (tmp <= maxValue) {
                    setPosition(tmp);
                } else {
                    setPosition(maxValue);
                }
            } else {
                try {
                    tmp = Integer.parseInt(value);
                } catch (Exception e) {
                    tmp = -1;
                }
                if (tmp != -1 && tmp <= maxValue) {
                    setPosition(tmp);
                } else {
                    setPosition(maxValue);
                }
            }
        }
    }

    public void setValuesSummary(String summary) {
        this.singleValueSummary = summary;
        this.multipleValuesSummary = summary;
    }

    /**
     * With values, the raw index selects a display entry; otherwise getPosition applies the
     * zeroBased offset, so index 0 shows as 1 when zeroBased is false.
     */
    public String getSummaryText() {
        return formatSummary(hasValues ? position : getPosition());
    }

    /**
     * An in-range index with values returns its displayValues entry; any other value falls through
     * to numeric text. Example: 1 gives "1 " plus singleValueSummary, 3 gives "3 " plus
     * multipleValuesSummary, and 0 gives "0", or the singular suffix when addSummaryToZero is set.
     */
    public final String formatSummary(int value) {
        final String result;
        if (hasValues && value >= 0 && value <= maxValue) {
            result = displayValues[value].toString();
        } else if (value != 0) {
            if (value == 1) {
                result = value + " " + singleValueSummary;
            } else {
                result = value + " " + multipleValuesSummary;
            }
        } else {
            if (this.addSummaryToZero)
                result = value + " " + singleValueSummary;
            else
                result = Integer.toString(value);
        }

        return result;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (slider != null) {
            // Changing the max may move the progress, so the position is restored afterwards.
            int current = position;
            // Calls setMax only when the maximum actually differs.
            if (slider.getMax() != this.maxValue) {
                slider.setMax(this.maxValue);
            }
            position = current;
            slider.setProgress(current);
            slider.refreshDrawableState();
        }
    }

    public int getPosition() {
        if (!zeroBased) {
            return position + 1;
        }
        return position;
    }

    public String getPositionValue() {
        if (hasValues) {
            // The index is position, the same index setPositionValue gives a matching entry.
            return values[position].toString();
        }
        // Without values there is no string form, so callers get null.
        return null;
    }

    public void setSingleValueSummary(String singleValueSummary) {
        this.singleValueSummary = singleValueSummary;
    }

    public void setMultipleValuesSummary(String multipleValuesSummary) {
        this.multipleValuesSummary = multipleValuesSummary;
    }

    public void setAddSummaryToZeroValue(boolean addSummaryToZero) {
        this.addSummaryToZero = addSummaryToZero;
    }

    /**
     * Runs for user drags and for every setProgress call in this package, keeping position and the
     * summary text in step; summaryView must already be set.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        position = seekBar.getProgress();
        summaryView.setText(getSummaryText());
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The number is matched as text, so an entry of values with the same text wins over the
     * integer parse.
     */
    public void setPositionValue(int value) {
        setPositionValue(Integer.toString(value));
    }
}
