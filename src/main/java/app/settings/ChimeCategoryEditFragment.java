/*
 * Edits one chime category. onCreate reads the create flag and category id from the fragment
 * arguments, or from the host activity's intent extras when there are no arguments. It then loads
 * the existing category or builds a new, enabled one. onCreateView binds the enabled toggle, the
 * title and the weekday preference to the category and nests a chime list fragment for it.
 * onResume registers this fragment as change listener on the three preferences, and onPause
 * removes it. Outside create mode every change is written back through saveChimeCategory, and
 * enabled or day changes also reset chime times and reload the list.
 */
package app.settings;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;

import app.base.ScreenId;
import app.chime.db.CategoryColumns;
import app.chime.db.CategoryNotFoundException;
import app.chime.db.ChimeDatabase;
import app.chime.ui.NavigationDrawerActivity;
import database.ChimeDatabaseHelper;
import calendar.util.DaysOfWeek;
import app.dialogs.TitleMessageDialog;
import app.features.FeatureHelper;
import app.toolbar.ToolbarHost;
import app.messages.Toaster;
import app.model.ChimeCategory;
import app.res.DrawableRes;
import app.res.IdRes;
import res.LayoutRes;
import app.resources.MenuRes;
import resources.StringIds;
import util.ResourceStrings;

import com.drabedex.hourlychime.guide.GuideActivity;
import com.drabedex.preference.EditTextPreference;
import com.drabedex.preference.TogglePreference;
import com.drabedex.preference.v3.DaysOfWeekPreference;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import chime.scheduler.ChimeScheduler;

@ScreenId(4)
public class ChimeCategoryEditFragment extends BaseChimeFragment implements SharedPreferences.OnSharedPreferenceChangeListener
{
	/**
	 * Static, so this is shared by all instances and outlives the fragment. onCreate sets it again
	 * from the extras.
	 */
	public static boolean isCreateMode;
	/**
	 * Set in onCreate from category.id and replaced by the row id from db.insert on the first
	 * save; the delete dialog and the scheduler reset read it from here.
	 */
	public static long chimeCategoryId;

	public TogglePreference enabledPreference;
	public EditTextPreference titlePreference;
	public DaysOfWeekPreference daysPreference;
	/**
	 * Created in onCreateView; after the first save onSharedPreferenceChanged writes the new id
	 * straight into its chimeCategoryId field.
	 */
	public ChimeListFragment2 chimeListFragment;
	/**
	 * Stays null when loading fails in onCreate; onCreateView, onPause and onResume then skip all
	 * preference work.
	 */
	public ChimeCategory category;
	public Snackbar snackbar;
	public FeatureHelper eventLogger;

	@Override
	public final String getLogTag()
	{
		return getStringRes(StringIds.toglf_SssvgzNnui_CfhnbCquviafl);
	}

