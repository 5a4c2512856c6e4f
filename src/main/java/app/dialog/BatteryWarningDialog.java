/*
 * Shows a dialog that the user cannot cancel, warning that the app is battery restricted:
 * power-save mode is on or the package is not exempt from battery optimizations. Callers check
 * shouldShow first, which honors the stored don't-show-again flag. Optional arguments are read in
 * onCreate: a message, whether to hide the checkbox, and whether Close requires the restriction to
 * be lifted. onCreateView wires the buttons and the checkbox to the default shared preferences and
 * counts how many times the view was built. onResume recolors Close and refreshes the settings
 * list each time the user comes back.
 */
package app.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.res2.LayoutResources;
import app.res2.StringResources;
import app.res2.ViewIds;

import com.drabedex.view.BatterySettingsListView;
import com.drabedex.view.text.TextViewExtended;
import com.google.android.material.button.MaterialButton;

public class BatteryWarningDialog extends DialogFragment {
	
	/**
	 * Null until onCreateView builds the view, which is why onResume checks it before refreshing
	 * the settings list.
	 */
	public BatteryWarningViews views;
	public String message;
	public boolean hideDontShowAgain;
	/**
	 * When true, Close dismisses only once isBatteryRestricted returns false, and a Quit button
	 * that finishes the host activity is shown.
	 */
	public boolean requireTurnOffOptimizations;
	public MaterialButton closeButton;
	public MaterialButton quitButton;
	
	/**
	 * Returns true if power-save mode is on or the package is not on the battery-optimization
	 * whitelist; a missing PowerManager counts as unrestricted.
	 */
	public static boolean isBatteryRestricted(Context context)
	{
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		int i = 4 | 0;
		if (powerManager == null)
			return false;
		if (powerManager.isPowerSaveMode())
			return true;
		return !powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
	}
	
