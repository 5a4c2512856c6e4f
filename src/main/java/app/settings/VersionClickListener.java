package app.settings;

import android.content.Intent;
import android.net.Uri;

import com.drabedex.preference.PreferenceClickListener;

/**
 * A click on the version entry opens the app's store listing, where a newer version can be
 * installed: the store app first, the web page when nothing handles the market scheme.
 */
public final class VersionClickListener implements PreferenceClickListener {
    public final AboutFragment fragment;

    public VersionClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick() {
        String packageName = fragment.getActivity().getPackageName();
        try {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (Exception e) {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
        return true;
    }
}
