/*
 * Long-press handler that marks the seek bar as incrementing and posts its repeating increment
 * task, returning false so the press is not consumed.
 */
package app.ui.seekbar;

import android.view.View;

public final class IncrementLongClickListener implements View.OnLongClickListener {

    public final NumberSeekBar seekBar;

    public IncrementLongClickListener(NumberSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public final boolean onLongClick(View v) {
        seekBar.incrementing = true;
        seekBar.handler.post(seekBar.incrementTask);
        return false;
    }
}
