/*
 * Loads every row of the chimecategory table, ordered by name, into ChimeCategory objects on a
 * background thread. The latest list is cached in results: starting delivers the cache at once and
 * triggers a fresh load when content changed or nothing is cached yet. Stopping cancels a running
 * load, and reset also drops the cache.
 */
package app.chime;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.FragmentActivity;

import app.chime.db.CategoryColumns;
import database.ChimeDatabaseHelper;
import app.loader.ChimeLoaderBase;
import app.model.ChimeCategory;

import java.util.ArrayList;
import java.util.List;

public final class ChimeCategoryLoader extends ChimeLoaderBase<List<ChimeCategory>> {

   public List<ChimeCategory> results;

   @SuppressWarnings("all")
   public ChimeCategoryLoader(FragmentActivity context) {
      super(context);
   }

   //---------------------------------------------------------------------------------
   // ChimeLoaderBase overrides
   //---------------------------------------------------------------------------------

   @Override
   public final ArrayList<ChimeCategory> loadInBackground() {
      try {
         // Pauses 250 ms before querying; an interrupt only prints the stack trace and loading
         // continues.
         Thread.sleep(250);
      } catch(InterruptedException e) {
         e.printStackTrace();
      }
      Context context = getContext();
      ChimeDatabaseHelper dbh = new ChimeDatabaseHelper(context);
      SQLiteDatabase db = dbh.getReadableDatabase();
      Cursor cursor = db.query("chimecategory", CategoryColumns.projection, null, null, null, null, "name");
      ArrayList<ChimeCategory> groups = new ArrayList();
      if(cursor.moveToFirst()) {
         do {
            groups.add(new ChimeCategory(cursor, context));
         } while(cursor.moveToNext());
      }
      cursor.close();
      dbh.close();
      return groups;
   }

   @Override
   public final void deliverResult(List<ChimeCategory> data) {
      // A non-null list arriving after reset is dropped; otherwise it is cached and forwarded only
      // while the loader is started.
      if(!isReset() || data == null) {
         results = data;
         if(isStarted()) {
            super.deliverResult(data);
         }
      }
   }

   @Override
   public final void onStartLoading() {
      if(results != null && !isReset()) {
         results = results;
         if(isStarted()) {
            super.deliverResult(results);
         }
      }
      // takeContentChanged also clears the pending flag, so each recorded change triggers one
      // reload.
      boolean contentChanged = takeContentChanged();
      if(contentChanged) {
         super.onContentChanged();
      } else if(results == null) {
         super.onContentChanged();
      }
   }

   @Override
   public final void onStopLoading() {
      cancelLoad();
   }

   @Override
   public final void onCanceled(List<ChimeCategory> results) {
   }

   @Override
   public final void onReset() {
      // Ensure the loader is stopped
      cancelLoad();
      if(results != null) {
         results = null;
      }
   }

   @Override
   public final void onContentChanged() {
      super.onContentChanged();
   }
}
