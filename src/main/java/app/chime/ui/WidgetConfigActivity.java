/*
 * Runs when a home-screen widget is placed. It records the widget id in the default preferences
 * under "wid" as a '#'-joined list, gives new ids a "1x1" size, pushes the first widget update and
 * returns the id with RESULT_OK. Missing extras or an id of 0 finish without a result.
 */
package app.chime.ui;

import device.ChimeDeviceUtils;

import res.LayoutRes;

import app.util.AppUtils;

import widget.ChimeWidgetProvider;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

public class WidgetConfigActivity extends AppCompatActivity {
	@Override
	public final void onCreate(Bundle bundle) {
		// Orientation 6 is sensor landscape and 7 is sensor portrait. They are set before
		// super.onCreate.
		if (ChimeDeviceUtils.isTablet(this)) {
			setRequestedOrientation(6);
		} else {
			setRequestedOrientation(7);
		}
		super.onCreate(bundle);
		setContentView(LayoutRes.toglf_zsuzxuhl_prblbibq);
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			finish();
			return;
		}
		boolean found = false;
		// 0 is AppWidgetManager.INVALID_APPWIDGET_ID. Skipping the block leaves no result set, so
		// the host sees RESULT_CANCELED.
		int widgetId = extras.getInt("appWidgetId", 0);
		if (widgetId != 0) {
			SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			// "wid" holds ids such as "3#7".
			if (defaultSharedPreferences.contains("wid")) {
				String string = defaultSharedPreferences.getString("wid", "");
				int[] parseIntList = AppUtils.parseIntList(string);
				if (parseIntList != null && parseIntList.length != 0) {
					int index = 0;
					// A linear scan that stops at the first stored id equal to widgetId.
					while (true) {
						if (index >= parseIntList.length) {
							break;
						} else if (parseIntList[index] == widgetId) {
							found = true;
							break;
						} else {
							index++;
						}
					}
				}
				// Register a new widget id and give it the default size.
				if (!found) {
					// Example: "3#7" plus id 12 becomes "3#7#12". An empty stored string becomes
					// just "12".
					if (!TextUtils.isEmpty(string)) {
						if (string != null && string.length() != 0) {
							String[] split = string.split("#");
							if (split == null || split.length == 0) {
								string = Integer.toString(widgetId);
							} else {
								string = string + "#" + widgetId;
							}
						} else {
							string = Integer.toString(widgetId);
						}
					} else {
						string = Integer.toString(widgetId);
					}
					// Only a newly added id gets a size entry, such as key "ws12" = "1x1". Known
					// ids keep their size.
					defaultSharedPreferences.edit().putString("ws" + widgetId, "1x1").commit();
				}
				// Also runs for an id already present, rewriting the same string.
				defaultSharedPreferences.edit().putString("wid", string).commit();
			} else {
				// The first widget ever gets no "ws" size entry, unlike ids added on the branch
				// above.
				defaultSharedPreferences.edit().putString("wid", Integer.toString(widgetId)).commit();
			}
			// The host shows what the provider draws only after the first update.
			AppWidgetManager.getInstance(this).updateAppWidget(widgetId, ChimeWidgetProvider.buildViews(this, widgetId));
			Intent resultIntent = new Intent();
			resultIntent.putExtra("appWidgetId", widgetId);
			// -1 is RESULT_OK. The host needs the appWidgetId extra back to keep the widget.
			setResult(-1, resultIntent);
		}
		finish();
	}
}
