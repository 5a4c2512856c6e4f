/*
 * Reads audio rows from one MediaStore URI, turns each row into a SongInfo and appends it to a
 * list the caller owns, so two calls can fill the same list one after the other. The filter
 * supplies the selection, its arguments, the sort order and an optional upper limit on duration.
 * The filter's maxDuration acts only as a keep-or-drop test on each row, never as part of the
 * query. Rows are appended after whatever the list already holds.
 */
package app.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import audio.RingtoneSource;
import audio.SongInfo;

import filter.MediaFilter;

import java.util.ArrayList;

/**
 * Runs a single MediaStore query honouring a {@link MediaFilter}.
 */
public final class MediaQuery
{
    /**
     * Query {@code mediaType} with {@code filter}'s selection/sort and
     * append matching rows to {@code songs}, creating a {@code SongInfo} per row.
     */
    public static void queryMediaInto(ArrayList<SongInfo> songs,
                                      MediaFilter filter,
                                      Uri mediaType,
                                      Context context)
    {
        // With no list or no filter there is nowhere to put results and nothing to query with, so
        // the list is left unchanged.
        if (songs == null || filter == null)
        {
            return;
        }

        Cursor cursor = null;
        try
        {
            // A null projection asks for every column, which SongInfo.readFromCursor then reads
            // from. If the query throws, the trace is printed and the cursor stays null.
            cursor = context.getContentResolver().query(mediaType,
                                                        null,
                                                        filter.selection,
                                                        filter.selectionArgs,
                                                        filter.sortOrder);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if (cursor == null)
        {
            return;
        }

        if (cursor.moveToFirst())
        {
            do
            {
                SongInfo si;
                // Only the external URI is tagged EXTERNAL; any other URI, including the internal
                // one, is tagged INTERNAL.
                if (MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.equals(mediaType))
                {
                    si = new SongInfo().readFromCursor(cursor, RingtoneSource.EXTERNAL);
                }
                else
                {
                    si = new SongInfo().readFromCursor(cursor, RingtoneSource.INTERNAL);
                }

                // A maxDuration of -1 means no limit, and every row is kept.
                if (filter.maxDuration != -1)
                {
                    int duration = -1;
                    try
                    {
                        // Duration is held as a string; if parsing fails, duration stays -1.
                        // Example with maxDuration 30000: "12000" is kept, "45000" is dropped, and
                        // an unparseable value becomes -1 and is kept.
                        duration = Integer.parseInt(si.duration);
                    }
                    catch (Exception ignored)
                    {
                    }
                    // The test is strict, so a row whose duration equals maxDuration is dropped.
                    if (duration < filter.maxDuration)
                    {
                        songs.add(si);
                    }
                }
                else
                {
                    songs.add(si);
                }
            }
            while (cursor.moveToNext());
        }
        cursor.close();
    }
}
