/*
 * Duplicates the category being edited in ChimeCategoryEditFragment. It inserts a renamed copy,
 * reads the new row back into the fragment, copies every chime of the old category to the new id,
 * and then reloads the chime list through loader 1. The fragment's category, chimeCategoryId and
 * snackbar are changed in place, so after a successful run the fragment edits the copy, not the
 * original.
 */
package app.settings;

import util.ResourceStrings;

import app.res.IdRes;

import resources.StringIds;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import app.model.ChimeCategory;
import app.chime.data.ChimeRepository;
import app.chime.db.CategoryColumns;
import app.chime.db.CategoryNotFoundException;
import app.chime.db.ChimeDatabase;
import app.chime2.ChimeAlarm;
import database.ChimeDatabaseHelper;

import com.google.android.material.snackbar.Snackbar;

public final class InsertCategoryTask implements Runnable
{
    public final ChimeCategoryEditFragment owner;

    public InsertCategoryTask(ChimeCategoryEditFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        ChimeCategoryEditFragment fragment = owner;
        FragmentActivity activity = fragment.getHostActivity();
        ChimeDatabaseHelper sqLiteOpenHelper = new ChimeDatabaseHelper(activity);
        SQLiteDatabase writableDatabase = sqLiteOpenHelper.getWritableDatabase();
        // The old name and id are kept before any change: the name is restored if the insert
        // fails, and the old id is needed later to find the chimes to copy.
        String oldName = fragment.category.name;
        long oldTemplateId = fragment.chimeCategoryId;
        // The suffix is appended before the insert, so the stored copy gets a name like "Work
        // (suffix)" while the original row keeps its own name.
        fragment.category.name += " (" + fragment.getStringRes(StringIds.toglf_beqp) + ")";
        fragment.chimeCategoryId = writableDatabase.insert("chimecategory", null, ChimeDatabase.toContentValues(fragment.category, activity));
        // SQLiteDatabase.insert returns -1 on failure; any other value is the new row id, which
        // now replaces chimeCategoryId.
        if(fragment.chimeCategoryId != -1L)
        {
            String sb = fragment.getStringRes(StringIds.toglf_bxjdgGfbctWhqCsbzjfu);

            fragment.snackbar = Snackbar.make(fragment.getHostActivity().findViewById(IdRes.teMzjkCepifubnbsiLyxprs), sb, Snackbar.LENGTH_LONG);
            fragment.snackbar.show();

            Cursor cursor = null;
            try {
                // The row is read back by its new _id, so the fragment holds the values exactly as
                // stored rather than the values it sent.
                String[] selectionArgs = new String[]{ Long.toString(fragment.chimeCategoryId) };
                String whereQuery = "_id = ?";
                String[] columns = CategoryColumns.projection;
                cursor = writableDatabase.query(true, "chimecategory", columns, whereQuery, selectionArgs, null, null, null, null);

                if(cursor.moveToFirst()) {
                    fragment.category = new ChimeCategory(cursor, fragment.getHostActivity());
                } else {
                    // The cursor is closed and set to null before throwing, so the finally block
                    // does not close it a second time.
                    cursor.close();
                    cursor = null;
                    throw new CategoryNotFoundException(ResourceStrings.getString(
                            activity,
                            StringIds.toglfCzjfxqdm_mvi_azubfespNahFwyek));
                }
            } catch(CategoryNotFoundException e) {
                // Toast duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(fragment.getHostActivity(), e.getMessage(), 1).show();
                // After this return the chimes are not copied; the helper is closed first.
                sqLiteOpenHelper.close();
                return;
            } finally {
                if(cursor != null) cursor.close();
            }

            sqLiteOpenHelper.close();
            // The preferences and the activity title are refreshed only after the re-read category
            // is in place, so they show the suffixed name.
            fragment.updatePreferencesFromCategory();
            fragment.getHostActivity().setTitle(fragment.category.name);

            // The copy pass opens a second helper on the application context, since the first
            // helper has already been closed.
            Context context = fragment.getAppContext().getApplicationContext();
            ChimeDatabaseHelper sqLiteOpenHelper2 = new ChimeDatabaseHelper(context);
            SQLiteDatabase writableDatabase2 = sqLiteOpenHelper2.getWritableDatabase();

            String[] whereClause = {Long.toString(
                    oldTemplateId)};
            // The join adds the category's days column to each chime row; rows come in time order.
            // Each row becomes a ChimeAlarm bound to the new category id and is inserted as a new
            // chime, so the old category's chimes stay unchanged.
            String queryCategoryTimes = "SELECT chime.*, chimecategory.days FROM chime " +
                    "JOIN chimecategory ON chime._categoryid = chimecategory._id " +
                    "WHERE chime._categoryid = ? ORDER BY time";

            Cursor query = writableDatabase2.rawQuery(queryCategoryTimes, whereClause);
            if (query.moveToFirst()) {
                do {
                    writableDatabase2.insert("chime", null, ChimeRepository
                            .toContentValues(new ChimeAlarm(query, fragment.chimeCategoryId, fragment.getAppContext()), context));
                }
                while (query.moveToNext());
            }

            query.close();
            sqLiteOpenHelper2.close();

            ChimeListFragment2 fragment1 = fragment.chimeListFragment;
            long id = fragment.chimeCategoryId;

            // The list content is hidden before loader 1 restarts with the new id in its bundle,
            // so the old category's chimes are not shown while the copy loads.
            fragment1.setContentShown(false, false);
            Bundle bundle = new Bundle(1);
            bundle.putLong("Key_ChimeCategoryId", id);
            LoaderManager.getInstance(fragment1).restartLoader(1, bundle, fragment1);
        } else {
            // On a failed insert only the name is restored. chimeCategoryId already holds -1 here,
            // because it was overwritten by the insert result.
            fragment.category.name = oldName;

            String sb = fragment.getStringRes(StringIds.toglf_bxjdgGfbctCvnxCodquzqzFnqpvk);
            fragment.snackbar = Snackbar.make(fragment.getHostActivity().findViewById(IdRes.teMzjkCepifubnbsiLyxprs), sb, Snackbar.LENGTH_LONG);
            fragment.snackbar.show();

            sqLiteOpenHelper.close();
        }
    }
}
