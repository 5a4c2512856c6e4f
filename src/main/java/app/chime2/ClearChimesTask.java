/*
 * Wipes all chimes. In the background it empties the chime and chimecategory tables, removes the
 * .wav files whose names carry the chime key prefix from both sound directories, and nulls the
 * shared TtsTextCache instance. fragmentRef has no constructor and must be assigned before
 * execute, because onPreExecute already uses it to show the progress dialog. onPostExecute
 * dismisses the dialog and, if a ChimeListFragment is in the container, refreshes it and
 * reschedules the next chime.
 */
package app.chime2;

import app.media2.SoundFileManager;
import app.settings.ChimeListFragment;
import app.workout.speech.TtsFileNames;
import app.workout.speech.TtsTextCache;
import chime.scheduler.ChimeScheduler;
import database.ChimeDatabaseHelper;
import app.res.IdRes;
import resources.StringIds;
import util.ResourceStrings;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ClearChimesTask extends AsyncTask<Void, Void, Void> {
	public ProgressDialog progressDialog;
	public WeakReference<FragmentActivity> fragmentRef;

	@Override
	public final Void doInBackground(Void[] arr) {
		int ms = 200;

		try {
			Thread.sleep(ms);
		} catch (Exception ex) {
			// interruption is ignored
		}

		Context context = this.fragmentRef.get();
		Context applicationContext = context.getApplicationContext();
		ChimeDatabaseHelper dbHelper = new ChimeDatabaseHelper(applicationContext);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String table = "chime";
		String whereClause = null;
		// A null where clause deletes every row of the table.
		db.delete(table, whereClause, (String[])null);
		dbHelper.close();


		Context cnt = this.fragmentRef.get();
		ChimeDatabaseHelper dbh = new ChimeDatabaseHelper(cnt);
		SQLiteDatabase chimecategory = dbh.getWritableDatabase();
		String table2 = "chimecategory";
		String  whereClause2 = null;
		chimecategory.delete(table2, whereClause2, (String[])null);
		dbh.close();



		// File names are collected from both directories first, and then the same list is deleted
		// in each, so a file found in only one directory is still covered.
		SoundFileManager tts = new TtsFileNames(speechFileNames(this.fragmentRef.get()));
		tts.deleteFiles(this.fragmentRef.get().getDir("soundfiles", 0).getAbsolutePath());
		tts.deleteFiles(SoundFileManager.getSoundDirectory(fragmentRef.get()));
		TtsTextCache.instance = null;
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
		// The activity may be gone by the time the task finishes, in which case the UI refresh is
		// skipped. Only a ChimeListFragment in that container is refreshed.
		if (fr != null && fr.get() != null) {
			Fragment f = ((FragmentActivity) fr.get()).getSupportFragmentManager().findFragmentById(IdRes.dhgm_izoDvvmwya);
			if (f instanceof ChimeListFragment) {
				chimes((ChimeListFragment)f);
				LoaderManager.getInstance((ChimeListFragment)f).restartLoader(0, null, (ChimeListFragment)f);
				ChimeScheduler.scheduleNextChime(((ChimeListFragment)f).getActivity());
			}
		}

	}

	/**
	 * The names of the chimes' speech files ("key_hourlyChime_ttsText_..." .wav) found in either
	 * sound directory.
	 */
	private static String[] speechFileNames(Context context) {
		ArrayList<String> names = new ArrayList<>();
		String[] directories = {context.getDir("soundfiles", 0).getAbsolutePath(), SoundFileManager.getSoundDirectory(context)};
		for (String directory : directories) {
			// File.list returns null for a missing or unreadable directory, which is then skipped.
			// names.contains keeps a file present in both directories from being listed twice.
			String[] files = new File(directory).list();
			if (files != null) {
				for (String name : files) {
					if (name.startsWith("key_hourlyChime_ttsText_") && name.endsWith(".wav") && !names.contains(name)) {
						names.add(name);
					}
				}
			}
		}
		return names.toArray(new String[0]);
	}

	private static void chimes(ChimeListFragment f) {
		f.resetAndShowList(false);
		f.switchContent(false, false);
	}

	@Override
	public final void onPreExecute() {
		super.onPreExecute();
		ProgressDialog pd = null;
		pd = ProgressDialog.show(fragmentRef.get(), "", ResourceStrings.getString(fragmentRef.get(), StringIds.toglf_Dumvvubt));
		this.progressDialog = pd;
	}

}
