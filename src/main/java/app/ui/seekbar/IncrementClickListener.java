/*
 * Click handler that moves the seek bar position up by one, never above maxValue, and pushes the
 * new index to the slider.
 */
package app.ui.seekbar;

import android.view.View;

public final class IncrementClickListener implements View.OnClickListener {

    public final NumberSeekBar seekBar;

    public IncrementClickListener(NumberSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public final void onClick(View v) {
        if (seekBar.position < seekBar.maxValue) {
            seekBar.position++;
            seekBar.slider.setProgress(seekBar.position);
        }
    }
}
