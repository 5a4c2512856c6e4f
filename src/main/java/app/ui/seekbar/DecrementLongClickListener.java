/*
 * Long-press handler that marks the seek bar as decrementing and posts its repeating decrement
 * task, returning false so the press is not consumed.
 */
package app.ui.seekbar;

import android.view.View;

public final class DecrementLongClickListener implements View.OnLongClickListener {

    public final NumberSeekBar seekBar;

    public DecrementLongClickListener(NumberSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public final boolean onLongClick(View v) {
        seekBar.decrementing = true;
        seekBar.handler.post(seekBar.decrementTask);
        return false;
    }
}
