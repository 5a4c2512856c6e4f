/*
 * Deletes the categories whose ids are passed to execute, together with their chimes and, for two
 * ring types, the chimes' speech .wav files. For each id, doInBackground reads the category's
 * chimes through a join and rebuilds each one as a ChimeAlarm to get its text keys. It then
 * removes those files and deletes the chime rows and the category row. A horizontal progress
 * dialog from onPreExecute is sized to the number of ids and advanced through publishProgress.
 * onPostExecute dismisses it and refreshes a chime list or category editor fragment if one is
 * showing.
 */
package app.chime2;

import app.media2.SoundFileManager;
import app.settings.ChimeCategoryEditFragment;
import app.settings.ChimeListFragment;
import app.workout.speech.TtsFileNames;
import chime.scheduler.ChimeScheduler;
import database.ChimeDatabaseHelper;
import app.res.IdRes;
import resources.StringIds;
import util.ResourceStrings;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import java.lang.ref.WeakReference;

public final class DeleteCategoriesTask extends AsyncTask<Long, Integer, Void> {
	public ProgressDialog progressDialog;
	public final WeakReference<FragmentActivity> fragmentRef;

	public DeleteCategoriesTask(FragmentActivity activity) {
		fragmentRef = new WeakReference<FragmentActivity>(activity);

	}

	@Override
	public final Void doInBackground(Long[] longArray) {
		int ms = 200;

		try {
			Thread.sleep(ms);

		} catch (Exception ex) {
			// interruption is ignored
		}


		/* convert Long[] to long[] */
		long[] categoriesToDelete = new long[longArray.length];

		// Each Long is unboxed here, so the ids passed to execute must not be null.
		for(int i = 0; i < longArray.length; i++) {
			categoriesToDelete[i] = longArray[i];
		}

		// progressDialog is created in onPreExecute, which must run first. It is a view, so its
		// maximum is set on the main thread.
		final int max = categoriesToDelete.length;
		fragmentRef.get().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressDialog.setMax(max);
			}
		});

		// One helper is opened per table. Both stay open across the whole loop and are closed
		// after it.
		Context ctx = fragmentRef.get();
		Context applicationContext = ctx.getApplicationContext();
		ChimeDatabaseHelper dbHelper = new ChimeDatabaseHelper(applicationContext);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String query;
		String table = "chime";

		Context context = fragmentRef.get();
		ChimeDatabaseHelper dbh = new ChimeDatabaseHelper(context);
		SQLiteDatabase  chimecategory = dbh.getWritableDatabase();
		String table2 = "chimecategory";

		Cursor cursor = null;
		int i;

		for(i = 0; i < categoriesToDelete.length; i++) {

			// The inner join returns only chimes whose category row exists, each with that
			// category's days column appended.
			query = "SELECT chime.*, chimecategory.days FROM chime JOIN chimecategory ON chime._categoryid = chimecategory._id WHERE chime._categoryid = ? ORDER BY time";
			String[] args = new String[]{Long.toString(categoriesToDelete[i])};

			cursor = db.rawQuery(query, args);
			int itChimeNo = i;
			// Progress is published with index i both before and after each category, so for three
			// ids the bar shows 0,0,1,1,2,2 against a maximum of 3.
			publishProgress(itChimeNo);


			if(cursor != null) {
				if(cursor.moveToFirst()) {
					do {
						Context c = fragmentRef.get();
						ChimeAlarm  chimeData = new ChimeAlarm(cursor, c);
						// getAllKeys returns all 24 hour keys plus the sun key, whichever hours
						// are enabled, so every speech file the chime could have produced is
						// targeted.
						String[] chimeTextKeys = chimeData.labels.getAllKeys();
						int ringType = chimeData.ringType;
						// for ring types 2 and 3 the generated speech files are deleted
						if(ringType == 2 || ringType == 3) {
							new TtsFileNames(TtsFileNames.toWavFileNames(chimeTextKeys)).deleteFiles(SoundFileManager.getSoundDirectory(fragmentRef.get()));
						}
					} while (cursor.moveToNext());
				}

				cursor.close();
			}


// delete singular chimes

			String chimeWhere = "_categoryid = ? ";
			// The chime rows are deleted only after their files are handled, because the keys were
			// read from those rows by the query above.
			db.delete(table, chimeWhere, new String[]{Long.toString(categoriesToDelete[i])});


// delete singular category
			String categoryWhere = "_id = ?";
			chimecategory.delete(table2, categoryWhere, new String[]{Long.toString(categoriesToDelete[i])});

			int catNo = i;
			publishProgress(catNo);
		}

		dbHelper.close();
		dbh.close();

		return null;
	}

	@Override
	public final void onPostExecute(Void result) {
		super.onPostExecute(result);

		try {
			Dialog d = progressDialog;
			if (d != null) {
				d.dismiss();
			}
		} catch (Exception e) {
		}
		WeakReference<FragmentActivity> fr = this.fragmentRef;
		if (fr != null && fr.get() != null) {
			Fragment f = ((FragmentActivity) fr.get()).getSupportFragmentManager().findFragmentById(IdRes.dhgm_izoDvvmwya);
			// From the category editor its category list is updated and the next chime is
			// rescheduled.
			if (f instanceof ChimeListFragment) {
				chimes((ChimeListFragment)f);
				LoaderManager.getInstance((ChimeListFragment)f).restartLoader(0, null, (ChimeListFragment)f);
				ChimeScheduler.scheduleNextChime((((ChimeListFragment)f)).getActivity());
			} else if (f instanceof ChimeCategoryEditFragment) {
				// In the category editor, the next chime is rescheduled and then the editor is
				// popped off the fragment stack.
				ChimeScheduler.scheduleNextChime(((ChimeCategoryEditFragment)f).getActivity());
				((ChimeCategoryEditFragment)f).getPresenter().fragmentChanger.popFragment(null);
			}
		}

	}

	private static void chimes(ChimeListFragment f) {
		f.resetAndShowList(false);
		f.switchContent(false, false);
	}

	@Override
	public final void onPreExecute() {
		super.onPreExecute();

		progressDialog = new ProgressDialog(fragmentRef.get());
		progressDialog.setMessage(ResourceStrings.getString(fragmentRef.get(), StringIds.toglf_Dumvvubt));
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// No cancel listener is set, so dismissing the dialog does not stop the deletion.
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	@Override
	public final void onProgressUpdate(Integer[] progress) {
		Integer[] progressValues = progress;
		super.onProgressUpdate(progressValues);
		int p = progress[0];
		progressDialog.setProgress(p);
	}

}
