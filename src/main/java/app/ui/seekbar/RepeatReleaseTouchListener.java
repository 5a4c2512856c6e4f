/*
 * Touch listener that ends a held decrement. When the finger lifts while decrementing, it clears
 * the flag, removes the pending decrement task and resets decrementDelay to 100 ms. It returns
 * false, so the event is not consumed.
 */
package app.ui.seekbar;

import android.view.MotionEvent;
import android.view.View;

public final class RepeatReleaseTouchListener implements View.OnTouchListener {

    public final NumberSeekBar seekBar;

    public RepeatReleaseTouchListener(NumberSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event != null) {
            if (MotionEvent.ACTION_UP == event.getAction()) {
                if (seekBar.decrementing) {
                    seekBar.decrementing = false;
                    seekBar.handler.removeCallbacks(seekBar.decrementTask);
                    seekBar.decrementDelay = 100;
                }
            }
        }
        return false;
    }
}
