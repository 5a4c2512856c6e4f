/*
 * Sets the activity title and, when the fragment is created, logs a Firebase Analytics screen-view
 * event whose screen_name is read from a string resource. All other behaviour comes from
 * TranslationsFragment. Unlike AboutFragment, it reads the screen name through ResourceStrings
 * instead of getStringRes.
 */
package app.settings;

import android.os.Bundle;

import app.base.ScreenId;
import com.google.firebase.analytics.FirebaseAnalytics;
import resources.StringIds;
import util.ResourceStrings;
import translation.TranslationsFragment;

@ScreenId(7)
public class AnalyticsFragment extends TranslationsFragment {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getActivity().setTitle(ResourceStrings.getString(getActivity(), StringIds.kprkf_shbeuxogmAgw));
    FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getActivity());
    String screenName = ResourceStrings.getString(getActivity(), StringIds.toglf_SssvgzNnui_TpzopkquvAbd);
    Bundle params = new Bundle(1);
    params.putString("screen_name", screenName);
    analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
  }
}
