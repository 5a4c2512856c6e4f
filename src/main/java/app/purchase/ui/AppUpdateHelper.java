package app.purchase.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.dialogs.TitleMessageDialog;
import resources.StringIds;
import app.util.AppUtils;
import com.drabedex.utils.appversion.UpdateInfo;
import com.drabedex.utils.appversion.VersionCheckListener;
import f9.n_2;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * What holder contains depends on the caller: a renderer map, a FragmentActivity, a String for
 * kind 6, or the object read in zza().
 */
public final
class AppUpdateHelper
	implements VersionCheckListener, f9.c_2
{
	public static UpdateInfo updateInfo;

	public final int kind;
	public Object holder;

	/**
	 * Kind 4 leaves holder null; every other kind starts with a 16-byte zero-filled array.
	 */
	public AppUpdateHelper(int kind) {
		this.kind = kind;
		switch (kind) {
			case 4:
				return;
			default:
				holder = new byte[]{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
					0, 0 };
				return;
		}
	}

	public AppUpdateHelper(Object holder, int kind) {
		this.kind = kind;
		this.holder = holder;
	}

	@Override public String toString() {
		switch (kind) {
			case 6: {
				// Only for kind 6, which requires holder to be a String.
				return '<' + (String) holder + '>';
			}
			default: {
				return super.toString();
			}
		}
	}

	// Keys of the renderer map whose renderer handles the given product type
	public final ArrayList getKeysByType(String type) {
		// Keys follow the map's iteration order, which is insertion order for the LinkedHashMap
		// passed by ActionCallbackImpl.
		ArrayList res = new ArrayList<>();
		for (String key : (Set<String>) ((Map) holder).keySet()) {
			// Every value must be an ItemRenderer with a non-null product type, or this throws.
			if (((ItemRenderer) ((Map) holder).get(key)).getProductType().equals(type)) {
				res.add(key);
			}
		}
		return res;
	}

	@Override public final void onError() {}

	@Override public final void onNoUpdate() {}

	/**
	 * Kept static so the update info outlives this listener; holder must be the FragmentActivity.
	 */
	@Override public final void onChangelogReady(UpdateInfo updateInfo) {
		AppUpdateHelper.updateInfo = updateInfo;
		String message = ((FragmentActivity) holder).getString(StringIds.cx_appVersionUtils_CurrentAppVersion) + " " + AppUtils.getVersionInfo((FragmentActivity) holder).versionName +
			"\n" + ((FragmentActivity) holder).getString(StringIds.cx_appVersionUtils_NewAppVersion) + " " + updateInfo.versionName +
			"\n" + updateInfo.changelog;
		TitleMessageDialog dialog = TitleMessageDialog.newInstance(((FragmentActivity) holder).getString(StringIds.cx_appVersionUtils_NewAppVersionAvailable),
			message);
		dialog.cancelOnTouchOutside = true;
		// An empty URL gets the market button and tag "r"; otherwise the download button and tag
		// "s".
		if (TextUtils.isEmpty(updateInfo.downloadUrl)) {
			// Showing a dialog can throw after the activity saved its state; the exception is only
			// printed, so the callback never fails.
			try {
				dialog.negativeText = ((FragmentActivity) holder).getString(StringIds.cx_appVersionUtils_GoToMarket);
				dialog.show(((FragmentActivity) holder).getSupportFragmentManager(), "r");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				dialog.negativeText = ((FragmentActivity) holder).getString(StringIds.cx_appVersionUtils_Download);
				dialog.show(((FragmentActivity) holder).getSupportFragmentManager(), "s");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final Object zza() {
		Context c = ((com.google.android.play.core.appupdate.h_2) holder).a.zza();

		// A null context is turned into an exception here rather than handed to the registry.
		if (c == null) {
			throw new NullPointerException(
					"Cannot return null from a non-@Nullable @Provides method");
		}

		// The registry listens for broadcasts with this install-status action.
		return new com.google.android.play.core.appupdate.e_2(new n_2("AppUpdateListenerRegistry"), new IntentFilter("com.google.android.play.core.install.ACTION_INSTALL_STATUS"), c);
	}
}
