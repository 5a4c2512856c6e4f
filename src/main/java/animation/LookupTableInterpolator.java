/*
 * Maps animation progress onto a table of evenly spaced samples: the constructor fixes the
 * spacing, and getInterpolation clamps input, finds the two surrounding samples and blends between
 * them.
 */
package animation;

import android.view.animation.Interpolator;

import androidx.appcompat.widget.i0_2;

public abstract class LookupTableInterpolator implements Interpolator {

    public final float[] values;

    public final float stepSize;

    public LookupTableInterpolator(float[] values) {
        this.values = values;
        // Spacing between samples in input units; five values give 0.25. The table needs at least
        // two values.
        this.stepSize = 1.0f / (values.length - 1);
    }

    @Override // android.animation.TimeInterpolator
    public final float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0.0f) {
            return 0.0f;
        }
        float[] values = this.values;
        // Capped at length minus two so index + 1 stays in range; with five values and input 0.6,
        // index is 2 and fraction is 0.4.
        int index = Math.min((int) ((values.length - 1) * input), values.length - 2);
        float step = this.stepSize;
        float fraction = (input - (index * step)) / step;
        float start = values[index];
        return i0_2.c(values[index + 1], start, fraction, start);
    }
}
