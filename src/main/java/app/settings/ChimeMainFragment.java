package app.settings;

import android.os.Bundle;

import app.base.ScreenId;
import app.toolbar.ToolbarHost;
import app.selrelin.MoreAppsFragment;
import resources.StringIds;
import util.ResourceStrings;
import com.google.firebase.analytics.FirebaseAnalytics;

@ScreenId(14)
public class ChimeMainFragment extends MoreAppsFragment {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title and action-bar call run after super.onCreate, so they override whatever it set.
        getActivity().setTitle(ResourceStrings.getString(getActivity(), StringIds.te_mbshwbkkab_usilCzzkzn));
        if (getActivity() != null && ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().show();
        }
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle params = new Bundle(1);
        params.putString("screen_name", ResourceStrings.getString(getActivity(), StringIds.toglf_luolNmjvoekpmmTxai_dqdsCicehvEod));
        analytics.logEvent("screen_view", params);
    }

    @Override
    public final void onResume() {
        // Runs the superclass's resume handling, then notifies the host. The host must
        // implement ToolbarHost, or the cast throws.
        super.onResume();
        ((ToolbarHost) getActivity()).setToolbarElevation();
    }
}
