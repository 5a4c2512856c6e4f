/*
 * Screen for pausing chimes. The user can turn them off with no set end, or pick a date and time
 * at which they come back on. Both buttons go through setChimesOff, which writes the paused flag
 * and the turn-on time to default shared preferences, reschedules, stops or starts the background
 * service, and then pops this fragment. The two pickers store their values under their own keys,
 * and their change events rebuild the turn-on button's label from getTriggerTimeMillis.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.alarm.AlarmSettings;
import app.base.BaseActivity;
import app.base.ScreenId;
import app.chime.ui.NavigationDrawerActivity;
import app.res.IdRes;
import res.LayoutRes;
import resources.StringIds;
import util.ResourceStrings;
import app.util.AppUtils;
import calendar.util.CalendarUtils;
import chime.scheduler.ChimeScheduler;
import com.drabedex.hourlychime.application.ChimeApplication;
import com.drabedex.preference.DatePreferenceV2;
import com.drabedex.preference.TimePreferenceV2;
import com.google.android.material.button.MaterialButton;

import java.util.Calendar;

@ScreenId(17)
public class TurnOffChimesFragment extends BaseChimeFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Flips the current paused state and passes 0 as the turn-on time.
     */
    public MaterialButton turnOffButton;
    /**
     * Pauses with the picked date and time as the turn-on time; its label shows that time.
     */
    public MaterialButton turnOnButton;
    public DatePreferenceV2 datePicker;
    public TimePreferenceV2 timePicker;

    /**
     * When z is true, "b" is set, j is stored under "bx", the default alarm is scheduled, then the
     * turn-on time j (when not 0) is armed, and the chime service is stopped. When z is false, "bx"
     * is reset to 0, the next chime is scheduled and the service is started. Widgets are updated
     * right after "b" is written.
     */
    public static void setChimesOff(TurnOffChimesFragment fragment, boolean z, long j) {
        // The state is written first. The drawer's time text is refreshed only when the fragment's
        // context is a NavigationDrawerActivity, and the screen is popped last through the
        // presenter.
        setChimesOff(fragment.getContext(), z, j);
        if (fragment.getContext() instanceof NavigationDrawerActivity) {
            ((NavigationDrawerActivity) fragment.getContext()).updateTimeText();
        }
        fragment.getPresenter().fragmentChanger.popFragment(null);
    }

    /** The screen's answer without the screen; AlarmHandler also turns chimes back on with it. */
    public static void setChimesOff(Context context, boolean z, long j) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("b", z).commit();
        AppUtils.updateWidgets(context);
        if (z) {
            // commit() writes synchronously, so "bx" is stored before the scheduler calls below.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("bx", j).commit();
            ChimeScheduler.scheduleDefaultAlarm(context);
            ChimeScheduler.scheduleNextChime(context);
            // Both branches start or stop the service class from ChimeApplication's config, using
            // the application context.
            context.getApplicationContext().stopService(new Intent(context, ChimeApplication.instance.config.backgroundServiceClass));
        } else {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("bx", 0L).commit();
            ChimeScheduler.scheduleNextChime(context);
            context.getApplicationContext().startService(new Intent(context, ChimeApplication.instance.config.backgroundServiceClass));
        }
    }

    @Override
    public final String getLogTag() {
        return "TurnOffChimesFragment";
    }

    public final long getTriggerTimeMillis() {
        // Takes the day from the date picker and replaces hour of day and minute (Calendar fields
        // 11 and 12) with the time picker's values. It zeroes seconds and milliseconds (13 and
        // 14). For example, the 5th with 7:30 picked gives the 5th at 07:30:00.000 local time.
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(datePicker.getDate());
        instance.set(11, timePicker.getHour());
        instance.set(12, timePicker.getMinutes());
        instance.set(13, 0);
        instance.set(14, 0);
        return instance.getTimeInMillis();
    }

    public final void updateButtonText() {
        // The label is the prefix string, a colon, then the trigger time formatted for the
        // context.
        turnOnButton.setText(getStringRes(StringIds.toglf_skseOrtCpmdlq_urqdOwhUbgqp) + ": " + CalendarUtils.formatDateTime(getTriggerTimeMillis(), getContext()));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View
                lol = layoutInflater.inflate(LayoutRes.toglf_ehbxoqbg_xlylngcbxjdge, viewGroup, false);
        Calendar instance = Calendar.getInstance();
        // Calendar field 2 is MONTH, so the latest selectable date is one month from now.
        instance.add(2, 1);
        this.datePicker = (DatePreferenceV2) lol.findViewById(IdRes.toglf_skseOrtCpmdlq_qoeDbkg);
        this.datePicker.setKey("bu");
        this.datePicker.setTitle(ResourceStrings.getStringById(getContext(), StringIds.toglf_cquv));
        DatePreferenceV2 datePreferenceV2 = this.datePicker;
        // 86400000 ms is one day, so the earliest selectable date is 24 hours before now. The same
        // bound goes to setMinSelectionDate.
        datePreferenceV2.rangeStart = Calendar.getInstance().getTimeInMillis() - ((long) ((86400000 * ((long) 1))));
        datePreferenceV2.rangeEnd = instance.getTimeInMillis();
        this.datePicker.setMinSelectionDate(Calendar.getInstance().getTimeInMillis() - ((long) ((86400000 * ((long) 1)))));
        this.timePicker = (TimePreferenceV2) lol.findViewById(IdRes.toglf_skseOrtCpmdlq_qoeTjdg);
        this.timePicker.setKey("bw");
        this.timePicker.setTitle(ResourceStrings.getStringById(getContext(), StringIds.toglf_synv));
        // A nonzero pause-until time fills both pickers. Otherwise they start five minutes from
        // now, since field 12 is MINUTE.
        if (AlarmSettings.getPausedUntil(getActivity()) != 0) {
            this.datePicker.setDate(AlarmSettings.getPausedUntil(getActivity()));
            this.timePicker.setHourAndMinutes(AlarmSettings.getPausedUntil(getActivity()));
        } else {
            Calendar instance2 = Calendar.getInstance();
            instance2.add(12, 5);
            this.datePicker.setDate(instance2.getTimeInMillis());
            this.timePicker.setHourAndMinutes(instance2.getTimeInMillis());
        }
        this.turnOffButton = (MaterialButton) lol.findViewById(IdRes.toglf_skseOrtCpmdlq_cqmTvipOts);
        TextView textView = (TextView) lol.findViewById(IdRes.toglf_skseOrtCpmdlq_uusTvipOtsIrwv);
        // While paused, the button shows the other label and the helper text is hidden.
        if (AlarmSettings.isPaused(getContext())) {
            this.turnOffButton.setText(getStringRes(StringIds.toglf_skseOrtCpmdlq_urqdOe));
            textView.setVisibility(View.GONE);
        } else {
            this.turnOffButton.setText(getStringRes(StringIds.toglf_skseOrtCpmdlq_urqdOwh));
            textView.setVisibility(View.VISIBLE);
        }
        this.turnOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Passes the negation of the current paused state, with 0 as the turn-on time.
                setChimesOff(TurnOffChimesFragment.this, !AlarmSettings.isPaused(TurnOffChimesFragment.this.getContext()), 0);
            }
        });
        this.turnOnButton = (MaterialButton) lol.findViewById(IdRes.toglf_skseOrtCpmdlq_cqmTvipOtsUrkpj);
        this.turnOnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Always pauses, using the picked date and time as the turn-on time.
                setChimesOff(TurnOffChimesFragment.this, true, TurnOffChimesFragment.this.getTriggerTimeMillis());
            }
        });
        // Changes on either picker arrive in onSharedPreferenceChanged below.
        this.datePicker.setOnPreferenceChangedListener(this);
        this.timePicker.setOnPreferenceChangedListener(this);
        // Sets the label once at creation, because the listener fires only on later changes.
        updateButtonText();
        return lol;
    }

    @Override
    public final void onResume() {
        super.onResume();
        String stringRes = getStringRes(StringIds.dllt_TthoOpOtsClztcr);
        BaseActivity baseActivity = (BaseActivity) getActivity();
        // The title is set only when there is an activity with an action bar. A non-null activity
        // that is not a BaseActivity makes the cast above throw.
        if (!(baseActivity == null || baseActivity.getSupportActionBar() == null)) {
            baseActivity.getSupportActionBar().setTitle(stringRes);
        }
        // Calls its own onDismiss, which forwards a dismiss to the activity when that activity is
        // an ActionListener.
        onDismiss();
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        // Both picker keys lead to the same label rebuild, and any other key is ignored.
        if (this.datePicker.getKey().equals(str)) {
            updateButtonText();
        } else if (this.timePicker.getKey().equals(str)) {
            updateButtonText();
        }
    }
}
