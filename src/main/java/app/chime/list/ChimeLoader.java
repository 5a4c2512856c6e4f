/*
 * Loads the chimes of one category off the main thread and caches the last list it delivered. The
 * query joins each chime row with its category's days column, sorts by time and turns every row
 * into a ChimeAlarm. A later start redelivers the cached list at once and queries again only if
 * content changed or nothing is cached. Reset drops the cache.
 */
package app.chime.list;

import android.content.Context;
import android.database.Cursor;

import androidx.fragment.app.FragmentActivity;

import app.loader.ChimeLoaderBase;
import app.chime2.ChimeAlarm;
import database.ChimeDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public final class ChimeLoader extends ChimeLoaderBase {

    public List<ChimeAlarm> chimes;
    /**
     * Bound into the query's WHERE clause; it stays 0 unless set before loading.
     */
    public long categoryId;

    public ChimeLoader(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void deliverResult(Object data) {
        List<ChimeAlarm> dat = (List<ChimeAlarm>) data;
        // A non-null result that arrives after reset is dropped.
        if (isReset() && dat != null) {
            return;
        }

        chimes = dat;
        // The result is always cached but delivered only while the loader is started.
        if (isStarted()) {
            super.deliverResult(dat);
        }
    }

    @Override
    public void onForceLoad() {
        super.onForceLoad();
    }

    @Override public void onReset() {
        // Ensure the loader is stopped
        cancelLoad();

        // Clearing the cache makes the next start run a fresh query.
        if (chimes != null) {
            chimes = null;
        }
    }

    @Override
    public void onStartLoading() {
        List<ChimeAlarm> dat = chimes;
        if (dat != null && !isReset()) {
            deliverResult(dat);
        }
        boolean changed = takeContentChanged();
        if (changed) {
            onForceLoad();
        } else if (chimes == null) {
            onForceLoad();
        }
    }

    // Handles a request to stop the Loader.
    @Override public void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    // Handles a request to load the data.
    @Override public ArrayList loadInBackground() {
        ArrayList<ChimeAlarm> chimes;

        try {
            // Each load waits a fixed 250 ms before querying.
            Thread.sleep(250);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Context context = getContext();
        ChimeDatabaseHelper chimeDb = new ChimeDatabaseHelper(context.getApplicationContext());

        // The inner join leaves out chimes whose category row does not exist.
        String sql = "SELECT chime.*, chimecategory.days FROM chime JOIN chimecategory ON chime._categoryid = chimecategory._id WHERE chime._categoryid = ? ORDER BY time";

        Cursor cursor = chimeDb.getReadableDatabase().rawQuery(sql, new String[]{Long.toString(categoryId)});

        chimes = new ArrayList<>();

        // An empty result yields an empty list, not null, so the cache counts as filled.
        if(cursor.moveToFirst()) {
            do {
                ChimeAlarm entry = new ChimeAlarm(cursor, context);
                chimes.add(entry);
            } while(cursor.moveToNext());
        }

        cursor.close();
        chimeDb.close();

        return chimes;
    }

    @Override public void onCanceled(Object data) {
        List<ChimeAlarm> dat = (List<ChimeAlarm>) data;
    }
}
