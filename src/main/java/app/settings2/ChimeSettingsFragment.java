/*
 * Settings screen that shows four TogglePreference rows inside an inflated layout, each seeded
 * from stored values and labelled from string resources. Creation sets the activity title and logs
 * a screen_view event to Firebase Analytics. A change reported for the first toggle's key
 * reschedules the next chime, and a change for the second toggle's key restarts the configured
 * background service.
 */
package app.settings2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.alarm.AlarmSettings;
import app.base.ScreenId;
import app.res.IdRes;
import res.LayoutRes;
import resources.StringIds;
import app.settings.BaseChimeFragment;
import util.ResourceStrings;

import chime.scheduler.ChimeScheduler;

import com.drabedex.hourlychime.application.ChimeApplication;
import com.drabedex.preference.TogglePreference;
import com.google.firebase.analytics.FirebaseAnalytics;

@ScreenId(9)
public class ChimeSettingsFragment extends BaseChimeFragment implements OnSharedPreferenceChangeListener
{
	/**
	 * Assigned in onCreateView; onSharedPreferenceChanged reads the first two, so it relies on the
	 * view having been created.
	 */
	public TogglePreference firstToggle;
	public TogglePreference secondToggle;
    public TogglePreference thirdToggle;
    public TogglePreference fourthToggle;

    @Override
	public final String getLogTag()
	{
		// This string must stay identical to the screen name logged in onCreate, so both read the same
		// two resources.
		return getStringRes(StringIds.toglf_SssvgzNnui_Scsufmwt)
				+ " - " + getStringRes(StringIds.toglf_SssvgzNnui_Scsufmwt_Apjnvgvk);
	}

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The title is set here in onCreate, before onCreateView builds the rows.
        getActivity().setTitle(getStringRes(StringIds.jlrsjkfi_rfhoakiu));

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // Built from the same two resources and separator as getLogTag, so parts A and B give "A -
        // B".
        String screenName = getStringRes(StringIds.toglf_SssvgzNnui_Scsufmwt) + " - " + getStringRes(StringIds.toglf_SssvgzNnui_Scsufmwt_Apjnvgvk);
        // Capacity hint of one for the single screen_name entry.
        Bundle bundle = new Bundle(1);
        bundle.putString("screen_name", screenName);
        mFirebaseAnalytics.logEvent("screen_view", bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup root = (ViewGroup)inflater.inflate(LayoutRes.toglf_ehbxoqbg_wvarhodr_buxmbpmh, container, false);

        firstToggle = root.findViewById(IdRes.jlrsjkfi_kixAyivdMymbddhMffq);
        // The key set here is the one read below and the one onSharedPreferenceChanged compares
        // against.
        firstToggle.setKey("w");
        firstToggle.setOnPreferenceChangedListener(this);
        // Defaults to checked when key "w" was never stored; the other preference-backed toggles
        // default to unchecked.
        firstToggle.setChecked(PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("w", true));
        firstToggle.setTitle(ResourceStrings.get(getActivity(), StringIds.kprkf_SuuCjuarAwAsyqnCkedb));
        firstToggle.setSummary(ResourceStrings.get(getActivity(), StringIds.kprkf_SuuCjuarAwAsyqnCkedbSgazivp_6Pmrr));

        secondToggle = root.findViewById(IdRes.jlrsjkfi_kixCbvwkhlsNlsygzemhvwr);
        secondToggle.setKey("z");
        secondToggle.setOnPreferenceChangedListener(this);
        secondToggle.setChecked(PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("z", false));
        secondToggle.setTitle(ResourceStrings.get(getActivity(), StringIds.kprkf_SxpnCagabeeaNnufeydrvuca));
        secondToggle.setSummary(ResourceStrings.get(getActivity(), StringIds.kprkf_SxpnCagabeeaNnufeydrvuca_Sltkzsv));

        thirdToggle = root.findViewById(IdRes.jlrsjkfi_kixPbaxNvrhgfbquzqzOaWiry);
        thirdToggle.setKey("ac");
        thirdToggle.setChecked(PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("ac", false));
        thirdToggle.setTitle(ResourceStrings.get(getActivity(), StringIds.jlrsjkfi_WgmfNwxzmgbbqheoj));
        thirdToggle.setSummary(ResourceStrings.get(getActivity(), StringIds.jlrsjkfi_WgmfNwxzmgbbqheoj_Sizueif));

        fourthToggle = root.findViewById(IdRes.jlrsjkfi_kixUfmNfagejzzjjfpPsekieayffMntf);
        fourthToggle.setKey("bm");
        // The initial state comes from AlarmSettings rather than from reading key "bm" directly.
        fourthToggle.setChecked(AlarmSettings.useAlternateStream(getActivity()));
        fourthToggle.setTitle(ResourceStrings.get(getActivity(), StringIds.te_rfqsyoxu_drzgvurzhbMeevFul));
        // Fills the "{0}" placeholder in the summary with another string, so a summary "Use {0}"
        // and a value V give "Use V".
        fourthToggle.setSummary(ResourceStrings.get(getActivity(), StringIds.te_rfqsyoxu_drzgvurzhbMeevFul_Sydtyqz).replace("{0}", getStringRes(StringIds.te_rfqsyoxu_jbtydlTxqb_Pfieqbgikv)));

        return root;
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // onConfirm runs after the base handling in onResume has finished.
        onConfirm();
    }

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences prefs, String key)
	{
        // Keys of other toggles fall through both branches and change nothing. A null key does
        // too, since equals(null) is false.
        if (firstToggle.getKey().equals(key))
            ChimeScheduler.scheduleNextChime(getActivity());
        else if (secondToggle.getKey().equals(key))
        {
            // Restart the service so it picks up the changed setting.
            Intent intent = new Intent(getActivity(), ChimeApplication.instance.config.backgroundServiceClass);
            getActivity().stopService(intent);
            getActivity().startService(intent);
        }
	}
}
