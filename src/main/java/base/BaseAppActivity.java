package base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import toolbar.ActionBarConfig;

/**
 * Base of the app's simple activities. Subclasses name the main and settings activities, say
 * whether the device is a tablet and give the action bar setup.
 */
public abstract class BaseAppActivity extends AppCompatActivity {
	public ActionBarConfig actionBarConfig;

	public abstract ActionBarConfig createActionBarConfig();

	public abstract Class<?> getMainActivityClass();

	public abstract Class<?> getSettingsActivityClass();

	public abstract boolean isTablet();

	@Override
	public void onCreate(Bundle bundle) {
		// Tablets are held in landscape and phones in portrait, as on the main screen.
		if (isTablet()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		super.onCreate(bundle);
		actionBarConfig = createActionBarConfig();
		// Themes without an action bar give null; the config then has nothing to set up.
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(actionBarConfig.displayHomeAsUp);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up returns to the main activity that is already on the back stack instead of starting a
		// second one.
		if (item.getItemId() == android.R.id.home) {
			Intent intent = new Intent(this, getMainActivityClass());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