	/**
	 * Shown at start while the app is battery restricted, unless the user chose not to see it
	 * again.
	 */
	public static boolean shouldShow(Context context)
	{
		if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("cx_batteryOptimizations_dontShowAgain6", false))
			return false;
		return isBatteryRestricted(context);
	}
	
	/**
	 * Resolves a theme attribute through the host activity's theme and reads it as a color,
	 * falling back to -1 when none resolves; the fragment must be attached, since getActivity is
	 * used without a check.
	 */
	public final int resolveColor(int attrId) {
		TypedValue value = new TypedValue();
		getActivity().getTheme().resolveAttribute(attrId, value, true);
		TypedArray array = getActivity().obtainStyledAttributes(value.data, new int[] { attrId });
		final int color = array.getColor(0, -1);
		// The color is copied out before recycle, because the array may not be read after it is
		// returned to the pool.
		array.recycle();
		return color;
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		BaseBundle arguments = this.getArguments();
		// Without arguments the fields keep their defaults: no message, the checkbox is allowed,
		// and Close always dismisses.
		if (arguments != null) {
			this.message = arguments.getString("cx_batteryOptimizations_message");
			this.hideDontShowAgain = arguments.getBoolean("cx_batteryOptimizations_hideDontShowAgain6", false);
			this.requireTurnOffOptimizations = arguments.getBoolean("cx_batteryOptimizations_requireToTurnOffAndroidBatteryOptimizations", false);
		}
		
		// Back presses and outside touches then do nothing, so only the buttons can close the
		// dialog.
		this.setCancelable(false);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		this.setCancelable(false);
		
		View view = inflater.inflate(LayoutResources.drabedex_battery_warning_dialog, parent, false);
		
		this.closeButton = view.findViewById(ViewIds.cxBatteryWarning_btnClose);
		this.closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public final void onClick(View view) {
				// The restriction is checked again at click time, so a user who changed the system
				// settings and came back can leave; otherwise a toast says the step is still
				// needed.
				if (requireTurnOffOptimizations) {
					if (BatteryWarningDialog.isBatteryRestricted(getContext())) {
						Toast.makeText(getContext(), getString(StringResources.cx_batteryWarning_turnOffBatteryOptimizationsFirst), Toast.LENGTH_SHORT).show();
					} else {
						// Dismisses even if the activity has already saved its state, where a
						// plain dismiss would throw.
						dismissAllowingStateLoss();
					}
				} else {
					dismissAllowingStateLoss();
				}
			}
		});
		
		this.quitButton = view.findViewById(ViewIds.cxBatteryWarning_btnQuit);
		// Quit is offered only when closing is blocked, giving the user a way out besides changing
		// settings.
		this.quitButton.setVisibility(this.requireTurnOffOptimizations ? View.VISIBLE : View.GONE);
		this.quitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public final void onClick(View v) {
				getActivity().finish();
			}
		});
		// This count is the number of earlier builds of this view; it is 0 on the very first one.
		int timesShown = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("cx_batteryOptimizations_timesShown6", 0);
		
		this.views = new BatteryWarningViews();
		
		this.views.message = (TextViewExtended) view.findViewById(ViewIds.cxBatteryWarning_txtMessage);
		this.views.dontShowAgain = (CheckBox) view.findViewById(ViewIds.cxBatteryWarning_chkDontShowaAgain);
		this.views.batterySettings = (BatterySettingsListView) view.findViewById(ViewIds.cxBatteryWarning_viewBatterySettings);
		if (!TextUtils.isEmpty(this.message)) {
			this.views.message.setText(this.message);
			this.views.message.setVisibility(View.VISIBLE);
		} else {
			this.views.message.setVisibility(View.GONE);
		}
		
		// The opt-out is first offered on the second showing. For example, a stored 0 hides the
		// checkbox and writes 1, and the next build reads 1 and shows it.
		if (timesShown == 0 || this.hideDontShowAgain) {
			this.views.dontShowAgain.setVisibility(View.GONE);
		} else {
			this.views.dontShowAgain.setText(this.getString(StringResources.cx_batteryWarning_dont_show_again));
			this.views.dontShowAgain.setVisibility(View.VISIBLE);
			FragmentActivity activity = getActivity();
			String manufacturer = Build.MANUFACTURER;
			boolean dontShowAgain;
			// Sony and LG devices read the same preference as all others
			if (!"Sony".equalsIgnoreCase(manufacturer)) {
				String brand = Build.BRAND;
				if (!"Sony".equalsIgnoreCase(brand) && !"Lge".equalsIgnoreCase(manufacturer) && !"Lge".equalsIgnoreCase(brand)) {
					dontShowAgain = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("cx_batteryOptimizations_dontShowAgain6", false);
				} else {
					dontShowAgain = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("cx_batteryOptimizations_dontShowAgain6", false);
				}
			} else {
				dontShowAgain = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("cx_batteryOptimizations_dontShowAgain6", false);
			}
			this.views.dontShowAgain.setChecked(dontShowAgain);
			// Each toggle is written at once, and shouldShow reads the same key at the next start.
			this.views.dontShowAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					PreferenceManager.getDefaultSharedPreferences(BatteryWarningDialog.this.getActivity()).edit().putBoolean("cx_batteryOptimizations_dontShowAgain6", isChecked).apply();
				}
			});
		}
		// The pre-increment stores the old count plus one; this runs on every view build,
		// including recreation after a configuration change.
		PreferenceManager.getDefaultSharedPreferences(this.getActivity()).edit().putInt("cx_batteryOptimizations_timesShown6", ++timesShown).apply();
		return view;
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		
		// Close uses the plain text color while still restricted and the accent color once the
		// restriction is lifted, signaling that it will now work.
		if (this.requireTurnOffOptimizations) {
			if (isBatteryRestricted(this.getContext())) {
				this.closeButton.setTextColor(resolveColor(android.R.attr.textColorPrimary));
			} else {
				this.closeButton.setTextColor(resolveColor(android.R.attr.colorPrimary));
			}
			
			this.quitButton.setTextColor(resolveColor(android.R.attr.textColorSecondary));
		}
		
		// The user may have changed optimization or power-saver settings while away, so both
		// states are read again.
		if (this.views != null) {
			this.views.batterySettings.refreshOptimizationState();
			this.views.batterySettings.refreshPowerSaverState();
		}
	}
	
	@Override
	public final void onStart() {
		super.onStart();
		// Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT; this is set in onStart because
		// the dialog's window exists by then.
		this.getDialog().getWindow().setLayout(-1, -2);
	}
	
	public final class BatteryWarningViews
	{
		public TextViewExtended message;
		public CheckBox dontShowAgain;
		public BatterySettingsListView batterySettings;
	}
}
