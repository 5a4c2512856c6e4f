/*
 * Touch listener that ends a held increment. When the finger lifts while incrementing, it clears
 * the flag, removes the pending increment task and resets incrementDelay to 100 ms. It returns
 * false, so the event is not consumed.
 */
package app.ui.seekbar;

import android.view.MotionEvent;
import android.view.View;

public final class ReleaseTouchListener implements View.OnTouchListener {

    public final NumberSeekBar seekBar;

    public ReleaseTouchListener(NumberSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event != null) {
            if (MotionEvent.ACTION_UP == event.getAction()) {
                if (seekBar.incrementing) {
                    seekBar.incrementing = false;
                    seekBar.handler.removeCallbacks(seekBar.incrementTask);
                    seekBar.incrementDelay = 100;
                }
            }
        }
        return false;
    }
}
