package app.playback;

import android.media.MediaPlayer;

/**
 * An activity that owns the media player its screens use to preview sounds.
 */
public interface AudioActivity {
	MediaPlayer getMediaPlayer();
}
