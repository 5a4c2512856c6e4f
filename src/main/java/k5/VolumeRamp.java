package k5;

import java.util.ArrayList;

/**
 * The steps from the quietest to the loudest volume, the current step and the last step a ramp may
 * reach.
 */
public final class VolumeRamp {
    public ArrayList<VolumeStep> steps;
    public int index;
    public int maxIndex;

    /**
     * Starts at the step that matches percent of the whole ramp: 0 is the first step, 100 the
     * last.
     */
    public void setStart(int percent) {
        int start = steps.size() * percent / 100;
        if (start > steps.size() - 1) {
            start = steps.size() - 1;
        }
        if (start < 0) {
            start = 0;
        }
        this.index = start;
    }
}
