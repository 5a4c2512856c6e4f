/*
 * Builds the settings screen: onCreateView finds each entry in the inflated layout, sets its texts
 * and attaches click listeners that open dialogs, system screens or permission requests. Three
 * update methods show or hide entries and dividers from the current notification,
 * notification-policy and phone-state permission state, running once when the view is made and
 * again in onResume. Three navigation listeners are attached in onResume and removed in onPause.
 * The fragment is also the toggle's change listener and shows a toast when the toggle's key
 * changes.
 */
package app.settings;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.NotificationManagerCompat;

import app.R;
import app.base.ScreenId;
import app.settings2.ResultDispatcher;
import util.ResourceStrings;

import com.drabedex.preference.Preference;
import com.drabedex.preference.PreferenceClickListener;
import com.drabedex.preference.TogglePreference;
import com.google.firebase.analytics.FirebaseAnalytics;

import permission.PermissionHelper;

@ScreenId(2)
public class SettingsFragment extends BaseChimeFragment implements SharedPreferences.OnSharedPreferenceChangeListener
{
    public static final int DEFAULT_FLAG = 0;

    /**
     * Bound to preference key "s" and visible only on large or extra-large screens.
     */
    public TogglePreference keyToggle;

    public Preference ttsPreference;

    public Preference phoneStatePreference;

    public Preference notificationPolicyPreference;

    public Preference batteryOptimizationPreference;

    public Preference dndPreference;

    public Preference batteryPreference;

    public Preference ttsSummaryPreference;

    /**
     * Each divider's visibility is set together with its entry's in the update methods, so the
     * pair appear or vanish together.
     */
    public View batteryDivider;

    public View ttsDivider;

    public View dndDivider;

