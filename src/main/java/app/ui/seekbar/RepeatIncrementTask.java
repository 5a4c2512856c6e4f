/*
 * Runnable that raises the position by one and reposts itself after incrementDelay ms, cutting the
 * delay by 2 down to 30 so a held press speeds up. It stops once position reaches maxValue.
 */
package app.ui.seekbar;

public final class RepeatIncrementTask implements Runnable {

    public final NumberSeekBar seekBar;

    public RepeatIncrementTask(NumberSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public final void run() {
        if (seekBar.position < seekBar.maxValue) {
            seekBar.position++;
            seekBar.slider.setProgress(seekBar.position);
            seekBar.handler.postDelayed(seekBar.incrementTask, seekBar.incrementDelay);
            if (seekBar.incrementDelay > 30) {
                seekBar.incrementDelay = seekBar.incrementDelay - 2;
            }
        }
    }
}
