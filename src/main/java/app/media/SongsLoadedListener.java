package app.media;

import audio.SongInfo;

import java.util.ArrayList;

/**
 * Callback for {@link MediaLoadTask} completion.
 */
public interface SongsLoadedListener
{
    /**
     * Called on the main thread, once per task, with the task's own list.
     */
    void onSongsLoaded(ArrayList<SongInfo> songs);
}
