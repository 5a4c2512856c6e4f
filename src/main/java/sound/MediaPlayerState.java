package sound;

/**
 * Playback state handed to the ringtone chooser by its screen. The chooser only requires that one
 * is set before its dialog is shown.
 */
public class MediaPlayerState {

    public MediaPlayerState() {
    }
}
