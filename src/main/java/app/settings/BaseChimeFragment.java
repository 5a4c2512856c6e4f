package app.settings;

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

/**
 * Base for settings fragments. It logs lifecycle events under getLogTag() and forwards confirm and
 * dismiss to the activity only when that activity implements ActionListener.
 */
public abstract class BaseChimeFragment<Param,Result> extends BaseFragment<Param, Result, ChangerHost>
        implements ActionListener {

    @Override
    public final void onDismiss() {
        FragmentActivity h = H();
        if (h != null && h instanceof ActionListener) {
            ((ActionListener) h).onDismiss();
        }
    }

    @Override
    public final ChangerHost createHelper(Bundle savedInstanceState) {
        return new ChangerHost(this, lifecycle, (NavigationDrawerActivity) H(), savedInstanceState);
    }

    public abstract String getLogTag();

    /**
     * Lazily creates the helper without saved state on first use.
     */
    public final ChangerHost getPresenter() {
        if (helper == null) {
            helper = createHelper(null);
        }
        return helper;
    }

    public final String getStringRes(int resId) {
        return ResourceStrings.getStringById(H(), resId);
    }

    /**
     * False once there is no activity, the activity is finishing or destroyed, or l is set;
     * callers return early on false.
     */
    public final boolean isAlive() {
        return H() != null && !H().isFinishing() && !H().isDestroyed() && !l;
    }

    @Override
    public void V(Bundle savedInstanceState) {
        AppUtils.recordEvent(getLogTag() + " - " + getStringRes(StringIds.toglf_Sssvgz_bvCilysf));
        PreferenceManager.getDefaultSharedPreferences(H());
        super.V(savedInstanceState);
    }

    @Override
    public void Y() {
        AppUtils.recordEvent(getLogTag() + " - " + getStringRes(StringIds.toglf_Sssvgz_bvDvzrqpv));
        super.Y();
    }

    @Override
    public void d0() {
        AppUtils.recordEvent(getLogTag() + " - " + getStringRes(StringIds.toglf_Sssvgz_bvPrbqd));
        super.d0();
    }

    @Override
    public void g0() {
        AppUtils.recordEvent(getLogTag() + " - " + getStringRes(StringIds.toglf_Sssvgz_bvRvzslf));
        super.g0();
    }

    @Override
    public final void onConfirm() {
        FragmentActivity h = H();
        if (h != null && h instanceof ActionListener) {
            ((ActionListener) h).onConfirm();
        }
    }

    /**
     * The default only evaluates isAlive(); subclasses override this with the actual refresh.
     */
    public void refreshIfAlive() {
        isAlive();
    }
}
