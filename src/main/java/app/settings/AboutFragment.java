/*
 * Builds an about screen from a layout of preference rows for version, website, share, support,
 * changelog and help. onCreateView inflates the layout, looks up each row, sets titles and
 * summaries, and attaches the version and share click listeners. onResume attaches the website,
 * support, changelog and help click listeners and onPause removes them; both skip this when
 * isAlive() is false. Long-pressing the support row runs SendLogsTask, and onCreate sets the
 * activity title and logs a Firebase Analytics screen-view event.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.ScreenId;
import app.dialogs.SimpleDialog;
import app.util.AppUtils;
import com.drabedex.preference.Preference;
import com.drabedex.preference.PreferenceClickListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import app.res.IdRes;
import res.LayoutRes;
import resources.StringIds;
import util.ResourceStrings;

@ScreenId(3)
public class AboutFragment extends BaseChimeFragment {

  public static final int ZERO;

  static {
    ZERO = 0;
  }

  /**
   * Assigned in onCreateView; onPause and onResume dereference four of these rows, so they rely on
   * the view having been created before those callbacks run.
   */
  public Preference versionPref;
  public Preference websitePref;
  public Preference supportPref;
  public Preference changelogPref;
  public Preference helpPref;
  public Preference sharePref;

  /**
   * Reads the share title and text, then decides between opening a share chooser and raising a
   * counter kept in a private SharedPreferences file.
   */
  public final PreferenceClickListener shareListener = new PreferenceClickListener() {
    @Override
    public boolean onPreferenceClick() {
      String title = ResourceStrings.getString(getActivity(), StringIds.toglf_rxbigOtsmv_agsmb);
      String text = ResourceStrings.getString(getActivity(), StringIds.toglf_rxbigOtsmv_tcrtxfu);
      final Context context = getActivity();
      SharedPreferences preferences = context.getSharedPreferences("abcd_2", Context.MODE_PRIVATE);
      // Seeds the counter with 0 when it is absent, so the first click ever reads 0 and takes the
      // chooser branch.
      if (!preferences.contains("")) {
        preferences.edit().putInt("", 0).commit();
      }

      // the share chooser is shown while the stored counter is not negative, otherwise the counter grows
      if (preferences.getInt("", 0) >= 0) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        // The "shared" flag is committed before the chooser opens, so it is set even if the user
        // backs out of the chooser without sharing.
        context.getSharedPreferences("abcd_2", Context.MODE_PRIVATE).edit().putBoolean("shared", true).commit();
        context.startActivity(Intent.createChooser(intent, title));
      } else {
        SharedPreferences countPreferences = context.getSharedPreferences("abcd_2", Context.MODE_PRIVATE);
        // Each click in this branch adds one; for example, a stored -2 becomes -1 and then 0, so
        // the third click opens the chooser.
        int count = countPreferences.getInt("", 0) + 1;
        countPreferences.edit().putInt("", count).commit();
      }

      return true;
    }
  };
  /**
   * Returning true consumes the long press, so it does not also count as a regular click on the
   * support row.
   */
  public final View.OnLongClickListener logLongClickListener = new View.OnLongClickListener() {
    @Override
    public boolean onLongClick(View v) {
      // A new task is created on every long press because an AsyncTask instance can be executed
      // only once.
      new SendLogsTask(AboutFragment.this).execute();
      return true;
    }
  };
  public final PreferenceClickListener websiteClickListener = new PreferenceClickListener() {
    @Override
    public boolean onPreferenceClick() {

      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(new String(new byte[]{})));
      startActivity(intent);
      return true;
    }
  };
  /**
   * Builds a send intent whose subject is the resource string passed through
   * AppUtils.buildVersionString, then lets the user pick the target app from a chooser.
   */
  public final PreferenceClickListener feedbackClickListener = new PreferenceClickListener() {
    @Override
    public boolean onPreferenceClick() {
      Intent intent = new Intent(android.content.Intent.ACTION_SEND);
      intent.setType("plain/text");

      String[] developerEmails = {""};
      intent.putExtra(Intent.EXTRA_EMAIL, developerEmails);
      String subject = ResourceStrings.getString(getActivity(), StringIds.toglf_zfq_pmar);
      subject = AppUtils.buildVersionString(getActivity(), subject);
      intent.putExtra(Intent.EXTRA_SUBJECT, subject);
      startActivity(Intent.createChooser(intent, ResourceStrings.getString(getActivity(), StringIds.te_zcltjAgr_qbvxrjr)));
      return true;
    }
  };
  public final PreferenceClickListener changelogClickListener = new PreferenceClickListener() {
    @Override
    public boolean onPreferenceClick() {
      // The dialog is made non-cancelable before show and is added to the parent fragment manager
      // under the tag "h".
      SimpleDialog dialog = new SimpleDialog();
      dialog.setCancelable(false);
      dialog.show(getParentFragmentManager(), "h");
      return true;
    }
  };
  public final PreferenceClickListener helpClickListener = new PreferenceClickListener() {
    @Override
    public boolean onPreferenceClick() {
      Intent goWeb;
      // Packages whose name starts with the checked prefix open the second help URL resource;
      // every other package opens the first.
      if (getActivity().getPackageName().startsWith("com.drabedex.hourlychime.alarmclock")) {
        String url = ResourceStrings.getString(getActivity(), StringIds.gygubzxPpckomPzs2);
        goWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      } else {
        String url = ResourceStrings.getString(getActivity(), StringIds.gygubzxPpckomPzs);
        goWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      }
      getActivity().startActivity(goWeb);
      return true;
    }
  };

  @Override
  public String getLogTag() {
    return getStringRes(StringIds.toglf_SssvgzNnui_AznvqAfq);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getActivity().setTitle(ResourceStrings.getString(getActivity(), StringIds.te_zcltjAgr));

    FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getActivity());
    String screenName = getStringRes(StringIds.toglf_SssvgzNnui_AznvqAfq);
    // The capacity of one matches the single screen_name entry put into the bundle.
    Bundle params = new Bundle(1);
    params.putString("screen_name", screenName);
    analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager attaches the returned view; the container
    // only supplies layout parameters.
    ViewGroup ll = (ViewGroup) inflater.inflate(LayoutRes.toglf_ehbxoqbg_esvssbmo, container, false);

    versionPref = ll.findViewById(IdRes.rimtuxof_gtrAcxVvyqhpk);
    versionPref.setTitle(ResourceStrings.getString(getActivity(), StringIds.te_zcltjAgr_jrzwzvl));
    versionPref.setOnPreferenceClickListener(new VersionClickListener(this));

    websitePref = ll.findViewById(IdRes.rimtuxof_gtrDrdicvnds);
    websitePref.setTitle(ResourceStrings.getString(getActivity(), StringIds.te_zcltjAgr_rrdicvnds));

    sharePref = ll.findViewById(IdRes.rimtuAof_FqxzbeUj);
    sharePref.setTitle(ResourceStrings.getString(getActivity(), StringIds.toglf_luol_yovv_Soyqf));
    sharePref.setOnPreferenceClickListener(shareListener);

    supportPref = (Preference) ll.findViewById(IdRes.rimtuxof_gtrCbvxrjr);
    supportPref.setTitle(ResourceStrings.getString(getActivity(), StringIds.te_zcltjAgr_qbvxrjr));
    // The support row gets its long-click handler here, while its regular click listener is set
    // only in onResume.
    supportPref.setAdditionalPreferenceLongClickListener(logLongClickListener);
    changelogPref = (Preference) ll.findViewById(IdRes.rimtuxof_gtrEhte);
    changelogPref.setTitle(ResourceStrings.getString(getActivity(), StringIds.te_zcltjAgr_shte));
    changelogPref.setSummary(ResourceStrings.getString(getActivity(), StringIds.vbjz_indhNcys));

    helpPref = (Preference) ll.findViewById(IdRes.rimtuAof_PtujnkcPvjhdv);
    helpPref.setTitle(ResourceStrings.getString(getActivity(), StringIds.te_zcltjAgr_deqzrjwPpihsz));

    String versionName = "";
    // If the package lookup throws, the exception is swallowed and the summary keeps the initial
    // value.
    try {
      versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
    } catch (Exception e) {
    }
    versionPref.setSummary(versionName);
    websitePref.setSummary(new String(new byte[]{}));
    return ll;
  }

  @Override
  public void onPause() {
    if (!isAlive()) {
      super.onPause();
      return;
    }
    // With these listeners cleared, clicks on the four rows do nothing until onResume reattaches
    // them; the share and version rows keep their listeners.
    websitePref.setOnPreferenceClickListener(null);
    supportPref.setOnPreferenceClickListener(null);
    changelogPref.setOnPreferenceClickListener(null);
    helpPref.setOnPreferenceClickListener(null);
    super.onPause();
  }

  @Override
  public void onResume() {
    if (!isAlive()) {
      super.onResume();
      return;
    }
    onConfirm();
    websitePref.setOnPreferenceClickListener(websiteClickListener);
    supportPref.setOnPreferenceClickListener(feedbackClickListener);
    changelogPref.setOnPreferenceClickListener(changelogClickListener);
    helpPref.setOnPreferenceClickListener(helpClickListener);
    super.onResume();
  }
}
