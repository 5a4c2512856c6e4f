/*
 * Base activity whose final overrides hand BaseAppActivity a new action bar config, the main and
 * settings activity classes from the application config, and a device tablet check. onCreate sets
 * a fixed layout, then loads one drawable into an image view, reporting any failure instead of
 * throwing.
 */
package app.chime.ui;

import base.BaseAppActivity;

import device.ChimeDeviceUtils;

import app.res.DrawableRes;

import app.res.IdRes;

import res.LayoutRes;

import toolbar.ActionBarConfig;

import app.util.AppUtils;

import android.os.Bundle;
import android.widget.ImageView;

import com.drabedex.hourlychime.application.ChimeApplication;

public abstract class BaseActivity extends BaseAppActivity {
	@Override
	public final ActionBarConfig createActionBarConfig() {
		return new ActionBarConfig();
	}

	@Override
	public final Class<?> getMainActivityClass() {
		return ChimeApplication.instance.config.mainActivityClass;
	}

	@Override
	public final Class<?> getSettingsActivityClass() {
		return ChimeApplication.instance.config.settingsActivityClass;
	}

	@Override
	public final boolean isTablet() {
		return ChimeDeviceUtils.isTablet(this);
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(LayoutRes.toglf_zsuzxuhl_prblbibq);
		ImageView imageView = (ImageView) findViewById(IdRes.te_kbrmsivt_wzoLfnm);
		// The try also covers a null imageView when the layout lacks this id, so that failure is
		// reported rather than crashing.
		try {
			imageView.setImageResource(DrawableRes.thwmbu_bpxq);
		} catch (Exception e) {
			AppUtils.reportError(e);
		}
	}
}