    public TextView infoTextView;
    /**
     * The navigation actions are held in fields so the same instances can be attached in onResume
     * and detached in onPause; each asks the presenter's fragmentChanger to go to a screen number
     * and reports the click as handled.
     */
    public final PreferenceClickListener dndClickAction = new PreferenceClickListener()
    {
        @Override
        public boolean onPreferenceClick()
        {
            getPresenter().fragmentChanger.navigateTo(8);
            return true;
        }
    };
    public final PreferenceClickListener notificationPolicyClickAction = new PreferenceClickListener()
    {
        @Override
        public boolean onPreferenceClick()
        {
            getPresenter().fragmentChanger.navigateTo(9);
            return true;
        }
    };
    public final PreferenceClickListener phoneStateClickAction = new PreferenceClickListener()
    {
        @Override
        public boolean onPreferenceClick()
        {
            getPresenter().fragmentChanger.navigateTo(11);
            return true;
        }
    };
    /**
     * Both launchers are registered as field initializers, during construction, because the
     * AndroidX activity-result API needs registration before the fragment is created and throws
     * IllegalStateException later.
     */
    public final ActivityResultLauncher<String> phoneStatePermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            new ChimeEventDispatcher(this));

    /**
     * PhoneStateClickListener launches this request, and its result goes to
     * ResultDispatcher with 1.
     */
    public final ActivityResultLauncher<String> permissionRequestLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            new ResultDispatcher(this, 1));


    public SettingsFragment()
    {
    }

    @Override
    public String getLogTag()
    {
        return getStringRes(R.string.toglf_SssvgzNnui_Scsufmwt);
    }


    /**
     * Shows dndPreference and its divider only while notification policy access is not granted;
     * once the user grants it in system settings, the next onResume hides both.
     */
    public void updateDndVisibility()
    {
        NotificationManager mNotificationManager = (NotificationManager) requireActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        boolean enable = !mNotificationManager.isNotificationPolicyAccessGranted();
        dndPreference.setVisibility(enable ? View.VISIBLE : View.GONE);
        dndDivider.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * The phone-state entry is always hidden below Android 12 (API 31). From 12 on, it shows only
     * while READ_PHONE_STATE is not granted. The TTS divider and the info text follow the same flag.
     */
    public void updatePhoneStateVisibility()
    {
        // The && short-circuits, so below API 31 the permission is not even checked.
        boolean enable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && PermissionHelper.checkPermission(requireContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED;
        ttsSummaryPreference.setVisibility(enable ? View.VISIBLE : View.GONE);
        ttsDivider.setVisibility(enable ? View.VISIBLE : View.GONE);
        infoTextView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * The notifications entry and its divider are hidden once notifications are already enabled.
     */
    public void updateBatteryVisibility()
    {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(requireContext());
        boolean hideBattery = notificationManager.areNotificationsEnabled();
        batteryPreference.setVisibility(hideBattery ? View.GONE : View.VISIBLE);
        batteryDivider.setVisibility(hideBattery ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Logs a SCREEN_VIEW analytics event named from the same string resource getLogTag uses;
        // it fires on every onCreate, including when the fragment is recreated.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity());
        int screenName_i = R.string.toglf_SssvgzNnui_Scsufmwt;
        String screenName = ResourceStrings.getString(requireActivity(), screenName_i);
        Bundle bundle = new Bundle(1);
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View convertView = inflater.inflate(R.layout.toglf_ehbxoqbg_wvarhodr, container, false);
        keyToggle = convertView.findViewById(R.id.jlrsjkfi_kixUfmTrijduLzoplv);
        // onSharedPreferenceChanged compares against this key, so the two must stay in step.
        keyToggle.setKey("s");
        keyToggle.setOnPreferenceChangedListener(this);
        // Only shown on large and bigger screens
        boolean enabled = (requireActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        // screenLayout masked by SCREENLAYOUT_SIZE_MASK gives 0 undefined, 1 small, 2 normal, 3
        // large or 4 xlarge; against LARGE (3) only 3 and 4 pass, so a device reporting 2 hides
        // the toggle.
        keyToggle.setVisibility(enabled ? View.VISIBLE : View.GONE);
        keyToggle.setTitle(ResourceStrings.getString(requireActivity(),
                R.string.te_rfqsyoxu_ifmTrijduLzoplv));


        // A second view in the layout follows the same screen-size flag as the toggle.
        convertView.findViewById(R.id.upthebq_uxnUgrTesscsLxxevk).setVisibility(enabled ? View.VISIBLE : View.GONE);

        // This entry and the next two get their click actions only in onResume and lose them in
        // onPause, so they do nothing while paused.
        phoneStatePreference = convertView.findViewById(R.id.jlrsjkfi_gtrTga);
        phoneStatePreference.setTitle("TTS");

        notificationPolicyPreference = convertView.findViewById(R.id.jlrsjkfi_gtrAqdeejcc);
        notificationPolicyPreference.setTitle(getStringRes(R.string.jlrsjkfi_rfhoakiu));

        ttsPreference = convertView.findViewById(R.id.jlrsjkfi_gtrBnkolwAmeRdiuftq);
        ttsPreference.setTitle(getStringRes(R.string.toglf_ruukkzuf_frjitqAmtRvufcem));

        batteryOptimizationPreference = convertView.findViewById(R.id.jlrsjkfi_gtqtTcveOdeDlyu);
        batteryOptimizationPreference.setTitle(ResourceStrings.getString(requireContext(), R.string.toglf_skseOrtDwdv));
        batteryOptimizationPreference.setSummary(ResourceStrings.getString(requireContext(), R.string.toglf_skseOrtDwdv_Stnjzhz_cbw31));
        // Unlike the other entries, this one and its divider are made visible unconditionally, and
        // no update method changes them.
        batteryOptimizationPreference.setVisibility(View.VISIBLE);
        batteryOptimizationPreference.setOnPreferenceClickListener(new BatteryOptimizationClickListener(this));
        convertView.findViewById(R.id.jlrsjkfi_ukhwqmvTbpmOceDpqg).setVisibility(View.VISIBLE);

        dndPreference = convertView.findViewById(R.id.jlrsjkfi_gtrDbNskDgrurqrMffq);
        dndPreference.setTitle(ResourceStrings.getString(requireContext(),
                R.string.te_rfqsyoxu_opkijzDnNlsDjjvgfo));
        // Set visible here, but updateDndVisibility recomputes it at the end of this method.
        dndPreference.setVisibility(View.VISIBLE);
        dndPreference.setOnPreferenceClickListener(new NotificationPolicyClickListener(this));

        dndDivider = convertView.findViewById(R.id.jlrsjkfi_ukhwqmvDvNnuDhiultnMbli);

        ttsSummaryPreference = convertView.findViewById(R.id.jlrsjkfi_gtrRrihPommfSsquv);
        ttsSummaryPreference.setTitle(ResourceStrings.getString(requireContext(),
                R.string.te_ofolytjkab_zirkPgpkdSurvq));
        ttsSummaryPreference.setSummary(ResourceStrings.getString(requireContext(),
                R.string.te_ofolytjkab_zirkPgpkdSurvq_Ivjf));
        // Visibility for this entry comes from updatePhoneStateVisibility; its click requests
        // READ_PHONE_STATE or opens app settings.
        ttsSummaryPreference.setOnPreferenceClickListener(new PhoneStateClickListener(this));

        ttsDivider = convertView.findViewById(R.id.jlrsjkfi_ukhwqmvRlycPendfSvmhr);

        infoTextView = convertView.findViewById(R.id.jlrsjkfi_kzfRrihPommfSsquvRqoqMsil);
        infoTextView.setText(ResourceStrings.getString(requireActivity(), R.string.te_qfxcMpig) + " - " + ResourceStrings.getString(requireActivity(), R.string.te_qfxcPifpqSgixv_bdtzqyqkkabLqrb));
        infoTextView.setOnClickListener(new OpenLinkClickListener(this));

        // Shown only while app notifications are disabled, per updateBatteryVisibility; its click
        // goes to NotificationPermissionListener.
        batteryPreference = convertView.findViewById(R.id.jlrsjkfi_gtrSuwaNvrhgfbquzqzg);
        batteryPreference.setTitle(getStringRes(R.string.te_ofolytjkab_mrrijdNlsygzemhvwrj));
        batteryPreference.setSummary(getStringRes(R.string.te_rfqsyoxu_bbbmwpazufndt_kztb_Agp33));

        batteryDivider = convertView.findViewById(R.id.jlrsjkfi_ukhwqmvSomvNlsygzemhvwrj);
        batteryPreference.setOnPreferenceClickListener(new NotificationPermissionListener(this));

        // These must run after every field above is assigned, since each update method
        // dereferences those entries and dividers and would throw NullPointerException earlier.
        updateBatteryVisibility();
        updatePhoneStateVisibility();
        updateDndVisibility();

        return convertView;
    }

    @Override
    public void onPause()
    {
        // isAlive is inherited; when it is false only the superclass call runs and the listeners
        // are left as they are.
        if (!isAlive())
        {
            super.onPause();
            return;
        }

        // Detaching the three navigation actions keeps clicks from navigating while the fragment
        // is paused; onResume attaches them again.
        phoneStatePreference.setOnPreferenceClickListener(null);
        notificationPolicyPreference.setOnPreferenceClickListener(null);
        ttsPreference.setOnPreferenceClickListener(null);
        super.onPause();
    }

    @Override
    public void onResume()
    {
        if (!isAlive())
        {
            super.onResume();
            return;
        }
        requireActivity().setTitle(ResourceStrings.getString(requireActivity(),
                R.string.te_mbshwbkkab_aikagmhp));

        NotificationManager notificationManager = (NotificationManager) requireActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager.isNotificationPolicyAccessGranted())
        {
            dndPreference.setSummary(getStringRes(R.string.te_rfqsyoxu_opkijzDnNlsDjjvgfo_Oe));
        } else
        {
            dndPreference.setSummary(getStringRes(R.string.te_rfqsyoxu_opkijzDnNlsDjjvgfo_Owm));
        }

        // Re-running the three update methods picks up permission and notification changes the
        // user made in system screens while this fragment was paused.
        updateBatteryVisibility();
        updatePhoneStateVisibility();
        updateDndVisibility();

        onConfirm();
        // Mapping: phoneStatePreference goes to screen 8, notificationPolicyPreference to 9 and
        // ttsPreference to 11.
        phoneStatePreference.setOnPreferenceClickListener(dndClickAction);
        notificationPolicyPreference.setOnPreferenceClickListener(notificationPolicyClickAction);
        ttsPreference.setOnPreferenceClickListener(phoneStateClickAction);
        super.onResume();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences pref, String s)
    {
        // Only the toggle's key "s" raises the toast; a null key makes equals return false, so
        // nothing is shown.
        if (keyToggle.getKey().equals(s))
        {
            int msg;
            msg = R.string.kprkf_RutkcdhAxtcpazufnd;
            Toast.makeText(requireActivity(), ResourceStrings.getString(requireActivity(), msg), Toast.LENGTH_LONG).show();
        }
    }
}
