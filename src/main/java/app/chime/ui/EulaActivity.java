/*
 * Shows one chime's title and note in a dialog when launched with a chime id, or an opt-out dialog
 * when the "bo" extra is present. onCreate loads the chime row into info, then picks dialog 5 or
 * 6. onCreateDialog builds both dialogs. Their buttons and back-key handlers finish the activity,
 * and in the chime case they also cancel the chime's notification.
 */
package app.chime.ui;

import app.chime2.ChimeAlarm;

import app.chime.data.ChimeNotFoundException;

import database.ChimeDatabaseHelper;

import res.LayoutRes;

import resources.StringIds;

import app.settings.ChimeEditFragment;

import util.ResourceStrings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import com.drabedex.hourlychime.application.ChimeApplication;

public class EulaActivity extends AppCompatActivity {
	/**
	 * Built in onCreate from the joined chime and category row. Dialog 5 and cancelNotification
	 * read it.
	 */
	public ChimeAlarm info;
	/**
	 * Set only when the intent carries "bo". No database read happens then, and info stays null.
	 */
	public boolean optedOut = false;

	// Notification ids are the chime's row id offset by 1025.
	public final void cancelNotification() {
		int intValue;
		try {
			// Example: rowId 3 gives id 1028. A null info throws here, and the catch falls back to
			// 1025.
			intValue = (int) (1025 + this.info.rowId);
		} catch (Exception e) {
			e.printStackTrace();
			intValue = 1025;
		}
		NotificationManagerCompat.from(this).cancel(null, intValue);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.toglf_zsuzxuhl_vvtgmebq);
		// With no intent or no extras, execution falls through to finish().
		if (getIntent() != null) {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				if (!extras.containsKey("bo")) {
					Context applicationContext = getApplicationContext();
					ChimeDatabaseHelper chimeDatabaseHelper = new ChimeDatabaseHelper(applicationContext);
					SQLiteDatabase readableDatabase = chimeDatabaseHelper.getReadableDatabase();
					Cursor cursor = null;
					try {
						int i = ChimeEditFragment.FIRST_INDEX;
						// Bundle.getLong returns 0 when "Key_ChimeId" is missing, so the query
						// then looks up row 0.
						Cursor query = readableDatabase.rawQuery("SELECT chime.*, chimecategory.days FROM chime JOIN chimecategory ON chime._categoryid = chimecategory._id WHERE chime._id = ? ", new String[]{Long.toString(extras.getLong("Key_ChimeId"))});
						// No matching row closes the query and throws. cursor is still null here,
						// so the catch below only closes the helper and finishes.
						if (!query.moveToFirst()) {
							query.close();
							throw new ChimeNotFoundException(ResourceStrings.getString(applicationContext, StringIds.vyp_CehcfDgrwaqxzvlWbpmjFfwzr));
						}
						cursor = query;
						info = new ChimeAlarm(query, this);
					} catch (ChimeNotFoundException unused) {
						if (cursor != null) {
							cursor.close();
						}
						chimeDatabaseHelper.close();
						finish();
						return;
					} catch (Throwable th) {
						if (cursor != null) {
							cursor.close();
						}
						chimeDatabaseHelper.close();
						throw th;
					}
					// Reached only after info has been built, so the cursor is no longer needed.
					cursor.close();
					chimeDatabaseHelper.close();
				} else {
					optedOut = true;
				}
				if (optedOut) {
					showDialog(6);
				} else {
					cancelNotification();
					showDialog(5);
				}
				return;
			}
		}
		finish();
	}

	@Override
	public final Dialog onCreateDialog(int id) {
		// Ids 5 and 6 match the showDialog calls in onCreate. Any other id goes to the superclass.
		if (5 == id) {
			final AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.setTitle(this.info.title);
			String note = this.info.getNote();
			dialog.setMessage(note);
			// Not cancelable, so only the close button or the back-key handler below can end it.
			dialog.setCancelable(false);
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(StringIds.btnEulaClose), new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialogInterface, int i) {
					dialog.dismiss();
					EulaActivity.this.cancelNotification();
					EulaActivity.this.finish();
				}
			});
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
					// Key code 4 is KEYCODE_BACK. Returning true consumes it, so the default
					// cancel does not run.
					if (i == 4) {
						try {
							// dismissDialog throws if dialog 5 was never shown through showDialog,
							// and the catch keeps back handling going.
							EulaActivity.this.dismissDialog(5);
						} catch (Exception e) {
							e.printStackTrace();
						}
						EulaActivity.this.cancelNotification();
						EulaActivity.this.finish();
						return true;
					}
					return false;
				}
			});
			return dialog;
		} else if (6 == id) {
			final AlertDialog dialog2 = new AlertDialog.Builder(this).create();
			dialog2.setTitle(ResourceStrings.getString(this, StringIds.te_osl_qwrkxootiIuPqpVdhtzqz));
			String string = ResourceStrings.getString(this, StringIds.toglf_vyexgfPewIemm);
			dialog2.setMessage(string);
			dialog2.setCancelable(false);
			dialog2.setButton(DialogInterface.BUTTON_NEGATIVE, ResourceStrings.getString(this, StringIds.te_avqseo_excfm), new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialogInterface, int i) {
					dialog2.dismiss();
					EulaActivity.this.finish();
				}
			});
			// Restarts the launch activity as a MAIN/LAUNCHER intent with "bp" set to true, then
			// closes this one.
			dialog2.setButton(DialogInterface.BUTTON_POSITIVE, ResourceStrings.getString(this, StringIds.te_osl_sivewDvnjvycmdbr), new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialogInterface, int i) {
					Intent intent = new Intent(EulaActivity.this, ChimeApplication.instance.config.launchActivityClass);
					intent.putExtra("bp", true);
					intent.addCategory("android.intent.category.LAUNCHER");
					intent.setAction("android.intent.action.MAIN");
					EulaActivity.this.startActivity(intent);
					dialog2.dismiss();
					EulaActivity.this.finish();
				}
			});
			dialog2.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
					// Back here only finishes. It neither launches anything nor cancels a
					// notification.
					if (i == 4) {
						try {
							EulaActivity.this.dismissDialog(6);
						} catch (Exception e) {
							e.printStackTrace();
						}
						EulaActivity.this.finish();
						return true;
					}
					return false;
				}
			});
			return dialog2;
		} else {
			return super.onCreateDialog(id);
		}
	}
}
