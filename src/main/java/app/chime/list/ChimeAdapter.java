/*
 * Shows one ChimeAlarm per row in a RecyclerView and keeps each row's checkbox in step with the
 * database. On every bind it builds a time line from either a sun event with a signed offset or
 * hour labels summarised through a shared MultipleItemsListPreference. It then reads the chime's
 * own flag and its category's flag straight from the database and picks the status text and
 * greyed-out state, checking global pause first, then category off, then the chime's own flag.
 * Ticking the checkbox flips bit 0 of the chime's flag, recomputes and stores that chime's next
 * time, asks ChimeScheduler to schedule again and redraws every row.
 */
package app.chime.list;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.preference.MultipleItemsListPreference;

import chime.scheduler.ChimeScheduler;
import app.res.DrawableRes;
import app.res.IdRes;
import res.LayoutRes;
import resources.StringIds;
import util.ResourceStrings;
import app.alarm.AlarmSettings;
import database.ChimeDatabaseHelper;
import app.chime.data.ChimeRepository;
import app.chime.data.ChimeNotFoundException;
import app.chime2.ChimeAlarm;
import app.chime2.LocaleResolver;
import app.chime2.SunEventHolder;

import java.util.ArrayList;
import java.util.List;

public final class ChimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final OnChimeClickListener listener;
    public final LayoutInflater inflater;
    /**
     * Backing list read by the count, id and bind methods; it starts empty, so no rows show until
     * it is assigned.
     */
    public List<ChimeAlarm> chimes = new ArrayList<>();
    /**
     * A single instance reused only as a summary formatter for clock-based rows; each bind
     * overwrites its entries and checked items before reading the summary.
     */
    public final MultipleItemsListPreference preference;
    /**
     * Status texts are resolved once here so that binds reuse them.
     */
    public final String inactiveText, categoryOffText, globallyOffText;

    public ChimeAdapter(OnChimeClickListener listener, FragmentActivity activity) {
        context = activity;
        this.listener = listener;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        preference = new MultipleItemsListPreference(activity);
        preference.setNoneItemSelectedMessage(ResourceStrings.getString(activity, StringIds.yvsqmvCxjdg_vbcvjNmsSbs));
        inactiveText = ResourceStrings.getString(activity, StringIds.yvsqmvCxjdg_CuqqvDgrbykue);
        categoryOffText = ResourceStrings.getString(activity, StringIds.toglfCzjfxqdm_qrwv_bifluGiqgdIaDzzyambc);
        globallyOffText = ResourceStrings.getString(activity, StringIds.dze_CehcfjWqfrTyiuccOce);
        // Stable ids come from getItemId, which returns each chime's rowId, so rowIds must be
        // unique within the list.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return chimes.size();
    }

    @Override
    public long getItemId(int position) {
        return chimes.get(position).rowId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(LayoutRes.toglf_qex_etwzm, parent, false);
        final ChimeViewHolder holder = new ChimeViewHolder(view);
        // Child views are looked up once per holder and cached, so binds avoid findViewById.
        holder.titleView = (TextView) view.findViewById(IdRes.toglf_snuCjuarTmksc);
        holder.timeView = (TextView) view.findViewById(IdRes.toglf_snuCjuarHslyq);
        holder.repeatView = (TextView) view.findViewById(IdRes.toglf_snuCjuarTmdl);
        holder.enabledCheckBox = (CheckBox) view.findViewById(IdRes.toglf_bxlEpmpymh);
        holder.primaryIcon = (ImageView) view.findViewById(IdRes.toglf_hchCjuarTcgl);
        holder.secondaryIcon = (ImageView) view.findViewById(IdRes.toglf_hchCjuarTcgl2);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChimeAlarm chime = chimes.get(position);
        final ChimeViewHolder h = (ChimeViewHolder) holder;

        // Rows start greyed out while alarms are globally paused; the status block below may
        // disable the time and status views again for other reasons.
        h.titleView.setEnabled(!AlarmSettings.isPaused(context));

        h.timeView.setEnabled(!AlarmSettings.isPaused(context));

        h.repeatView.setEnabled(!AlarmSettings.isPaused(context));


        h.titleView.setText(chime.title);



        // Sun-based rows get the day-period label plus a signed offset. If the sun settings are
        // off or the label is empty, timeString stays empty.
        if (chime.isSunBased()) {
            String timeString = "";
            String repeatString = "";
            // A positive seconds value becomes a repeat suffix made of the number and the short
            // seconds unit.
            if (chime.seconds > 0) {
                repeatString = chime.seconds + context.getString(StringIds.cx_utils_calendar_short_seconds);
            }

            SunEventHolder eventHolder = chime.sun;
            if (eventHolder.settings.isSunBased()) {
                String name = eventHolder.getDayPeriodLabel(context);
                if (!TextUtils.isEmpty(name)) {
                    // Example with offset -90: -90/60 is -1, so hoursAbs is 1; -90%60 is -30, so
                    // minAbs is 30. The sign is "-" because the offset is not positive, giving
                    // "label [-1<hour> 30<min>]". With offset 45, hoursAbs is 0, so only
                    // "[+45<min>]" is shown.
                    int offset = eventHolder.offsetMinutes;
                    if (offset == 0) {
                        timeString = name;
                    } else {
                        int hoursAbs = Math.abs(offset / 60);
                        int minAbs = Math.abs(eventHolder.offsetMinutes % 60);
                        String offHours = "";

                        if (hoursAbs > 0) {
                            if (minAbs == 0) {
                                offHours = hoursAbs + context.getString(StringIds.cx_utils_calendar_short_hour);
                            } else {
                                offHours = hoursAbs + context.getString(StringIds.cx_utils_calendar_short_hour) + " " + minAbs
                                        + context.getString(StringIds.cx_utils_calendar_short_minutes);
                            }
                        } else {
                            offHours = minAbs + context.getString(StringIds.cx_utils_calendar_short_minutes);
                        }

                        timeString = name + " [" + (eventHolder.offsetMinutes > 0 ? "+" : "-") + offHours + "]";
                    }
                }
            }

            // A closing bracket means an offset was written, so the repeat seconds go inside it,
            // as in "label [+45<min> 30<sec>]". Otherwise they get their own "[+...]" group, which
            // stands alone when timeString is empty.
            if (timeString.contains("]")) {
                if (chime.seconds > 0) {
                    h.timeView.setText(timeString.replace("]", " " + repeatString + "]"));
                } else {
                    h.timeView.setText(timeString);
                }
            } else {
                if (chime.seconds > 0) {
                    h.timeView.setText(timeString + " [+" + repeatString + "]");
                } else {
                    h.timeView.setText(timeString);
                }
            }
        } else {
            // Clock-based rows load their hour labels as entries and chime.days as the checked
            // items, then use the preference's summary as the time text.
            String[] entries = ChimeAlarm.buildHourLabels(chime, context);
            preference.setEntries(entries);
            preference.setCheckedItems(chime.days);

            String repeatString = "";
            if (chime.seconds > 0) {
                repeatString = " [+" + chime.seconds + context.getString(StringIds.cx_utils_calendar_short_seconds) + "]";
            }
            h.timeView.setText(preference.getSummary() + repeatString);
        }

        // The checkbox state is read from the database on every bind, not from the ChimeAlarm
        // object; only bit 0 of the flag column is tested.
        ChimeDatabaseHelper chimeDb = new ChimeDatabaseHelper(context.getApplicationContext());

        SQLiteDatabase db = chimeDb.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT flag FROM chime WHERE chime._id = " + chime.rowId, null);
        boolean checked = false;
        // If no row matches, checked stays false and the box shows unticked.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                long currentFlag = cursor.getLong(0);
                cursor.close();

                if ((currentFlag & 1) == 1) {
                    checked = true;
                } else {
                    checked = false;
                }
            } else {
                cursor.close();
            }
        }

        h.enabledCheckBox.setChecked(checked);
        chimeDb.close();

        ChimeDatabaseHelper chimeDbHelper = new ChimeDatabaseHelper(context);
        SQLiteDatabase chimeCategoryDb = chimeDbHelper.getReadableDatabase();
        // The category is looked up by chime.id against chimecategory._id, while the chime row
        // above used rowId. A missing category row counts as off.
        Cursor catCursor = chimeCategoryDb.rawQuery("SELECT flag FROM chimecategory WHERE _id = " + chime.id, null);
        boolean isCatChecked = false;
        if (catCursor != null) {
            if (catCursor.moveToFirst()) {
                long currentFlag = catCursor.getLong(0);
                catCursor.close();

                if ((currentFlag & 1) == 1) {
                    isCatChecked = true;
                } else {
                    isCatChecked = false;
                }
            } else {
                catCursor.close();
            }
        }
        chimeDbHelper.close();

        // Status precedence: global pause wins, then a disabled category, then the chime's own
        // flag. Only the branch with a next chime time re-enables the time and status views.
        if (AlarmSettings.isPaused(context)) {
            h.repeatView.setText(globallyOffText);
            h.timeView.setEnabled(false);
            h.repeatView.setEnabled(false);
        } else if (isCatChecked == false) {
            h.repeatView.setText(categoryOffText);
            h.timeView.setEnabled(false);
            h.repeatView.setEnabled(false);
        } else {
            if (checked) {
                // A nextChimeTime of -1 gives a fixed status text. When daysOfWeek is also 0, the
                // days-of-week-not-set text is appended after " - ".
                if (chime.nextChimeTime == -1) {
                    h.timeView.setEnabled(false);
                    h.repeatView.setEnabled(false);

                    if (chime.daysOfWeek == 0) {
                        h.repeatView.setText(ResourceStrings.getString(context, StringIds.toglf_IddftdspbCypkdDbeyozvuca)
                                + " - "
                                + ResourceStrings.getString(context, StringIds.dow_DaysOfWeekNotSet));
                    } else {
                        h.repeatView.setText(ResourceStrings.getString(context, StringIds.toglf_IddftdspbCypkdDbeyozvuca));
                    }

                } else {
                    // A real next time is formatted by LocaleResolver and shown as the status.
                    String nextChimeString = LocaleResolver.formatAlarmTime(chime.nextChimeTime, context);
                    h.repeatView.setText(nextChimeString);
                    h.timeView.setEnabled(true);
                    h.repeatView.setEnabled(true);
                }
            } else {
                h.repeatView.setText(inactiveText);
                h.timeView.setEnabled(false);
                h.repeatView.setEnabled(false);
            }
        }

        // ringType 3 shows both icons, 2 shows only the second drawable in the primary slot, and
        // any other value shows the first. Every branch sets the secondary icon's visibility
        // because holders are recycled.
        if (chime.ringType == 3) {
            h.primaryIcon.setImageResource(DrawableRes.dbqhd_meuv_20cf);
            h.secondaryIcon.setImageResource(DrawableRes.ilansa_lpzeq_bdii_20qu);
            h.secondaryIcon.setVisibility(View.VISIBLE);
        } else if (chime.ringType == 2) {
            h.primaryIcon.setImageResource(DrawableRes.ilansa_lpzeq_bdii_20qu);
            h.secondaryIcon.setVisibility(View.GONE);
        } else {
            h.primaryIcon.setImageResource(DrawableRes.dbqhd_meuv_20cf);
            h.secondaryIcon.setVisibility(View.GONE);
        }

        ((CheckBox)h.enabledCheckBox).setTag(chime.rowId);
        ((CheckBox)h.enabledCheckBox).setOnClickListener(new View.OnClickListener() {

            // The CheckBox has already toggled before onClick runs, so isChecked is the state the
            // user just chose.
            @Override
            public void onClick(View v) {
                boolean check = ((CheckBox) v).isChecked();

                // The repository gets its own helper and writable database by direct field
                // assignment before any query runs.
                ChimeRepository repository = new ChimeRepository(context);
                SQLiteOpenHelper helper = new ChimeDatabaseHelper((Context) repository.context);
                repository.resources = helper;
                repository.database = helper.getWritableDatabase();
                Cursor temp = null;
                // The row id comes from the tag set at bind, so a recycled holder acts on the row
                // it currently shows.
                long id = (Long) ((CheckBox) v).getTag();

                SQLiteDatabase db = (SQLiteDatabase) repository.database;
                // This read-modify-write touches only bit 0, so other flag bits survive. For
                // example, flag 6 becomes 7 when ticked, and 7 becomes 6 when unticked.
                Cursor cursor = db.rawQuery("SELECT flag FROM chime WHERE chime._id = " + id, null);
                if (cursor != null) {
                    if (cursor.moveToFirst() == false) {
                        cursor.close();
                    } else {
                        long currentFlag = cursor.getLong(0);
                        cursor.close();

                        if (check) {
                            currentFlag |= 1;
                        } else {
                            currentFlag &= ~1;
                        }

                        ContentValues cv = new ContentValues();
                        cv.put("flag", currentFlag);
                        ((SQLiteDatabase) repository.database).update("chime",
                            cv, "_id= ? ", new String[] {Long.toString(id)});
                    }
                }

                // Reload the updated row, build a ChimeAlarm from it, compute its next chime time
                // and write it back through the repository.
                try {
                    temp = repository.findById(id);
                    ChimeAlarm nextAlarm = new ChimeAlarm(temp, context);
                    nextAlarm.scheduleNextChime(context);
                    repository.update(nextAlarm);
                    temp.close();
                } catch (ChimeNotFoundException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    if (temp != null) {
                        temp.close();
                    }
                    repository.close();
                    throw e;
                }

                if (temp == null) {
                    repository.close();
                    ChimeScheduler.scheduleNextChime(context.getApplicationContext());
                    notifyDataSetChanged();
                    return;
                }

                temp.close();
                repository.close();

                // Global scheduling runs after the per-chime update, and a full redraw refreshes
                // every row's status.
                ChimeScheduler.scheduleNextChime(context.getApplicationContext());
                notifyDataSetChanged();
            }
        });

        // The listener is stored on the holder because ViewHolderClickListener reads it at click
        // time; a null listener clears the row's click handler.
        h.listener = listener;
        if (listener != null) {
            h.itemView.setOnClickListener(new ViewHolderClickListener(h));
        } else {
            h.itemView.setOnClickListener(null);
        }
    }
}
