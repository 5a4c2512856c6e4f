/*
 * Base class for the settings fragments. It ties each fragment to a ChangerHost helper built
 * around the host NavigationDrawerActivity and forwards confirm and dismiss actions up to the
 * activity. At create, resume, pause and destroy it records an event, prefixed with the subclass's
 * log tag. Subclasses supply that tag and use isAlive to tell whether the activity can still be
 * touched.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;
import app.base.BaseFragment;
import app.callbacks.ActionListener;
import app.chime.ui.NavigationDrawerActivity;
import app.fragments.ChangerHost;
import resources.StringIds;
import util.ResourceStrings;
import app.util.AppUtils;

public abstract class BaseChimeFragment<Param,Result> extends BaseFragment<Param, Result, ChangerHost>
        implements ActionListener {

    @Override
    public final void onDismiss() {
        FragmentActivity h = getActivity();
        // The dismiss is passed on only when the activity itself implements ActionListener;
        // otherwise it is dropped.
        if (h != null && h instanceof ActionListener) {
            ((ActionListener) h).onDismiss();
        }
    }

    @Override
    public final ChangerHost createHelper(Bundle savedInstanceState) {
        // The host activity must be a NavigationDrawerActivity, or this cast throws
        // ClassCastException.
        return new ChangerHost(this, lifecycle, (NavigationDrawerActivity) getActivity(), savedInstanceState);
    }

    public abstract String getLogTag();

    public final ChangerHost getPresenter() {
        // If no helper is set yet, one is built on first use with no saved state; later calls
        // return that same object.
        if (helper == null) {
            helper = createHelper(null);
        }
        return helper;
    }

    public final String getStringRes(int resId) {
        return ResourceStrings.getStringById(getActivity(), resId);
    }

    public final FragmentActivity getHostActivity() {
        return getActivity();
    }

    public final Context getAppContext() {
        return getContext();
    }

    /**
     * False once there is no activity, the activity is finishing or destroyed, or it is being removed;
     * callers return early on false.
     */
    public final boolean isAlive() {
        return getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed() && !isRemoving();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Logged before super.onCreate, so getLogTag and the activity lookup in getStringRes must
        // already work at this point.
        AppUtils.recordEvent(getLogTag() + " - " + getStringRes(StringIds.toglf_Sssvgz_bvCilysf));
        PreferenceManager.getDefaultSharedPreferences(getActivity());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        AppUtils.recordEvent(getLogTag() + " - " + getStringRes(StringIds.toglf_Sssvgz_bvDvzrqpv));
        super.onDestroy();
    }

    @Override
    public void onPause() {
        AppUtils.recordEvent(getLogTag() + " - " + getStringRes(StringIds.toglf_Sssvgz_bvPrbqd));
        super.onPause();
    }

    @Override
    public void onResume() {
        AppUtils.recordEvent(getLogTag() + " - " + getStringRes(StringIds.toglf_Sssvgz_bvRvzslf));
        super.onResume();
    }

    @Override
    public final void onConfirm() {
        // Uses the same forwarding rule as onDismiss.
        FragmentActivity h = getActivity();
        if (h != null && h instanceof ActionListener) {
            ((ActionListener) h).onConfirm();
        }
    }

    public void refreshIfAlive() {
        isAlive();
    }
}
