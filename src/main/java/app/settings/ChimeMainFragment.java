package app.settings;

import android.os.Bundle;

import app.base.ScreenId;
import app.host.FragmentHost;
import app.selrelin.MoreAppsFragment;
import resources.StringIds;
import util.ResourceStrings;
import com.google.firebase.analytics.FirebaseAnalytics;

@ScreenId(14)
public class ChimeMainFragment extends MoreAppsFragment {
    @Override
    public final void V(Bundle savedInstanceState) {
        super.V(savedInstanceState);
        // The title and action-bar call run after super.V, so they override whatever it set.
        H().setTitle(ResourceStrings.getString(H(), StringIds.te_mbshwbkkab_usilCzzkzn));
        if (H() != null && ((androidx.appcompat.app.g_2) H()).L() != null) {
            ((androidx.appcompat.app.g_2) H()).L().r();
        }
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(H());
        Bundle params = new Bundle(1);
        params.putString("screen_name", ResourceStrings.getString(H(), StringIds.toglf_luolNmjvoekpmmTxai_dqdsCicehvEod));
        analytics.logEvent("screen_view", params);
    }

    @Override
    public final void g0() {
        // Sets D directly instead of calling super.g0, then notifies the host. The host must
        // implement FragmentHost, or the cast throws.
        this.D = true;
        ((FragmentHost) H()).onFragmentResumed();
    }
}
