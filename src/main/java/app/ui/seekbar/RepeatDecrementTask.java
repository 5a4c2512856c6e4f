/*
 * Runnable that lowers the position by one and reposts itself after decrementDelay ms, cutting the
 * delay by 2 down to 30 so a held press speeds up. It stops at position 0.
 */
package app.ui.seekbar;

public final class RepeatDecrementTask implements Runnable {

    public final NumberSeekBar seekBar;

    public RepeatDecrementTask(NumberSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public final void run() {
        if (seekBar.position > 0) {
            seekBar.position--;
            seekBar.slider.setProgress(seekBar.position);
            seekBar.handler.postDelayed(seekBar.decrementTask, seekBar.decrementDelay);
            if (seekBar.decrementDelay > 30) {
                seekBar.decrementDelay = seekBar.decrementDelay - 2;
            }
        }
    }
}
