/*
 * Shows chime categories in a RecyclerView, one row per category, with a name, a status line, an
 * enable toggle and, in selection mode, a selection box. Each bind reads the category's enable bit
 * and its earliest active chime straight from the database to build the status text. Toggling
 * writes the bit back, mirrors it into the in-memory list, reschedules chimes and redraws every
 * row. Selection mode keeps the chosen ids in checkedIds across rebinds, and outside it row taps
 * reach the listener through ChimeClickHandler.
 */
package app.chime;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.chime.list.OnChimeClickListener;
import app.chime2.LocaleResolver;
import database.ChimeDatabaseHelper;
import app.model.ChimeCategory;
import app.alarm.AlarmSettings;
import app.res.IdRes;
import res.LayoutRes;
import resources.StringIds;
import util.ResourceStrings;
import chime.scheduler.ChimeScheduler;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public final class ChimeCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	
	public final Context context;
	public final LayoutInflater inflater;
	public final OnChimeClickListener listener;
	/**
	 * Prefix for the next chime time, built once with a trailing space so the formatted time can
	 * be appended directly.
	 */
	public final String prefix;
	public final String disabledText;
	public boolean selectionMode = false;
	/**
	 * Ids of categories ticked in selection mode, held as boxed Long values; the list outlives
	 * rebinds, so recycled rows can restore their tick.
	 */
	public final ArrayList checkedIds;
	public List<ChimeCategory> categories = new ArrayList<>();

	//---------------------------------------------------------------------------------
	// Constructor
	//---------------------------------------------------------------------------------

	public ChimeCategoryAdapter(OnChimeClickListener listener, FragmentActivity context) {
		this.context = context;
		this.listener = listener;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		checkedIds = new ArrayList<>();
		prefix = ResourceStrings.getString(context, StringIds.nextChimePrefix) + " ";
		disabledText = ResourceStrings.getString(context, StringIds.chimesDisabled);
		// Stable ids let RecyclerView track rows by category id rather than by position; getItemId
		// supplies them.
		setHasStableIds(true);
	}

	//---------------------------------------------------------------------------------
	// RecyclerView basic methods
	//---------------------------------------------------------------------------------

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(LayoutRes.categoryItem, parent, false);
		ChimeViewHolder viewHolder = new ChimeViewHolder(view);
		viewHolder.titleView = view.findViewById(IdRes.categoryName);
		viewHolder.statusView = view.findViewById(IdRes.categoryStatus);
		viewHolder.toggleBox = view.findViewById(IdRes.categoryToggle);
		viewHolder.selectBox = view.findViewById(IdRes.categorySelect);
		return viewHolder;
	}

	@Override
	public final int getItemCount() {
		return categories.size();
	}

	@Override
	public final long getItemId(int i) {
		return categories.get(i).id;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		final ChimeViewHolder holder = (ChimeViewHolder) viewHolder;
		ChimeCategory cat = categories.get(i);
		holder.titleView.setText(cat.name);
		holder.titleView.setEnabled(!AlarmSettings.isPaused(context));
		holder.statusView.setEnabled(!AlarmSettings.isPaused(context));
		String statusText = "";
		long startTime = -1;
		//Check for enabled
		boolean enabled = false;
		ChimeDatabaseHelper flagDbh = new ChimeDatabaseHelper(context);
		SQLiteDatabase flagDb = flagDbh.getReadableDatabase();
		// Bit 1 of flag marks the category as enabled; a missing row leaves enabled false.
		Cursor flagCursor = flagDb.rawQuery("SELECT flag FROM chimecategory WHERE _id = " + cat.id, null);
		if(flagCursor != null) {
			if(flagCursor.moveToFirst()) {
				long flag = flagCursor.getLong(0);
				flagCursor.close();
				enabled = (flag & 1L) == 1L;
			} else {
				flagCursor.close();
			}
		}
		holder.toggleBox.setChecked(enabled);
		flagDbh.close();
		//Find the next chime time of this category
		ChimeDatabaseHelper dbh = new ChimeDatabaseHelper(context.getApplicationContext());
		// Only chimes whose own enable bit and whose category's enable bit are both set count; the
		// first row in time order gives the start time, read from column index 7, and startTime
		// stays -1 when there is none.
		Cursor cursor = dbh.getReadableDatabase().rawQuery(
				"SELECT chime.*, chimecategory.days FROM chime JOIN chimecategory ON chime"
						+ "._categoryid = chimecategory._id WHERE chime.flag & 1 = 1 AND chimecategory.flag & 1 = 1 AND "
						+ "chime._categoryid = " + Long.toString(cat.id) + " ORDER BY time", null);
		if(cursor.moveToFirst()) {
			startTime = cursor.getLong(7);
		}
		cursor.close();
		dbh.close();
		
		//Calculate status text
		if(enabled) {
			if(AlarmSettings.isPaused(context)) {
				statusText = disabledText;
				holder.statusView.setEnabled(false);
			} else if(startTime != -1) {
				statusText = prefix + LocaleResolver.formatAlarmTime(startTime, context);
				holder.statusView.setEnabled(true);
			} else {
				statusText = ResourceStrings.getString(context, StringIds.noActiveChimes);
				holder.statusView.setEnabled(false);
			}
		} else {
			if(AlarmSettings.isPaused(context)) {
				statusText = disabledText;
			} else {
				statusText = ResourceStrings.getString(context, StringIds.categoryDisabled);
			}
		}
		holder.statusView.setText(statusText);
		// The tag carries the category id so the click code knows which category was toggled.
		holder.toggleBox.setTag(cat.id);
		holder.toggleBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean checked = ((CompoundButton) v).isChecked();

				Context context = ChimeCategoryAdapter.this.context;
				ChimeDatabaseHelper dbh = new ChimeDatabaseHelper(context);
				SQLiteDatabase db = dbh.getWritableDatabase();

				long id = (long) v.getTag();
				String qu = "SELECT flag FROM chimecategory WHERE _id = " + id;
				Cursor cursor = db.rawQuery(qu, null);
				//cursor exists
				if(cursor != null) {
					if(!cursor.moveToFirst()) {
						cursor.close();
					} else {
						// Only bit 1 changes and the other bits are kept: flag 6 with the box
						// checked becomes 7, and flag 7 unchecked becomes 6.
						long flag = cursor.getLong(0);
						cursor.close();
						if(checked) {
							flag = flag | 1L;
						} else {
							flag = flag & (~1L);
						}
						ContentValues values = new ContentValues();
						values.put("flag", flag);
						db.update("chimecategory", values, "_id= ? ", new String[]{Long.toString(id)});
					}
				}
				dbh.close();
				// Mirrors the new state into the in-memory list so a rebind before the next load
				// agrees with the database.
				for(int i = 0; i < categories.size(); i++) {
					if(categories.get(i).id == id) {
						categories.get(i).setEnabled(checked);
					}
				}
				// Recomputes this category's chime times before scheduling the next chime, then
				// redraws all rows so their status text is rebuilt.
				ChimeScheduler.resetChimeTimesForCategory(id, context);
				ChimeScheduler.scheduleNextChime(context.getApplicationContext());
				ChimeCategoryAdapter.this.notifyDataSetChanged();
			}
		});
		final ChimeCategory item = cat;
		if(selectionMode) {
			// In selection mode the toggle is locked and row taps are cleared, so only the
			// selection box reacts.
			holder.toggleBox.setEnabled(false);
			holder.statusView.setEnabled(false);
			holder.selectBox.setVisibility(View.VISIBLE);
			holder.selectBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					boolean checked = cb.isChecked();
					if(checked) {
						// The contains check keeps each id in the list at most once.
						if(!checkedIds.contains(item.id)) {
							checkedIds.add(item.id);
						}
					} else {
						checkedIds.remove(item.id);
					}
				}
			});
			boolean selected = false;
			// Unboxes each stored Long so ids compare by value, restoring the tick on recycled
			// rows.
			for(int index = 0; index < checkedIds.size(); index++) {
				if(((Long) checkedIds.get(index)) == item.id) {
					selected = true;
					break;
				}
			}
			holder.selectBox.setChecked(selected);
			holder.clickListener = null;
			holder.itemView.setOnClickListener(null);
		} else {
			holder.toggleBox.setEnabled(true);
			holder.selectBox.setVisibility(View.GONE);
			holder.selectBox.setOnClickListener(null);
			// Storing the listener on the holder lets ChimeClickHandler read it at tap time.
			holder.clickListener = listener;
			if(listener != null) {
				holder.itemView.setOnClickListener(new ChimeClickHandler(holder));
			} else {
				//erase any existing listener, otherwise there could be one left over
				holder.itemView.setOnClickListener(null);
			}
		}
	}
}