	/**
	 * Presence of the key in the default preferences, whatever its value, marks the guide as
	 * shown; commit writes it before returning. Only key "i" adds the image extra, so the edit
	 * guide shows a picture and the create guide "h" does not.
	 */
	public final void showGuideOnce(String prefKey, String text)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		if(!prefs.contains(prefKey))
		{
			Intent intent = new Intent(getActivity(), GuideActivity.class);
			intent.putExtra("EXTRA_INFO", text);
			if("i".equals(prefKey))
			{
				intent.putExtra("EXTRA_INFO_IMG_RES_ID", DrawableRes.zj_zea_sizoq);
			}
			startActivity(intent);
			prefs.edit().putBoolean(prefKey, true).commit();
		}
	}

	/**
	 * Copies the three preference values into the category, then inserts it in create mode or
	 * updates the row with the same id otherwise. Does nothing when no category is loaded.
	 */
	public final void saveChimeCategory()
	{
		if(category != null)
		{
			FragmentActivity activity = getActivity();
			ChimeDatabaseHelper databaseHelper = new ChimeDatabaseHelper(activity);
			SQLiteDatabase db = databaseHelper.getWritableDatabase();

			category.daysOfWeek = daysPreference.getDaysOfWeek();
			category.setEnabled(enabledPreference.checked);
			// A blank title is replaced by the default string in the preference itself, so the
			// stored name and the shown text match.
			if(TextUtils.isEmpty(titlePreference.getText()))
			{
				titlePreference.setText(ResourceStrings.getString(getActivity(), StringIds.yvsqmvCxjdg_Cuqqv));
			}
			category.name = titlePreference.getText();

			if(isCreateMode)
			{
				ContentValues values = ChimeDatabase.toContentValues(category, activity);
				// SQLiteDatabase.insert returns -1 on failure; the query below then finds no row,
				// the exception is thrown and caught, and the category object is left as it was.
				chimeCategoryId = db.insert("chimecategory", null, values);

				try
				{
					String selection = "_id = ?";
					String[] selectionArgs = new String[]{ Long.toString(chimeCategoryId) };
					String[] columns = CategoryColumns.projection;
					Cursor cursor = db.query(true, "chimecategory", columns, selection, selectionArgs, null, null, null, null);
					if(cursor.moveToFirst())
					{
						// Reading the row back gives the category its generated id, so the later
						// update with category.id targets this new row.
						category = new ChimeCategory(cursor, getActivity());
					}
					else
					{
						cursor.close();
						throw new CategoryNotFoundException(ResourceStrings.getString(activity, StringIds.toglfCzjfxqdm_mvi_azubfespNahFwyek));
					}
				}
				catch(CategoryNotFoundException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				ContentValues values = ChimeDatabase.toContentValues(category, activity);
				String whereClause = "_id= ? ";
				String[] whereArgs = new String[]{ Long.toString(category.id) };
				db.update("chimecategory", values, whereClause, whereArgs);
			}
			databaseHelper.close();
		}
	}

	public final void updatePreferencesFromCategory()
	{
		if(category == null)
			return;

		// Bit 0 of flags is the enabled state: flags 5 gives checked, flags 4 unchecked.
		enabledPreference.setChecked((category.flags & 1L) == 1L);
		titlePreference.setText(category.name);

		// Load the category's days into the preference and refresh it
		daysPreference.mondayFirst = false;
		// mondayFirst is set first because the DaysOfWeek built next takes it.
		daysPreference.dayNames = DaysOfWeek.getWeekdayNames();
		DaysOfWeek days = new DaysOfWeek(category.daysOfWeek, daysPreference.mondayFirst);
		daysPreference.selectedDays = days.toBooleanArray();
		// Both the saved and the pending selection are loaded from the same days value, so no
		// earlier pending choice carries over.
		daysPreference.tempSelectedDays = days.toBooleanArray();
		daysPreference.updateSummary();
		daysPreference.updateView();
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		String message = getStringRes(StringIds.toglf_CxjdgCogmkfyw_pkAsuzxuhlCvvhrde);
		getActivity();
		Toaster.showMessage(message);
		super.onActivityCreated(savedInstanceState);

		if(!isAlive())
			return;

		((ToolbarHost) getActivity()).setToolbarElevation();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		// Arguments win; the intent's extras are read only when no arguments were set.
		Bundle extras = getArguments();
		if(extras == null)
		{
			Intent i = getActivity().getIntent();
			if(i != null)
				extras = i.getExtras();
		}
		if(extras != null)
		{
			boolean creating = extras.getBoolean("Key_IsInCreateMode", false);
			// Extras holding only id 7 open category 7 for editing; id 7 with the create flag
			// true, or no id key at all, starts a new category and ignores the id.
			if(creating || !extras.containsKey("Key_ChimeCategoryId"))
			{
				isCreateMode = true;
				// A category already set on this instance is kept and not rebuilt or reloaded.
				if(category == null)
				{
					category = new ChimeCategory(getActivity());
					category.setEnabled(true);
				}
			}
			else
			{
				isCreateMode = false;
				if(category == null)
				{
					long id = extras.getLong("Key_ChimeCategoryId");
					ChimeDatabase database = new ChimeDatabase(getActivity());
					database.openDatabase();
					try
					{
						Cursor cursor = database.getCategory(id);
						category = new ChimeCategory(cursor, getActivity());
					}
					catch(CategoryNotFoundException e)
					{
						// The category stays null here, so onCreate stops after super.onCreate and
						// onCreateView binds nothing.
						Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
					}
					finally
					{
						database.close();
					}
				}
			}
			// In create mode this holds the unsaved object's id until saveChimeCategory stores the
			// inserted row id.
			if(category != null)
				chimeCategoryId = category.id;
		}

		super.onCreate(savedInstanceState);

		String message = getStringRes(StringIds.toglf_CxjdgCogmkfyw_pkChfrvq);
		getActivity();
		Toaster.showMessage(message);

		// Without a category the guides, analytics event, title and options menu are all skipped.
		if(category == null)
		{
			return;
		}

		if(isCreateMode)
		{
			showGuideOnce("h", ResourceStrings.getString(getActivity(), StringIds.xbgcf_bhfrvqCuqqv1));
		}
		else
			showGuideOnce("i", ResourceStrings.getString(getActivity(), StringIds.xbgcf_bhfrvqCuqqv2));

		eventLogger = new FeatureHelper();
		FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getActivity());
		Bundle params = new Bundle(1);
		params.putString("screen_name", getStringRes(StringIds.toglf_SssvgzNnui_CfhnbCquviafl));
		// Logs a screen_view event whose screen_name is the same string getLogTag returns.
		analytics.logEvent("screen_view", params);

		getActivity().setTitle(category.name);

		setHasOptionsMenu(true);
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// Clearing first removes items added by the activity or other fragments, so only this menu
		// shows.
		menu.clear();
		inflater.inflate(MenuRes.toglf_luol_ovvuithrdhlqo, menu);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
	{
		// The inflated layout is returned even when nothing is bound, so the host always gets a
		// view.
		ViewGroup layout = (ViewGroup) inflater.inflate(LayoutRes.toglf_ehbxoqbg_gypkddxsuhftk, container, false);

		if(!isAlive())
			return layout;
		// The preference fields stay null in this case; onPause and onResume check the same
		// conditions before touching them.
		if(category == null)
			return layout;

		enabledPreference = layout.findViewById(IdRes.toglfCzjfxqdm_bkcElzcidt);
		// The keys "c", "d" and "e" are what onSharedPreferenceChanged compares against to tell
		// the preferences apart.
		enabledPreference.setKey("c");
		enabledPreference.setTitle(ResourceStrings.getString(getActivity(), StringIds.toglfCzjfxqdm_mrrijde));

		titlePreference = layout.findViewById(IdRes.toglfCzjfxqdm_bbkNylf);
		titlePreference.setKey("d");
		titlePreference.setTitle(ResourceStrings.getString(getActivity(), StringIds.toglfCzjfxqdm_vedl));

		daysPreference = layout.findViewById(IdRes.toglfCzjfxqdm_lsnDyxt);
		daysPreference.setKey("e");
		daysPreference.setTitle(ResourceStrings.getString(getActivity(), StringIds.yvsqmvCxjdg_CuqqvDyxt));

		// Must come after the three findViewById calls, since it writes into those preferences.
		updatePreferencesFromCategory();

		FragmentManager manager = getChildFragmentManager();
		FragmentTransaction fragTransaction = manager.beginTransaction();
		chimeListFragment = new ChimeListFragment2();
		Bundle args = new Bundle(2);
		args.putLong("Extra_ChimeCategoryId", category.id);
		// The child list starts with the category id and create flag from this moment; later
		// changes reach it through its field, not these arguments.
		args.putBoolean("Extra_IsChimeCategoryInCreateMode", isCreateMode);
		chimeListFragment.setArguments(args);
		fragTransaction.replace(IdRes.toglfCzjfxqdm_nvxCfhnbLytk, chimeListFragment, null);
		fragTransaction.commit();

		final FloatingActionButton addButton = layout.findViewById(IdRes.toglfCzjfxqdm_nesAbcCehcf);
		NestedScrollView scrollView = layout.findViewById(IdRes.toa_dehcfCcfstwvpNcrubcSdiqxz);
		// Hides the add button while the content scrolls down.
		scrollView.setOnScrollChangeListener(new FabScrollListener(addButton));

		return layout;
	}

	@Override
	public final void onDestroy()
	{
		String message = getStringRes(StringIds.toglf_CxjdgCogmkfyw_pkDutktam);
		getActivity();
		Toaster.showMessage(message);

		if(snackbar != null)
		{
			snackbar.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item)
	{
		FragmentActivity activity = getActivity();
		// Opens a confirmation dialog with the message, the negative button text and the current
		// category id under "Key_ChimeCategoryId", shown with tag "b".
		if(item.getItemId() == IdRes.MlltCehcfCcfstwvp_bdmbsu)
		{
			String message = ResourceStrings.getString(activity, StringIds.toglfCzjfxqdm_qrwv_cpYnkWrpfTbDiclrdTehiCykysGzslw);
			TitleMessageDialog dialog = new TitleMessageDialog();

			Bundle bundle = new Bundle(1);
			bundle.putString("KEY_Message", message);
			dialog.setArguments(bundle);
			dialog.negativeText = ResourceStrings.getString(activity, StringIds.te_avqseo_fqzrbi);
			// The id is added to the same bundle that already holds the message, so the dialog
			// receives both.
			Bundle args = dialog.getArguments();
			args.putLong("Key_ChimeCategoryId", chimeCategoryId);
			dialog.setArguments(args);
			dialog.show(activity.getSupportFragmentManager(), "b");
		}
		else if(item.getItemId() == IdRes.MlltCehcfCcfstwvp_anqv)
		{
			// The task is posted to a Handler on the current thread's looper, so it runs after
			// this menu callback returns.
			new Handler().post(new InsertCategoryTask(this));
		}
		else
			return false;

		// True for the two handled items; other items return false so other handlers can take
		// them.
		return true;
	}

	@Override
	public final void onPause()
	{
		String message = getStringRes(StringIds.toglf_CxjdgCogmkfyw_pkPqvjg);
		getActivity();
		Toaster.showMessage(message);

		if(!isAlive() || category == null)
		{
			super.onPause();
			return;
		}

		// Listeners are detached while paused and attached again in onResume, so changes made
		// meanwhile trigger no save.
		enabledPreference.setOnPreferenceChangedListener(null);
		titlePreference.setOnPreferenceChangedListener(null);
		daysPreference.setOnPreferenceChangedListener(null);
		super.onPause();
	}

	@Override
	public final void onPrepareOptionsMenu(Menu menu)
	{
		FragmentActivity activity = getActivity();

		MenuItem deleteItem = menu.findItem(IdRes.MlltCehcfCcfstwvp_bdmbsu);
		if(deleteItem != null)
		{
			deleteItem.setTitle(ResourceStrings.getString(activity, StringIds.dllt_DdbfkgCvvuiChrdhlqo));

			MenuItem removeDayItem = menu.findItem(IdRes.MlltCehcfCcfstwvp_anqv);
			removeDayItem.setTitle(ResourceStrings.getString(activity, StringIds.toglf_luol_Cccg));

			// Both items stay hidden until the first save; invalidateOptionsMenu in
			// onSharedPreferenceChanged rebuilds the menu once create mode ends.
			if(isCreateMode)
			{
				removeDayItem.setVisible(false);
				deleteItem.setVisible(false);
			}
		}
	}

	@Override
	public final void onResume()
	{
		String message = getStringRes(StringIds.toglf_CxjdgCogmkfyw_pkRutloq);
		getActivity();
		Toaster.showMessage(message);

		// When no category was loaded, the fragment pops itself, so a failed load leaves the
		// screen.
		if(!isAlive() || category == null)
		{
			super.onResume();
			getPresenter().fragmentChanger.popFragment(null);
			return;
		}
		onConfirm();
		// Runs while no listener is registered, so values reloaded here do not trigger a save.
		updatePreferencesFromCategory();
		enabledPreference.setOnPreferenceChangedListener(this);
		titlePreference.setOnPreferenceChangedListener(this);
		daysPreference.setOnPreferenceChangedListener(this);
		if(getContext() instanceof NavigationDrawerActivity)
			((NavigationDrawerActivity) getContext()).setToolbarElevation();
		super.onResume();
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		boolean updateChimes = false;
		// A blank title is replaced by the default string and the activity title follows the
		// preference text.
		if(titlePreference.getKey().equals(key))
		{
			if(TextUtils.isEmpty(titlePreference.getText()))
			{
				titlePreference.setText(ResourceStrings.getString(getActivity(),
						StringIds.yvsqmvCxjdg_Cuqqv));
			}
			getActivity().setTitle(titlePreference.getText());
		}
		else if(enabledPreference.getKey().equals(key))
		{
			updateChimes = true;
		}
		else if(daysPreference.getKey().equals(key))
		{
			if(isCreateMode)
			{
				// With no day selected in create mode, a toast is shown and the method returns
				// before any save, so the category stays unsaved.
				if(daysPreference.getDaysOfWeek() == 0)
				{
					Toast.makeText(getActivity(), ResourceStrings.getString(getActivity(),
							StringIds.toglf_rkndcdm_aikDyxtOeWfvm), Toast.LENGTH_SHORT).show();
					return;
				}
				else
				{
					// Saved while isCreateMode is still true, so this call inserts the row; the
					// flag is cleared afterwards, and the save below then runs as an update.
					saveChimeCategory();
					isCreateMode = false;
					chimeListFragment.chimeCategoryId = chimeCategoryId;
					showGuideOnce("i", ResourceStrings.getString(getActivity(), StringIds.xbgcf_bhfrvqCuqqv2));
					getActivity().invalidateOptionsMenu();
				}
			}
			else
			{
				updateChimes = true;
			}
		}

		// In create mode, title and enabled changes stay in memory and reach the row at the
		// insert.
		if(!isCreateMode)
		{
			saveChimeCategory();
		}

		if(updateChimes)
		{
			// Resets the category's chime times, then hides the list content and restarts loader 1
			// with the list fragment's category id, which matches the static one after the first
			// save.
			ChimeScheduler.resetChimeTimesForCategory(chimeCategoryId, getActivity());

			long chimeCategoryId = chimeListFragment.chimeCategoryId;
			chimeListFragment.setContentShown(false, false);
			Bundle bundle = new Bundle(1);
			bundle.putLong("Key_ChimeCategoryId", chimeCategoryId);
			// Reload the chime list of the category
			LoaderManager.getInstance(chimeListFragment).restartLoader(1, bundle, chimeListFragment);
		}
	}
}
