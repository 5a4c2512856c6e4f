/*
 * Click handler that moves the seek bar position down by one, never below 0, and pushes the new
 * index to the slider.
 */
package app.ui.seekbar;

import android.view.View;

public final class DecrementClickListener implements View.OnClickListener {

    public final NumberSeekBar seekBar;

    public DecrementClickListener(NumberSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public final void onClick(View v) {
        if (seekBar.position > 0) {
            seekBar.position--;
            seekBar.slider.setProgress(seekBar.position);
        }
    }
}
