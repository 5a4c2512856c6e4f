/*
 * Serves as a tagged holder whose meaning depends on the caller. With a renderer map it finds
 * renderer keys by product type. As a version-check listener holding an activity, it shows a
 * changelog dialog. The kind only affects construction and toString; every other method casts
 * holder and fails with ClassCastException when it holds the wrong type.
 */
package app.purchase.ui;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.dialogs.TitleMessageDialog;
import resources.StringIds;
import app.util.AppUtils;
import com.drabedex.utils.appversion.UpdateInfo;
import com.drabedex.utils.appversion.VersionCheckListener;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * What holder contains depends on the caller: a renderer map, a FragmentActivity, or a String for
 * kind 6.
 */
public final
class AppUpdateHelper
	implements VersionCheckListener
{
	/**
	 * Static, so the most recent changelog from any instance is shared by all of them.
	 */
	public static UpdateInfo updateInfo;

	public final int kind;
	public Object holder;

	/**
	 * Kind 4 leaves holder null; any other kind gets a new 16-byte array.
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
				// Holder must be a String here; for example "abc" yields "<abc>".
				return '<' + (String) holder + '>';
			}
			default: {
				return super.toString();
			}
		}
	}

	// Keys of the renderer map whose renderer handles the given product type
	public final ArrayList getKeysByType(String type) {
		ArrayList res = new ArrayList<>();
		// Keys come back in the map's iteration order, which is insertion order for the
		// LinkedHashMap built by ActionCallbackImpl.
		for (String key : (Set<String>) ((Map) holder).keySet()) {
			if (((ItemRenderer) ((Map) holder).get(key)).getProductType().equals(type)) {
				res.add(key);
			}
		}
		return res;
	}

	@Override public final void onError() {}

	@Override public final void onNoUpdate() {}

	@Override public final void onNoInternet() {}

	@Override public final void onChangelogReady(UpdateInfo updateInfo) {
		AppUpdateHelper.updateInfo = updateInfo;
		// Three-line message: current version, new version, then the changelog text.
		String message = ((FragmentActivity) holder).getString(StringIds.cx_appVersionUtils_CurrentAppVersion) + " " + AppUtils.getAppVersion((FragmentActivity) holder).versionName +
			"\n" + ((FragmentActivity) holder).getString(StringIds.cx_appVersionUtils_NewAppVersion) + " " + updateInfo.versionName +
			"\n" + updateInfo.changeLog;
		TitleMessageDialog dialog = TitleMessageDialog.newInstance(((FragmentActivity) holder).getString(StringIds.cx_appVersionUtils_NewAppVersionAvailable),
			message);
		dialog.cancelOnTouchOutside = true;
		// A null or empty download URL selects the market label and fragment tag "r"; otherwise
		// the download label and tag "s" are used. Failures while showing the dialog are only
		// printed.
		if (TextUtils.isEmpty(updateInfo.downloadUrl)) {
			try {
				dialog.positiveText = ((FragmentActivity) holder).getString(StringIds.cx_appVersionUtils_GoToMarket);
				dialog.show(((FragmentActivity) holder).getSupportFragmentManager(), "r");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				dialog.positiveText = ((FragmentActivity) holder).getString(StringIds.cx_appVersionUtils_Download);
				dialog.show(((FragmentActivity) holder).getSupportFragmentManager(), "s");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
