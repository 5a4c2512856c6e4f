/*
 * Shows a preference row with a Switch inflated into its widget frame. The checked field holds the
 * single on/off state. When the user toggles the switch, onCheckedChanged writes the value to
 * shared preferences if the key is valid, updates the summary and notifies the change listener.
 * setChecked and setKey detach the listener while they move the switch, so they raise no callback
 * and send no notification. The state survives instance saving as an int flag.
 */
package com.drabedex.preference;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.customview.view.AbsSavedState;

/**
 * Preference backed by a Switch, persisting a boolean under key when the key is valid.
 */
public final class TogglePreference extends Preference implements CompoundButton.OnCheckedChangeListener {
	// Vars

	private String summaryOff;
	private String summaryOn;
	public boolean checked;

	// Views

	private Switch switchView;

	public TogglePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The switch sits in the row's widget frame; loadAttributes has run before this point.
		LayoutInflater.from(context).inflate(R.layout.preference_widget_switch, (ViewGroup) findViewById(android.R.id.widget_frame), true);
		// The listener is attached here, so every later switch change made while it is attached
		// flows through onCheckedChanged.
		switchView = (Switch) findViewById(R.id.preference_switch);
		switchView.setOnCheckedChangeListener(this);
	}

	@Override
	public void loadAttributes(Context context, AttributeSet attrs) {
		super.loadAttributes(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TogglePreference);

		// Only non-empty attribute strings replace the stored summaries.
		String summary = a.getString(R.styleable.TogglePreference_summaryOn);
		if (!TextUtils.isEmpty(summary)) {
			summaryOn = summary;
		}

		summary = a.getString(R.styleable.TogglePreference_summaryOff);
		if (!TextUtils.isEmpty(summary)) {
			summaryOff = summary;
		}

		updateSummary();
		a.recycle();
	}

	private void updateSummary() {
		// The summary changes only when both the on and off texts are set; if either is missing,
		// the current summary is kept.
		if (!TextUtils.isEmpty(summaryOn) && !TextUtils.isEmpty(summaryOff)) {
			if (checked) {
				setSummary(summaryOn);
			} else {
				setSummary(summaryOff);
			}
		}
	}

	@Override
	public void onPreferenceClick() {
		// The field is flipped first, then the switch is driven to match. The resulting
		// onCheckedChanged call does the persisting and notification.
		checked = !checked;
		switchView.setChecked(checked);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The value is re-read from the switch so that the field always mirrors what is displayed.
		checked = switchView.isChecked();
		if (!outerContainer.hasFocus()) {
			outerContainer.requestFocus();
		}

		// Without a valid key, the state lives only in memory and in saved instance state.
		if (isKeyValid()) {
			sharedPreferences.edit().putBoolean(key, checked).apply();
		}

		updateSummary();

		if (onPreferenceChangedListener != null) {
			onPreferenceChangedListener.onSharedPreferenceChanged(sharedPreferences, key);
		}
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (state != null && state.getClass().equals(SavedState.class)) {
			SavedState s = (SavedState) state;
			// The listener is still attached, so if the restored value differs from the switch,
			// onCheckedChanged runs and persists it.
			checked = s.checked;

			super.onRestoreInstanceState(s.getSuperState());

			switchView.setChecked(checked);
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState myState = new SavedState(superState);
		myState.checked = checked;
		return myState;
	}

	static class SavedState extends AbsSavedState {
		public static final ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in, SavedState.class.getClassLoader());
			}

			@Override
			public SavedState createFromParcel(Parcel source, ClassLoader loader) {
				return new SavedState(source, SavedState.class.getClassLoader());
			}

			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};

		boolean checked;

		public SavedState(Parcelable superState) {
			super(superState);
		}

		@TargetApi(Build.VERSION_CODES.N)
		public SavedState(Parcel source, ClassLoader loader) {
			super(source, loader);

			// 1 maps to true; any other value maps to false.
			checked = source.readInt() == 1;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);

			out.writeInt(checked ? 1 : 0);
		}
	}

	public void setChecked(boolean checked) {
		this.checked = checked;

		if (isKeyValid()) {
			sharedPreferences.edit().putBoolean(key, checked).apply();
		}

		// Detaching the listener keeps onCheckedChanged from writing again and from notifying
		// onPreferenceChangedListener for a programmatic change.
		switchView.setOnCheckedChangeListener(null);
		switchView.setChecked(checked);
		switchView.setOnCheckedChangeListener(this);

		updateSummary();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		switchView.setEnabled(enabled);
	}

	@Override
	public void setKey(String key) {
		super.setKey(key);

		// An empty key leaves checked and the switch as they were.
		if (TextUtils.isEmpty(this.key)) {
			return;
		}

		// A key with no stored value reads as unchecked.
		checked = sharedPreferences.getBoolean(this.key, false);
		switchView.setOnCheckedChangeListener(null);
		switchView.setChecked(checked);
		switchView.setOnCheckedChangeListener(this);

		updateSummary();
	}
}
