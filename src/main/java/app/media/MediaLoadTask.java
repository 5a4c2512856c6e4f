package app.media;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.MediaStore;

import audio.SongInfo;

import filter.MediaFilter;

import java.util.ArrayList;

/**
 * AsyncTask that loads MediaStore audio rows into a single ArrayList consumer.
 *
 * When {@code MediaFilter.mediaSource} is neither INTERNAL nor EXTERNAL,
 * runs the internal query first and then the external query, appending each
 * into the shared list. Listeners are notified via {@link SongsLoadedListener#onSongsLoaded}.
 *
 * Exposes a pending-songs list whose entries are put in front of the
 * loaded songs.
 */
public final class MediaLoadTask extends AsyncTask<Integer, Integer, Void>
{
    public final ArrayList<SongInfo> songs;
    public final ArrayList<SongInfo> pendingSongs;
    public Context context;
    public final MediaFilter filter;
    public ArrayList<SongsLoadedListener> listeners;

    public MediaLoadTask(MediaFilter filter, Context context)
    {
        this.context = context;
        this.filter = filter;
        this.songs = new ArrayList<SongInfo>();
        this.listeners = new ArrayList<SongsLoadedListener>();
        this.pendingSongs = new ArrayList<SongInfo>();
    }

    /**
     * Runs off the main thread. Any source other than INTERNAL or EXTERNAL, null included, queries
     * both sources, with internal rows first.
     */
    @Override
    public final Void doInBackground(Integer... params)
    {
        MediaFilter.MediaSource src = filter.mediaSource;
        if (src == MediaFilter.MediaSource.INTERNAL)
        {
            MediaQuery.queryMediaInto(songs, filter, MediaStore.Audio.Media.INTERNAL_CONTENT_URI, context);
        }
        else if (src == MediaFilter.MediaSource.EXTERNAL)
        {
            MediaQuery.queryMediaInto(songs, filter, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, context);
        }
        else
        {
            MediaQuery.queryMediaInto(songs, filter, MediaStore.Audio.Media.INTERNAL_CONTENT_URI, context);
            MediaQuery.queryMediaInto(songs, filter, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, context);
        }

        // Inserting from last to first at index 0 keeps their order: pending [a, b] and loaded [x]
        // give [a, b, x].
        if (pendingSongs.size() > 0)
        {
            for (int i = pendingSongs.size() - 1; i >= 0; --i)
            {
                songs.add(0, pendingSongs.get(i));
            }
        }
        return null;
    }

    /**
     * Runs on the main thread. Listeners are called once and then dropped along with context, so a
     * listener added after this is never called.
     */
    @Override
    public final void onPostExecute(Void aVoid)
    {
        super.onPostExecute(aVoid);
        if (listeners != null)
        {
            for (int i = 0; i < listeners.size(); ++i)
            {
                listeners.get(i).onSongsLoaded(songs);
            }
        }
        if (listeners != null)
        {
            listeners.clear();
        }
        listeners = null;
        context = null;
    }

    @Override
    public final void onPreExecute()
    {
        super.onPreExecute();
    }

}
