/*
 * Shows a screen with a text and a button that opens a chooser for sending a support message, and
 * logs a screen_view analytics event when it is created. On resume it calls onConfirm before the
 * superclass, but only while isAlive reports true.
 */
package app.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.base.ScreenId;
import app.res.IdRes;
import res.LayoutRes;
import resources.StringIds;
import util.ResourceStrings;
import com.google.firebase.analytics.FirebaseAnalytics;

@ScreenId(16)
public class ContactSupportFragment extends BaseChimeFragment {

    @Override
    public final String getLogTag() {
        // The same string is sent as screen_name in onCreate, so the log tag and the analytics
        // screen name stay identical.
        return getStringRes(StringIds.toglf_SssvgzNnui_MgfsxsypeNahvki);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title is set after super.onCreate, so it replaces any title set there.
        getActivity().setTitle(ResourceStrings.getString(getActivity(), StringIds.toglf_MyhicfwbvNfagbf));
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle params = new Bundle(1);
        params.putString("screen_name", getStringRes(StringIds.toglf_SssvgzNnui_MgfsxsypeNahvki));
        analytics.logEvent("screen_view", params);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = (ViewGroup) inflater.inflate(LayoutRes.toglf_ehbxoqbg_qznpzufndofvuqr, container, false);
        TextView textView = (TextView) rootView.findViewById(IdRes.toglf_snuMksfnbmfuNnufbu);
        textView.setText(getStringRes(StringIds.toglf_lyhicfwbvNfagbfTdnu));
        Button button = (Button) rootView.findViewById(IdRes.toglf_lyhicfwbv_salLjkj);
        button.setText(getStringRes(StringIds.te_zcltjAgr_qbvxrjr));
        // Builds a SEND intent with a fixed recipient array and subject, and wraps it in a chooser
        // whose title is the button's own label. The system chooser lets the user pick which app
        // handles it.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("plain/text");
                intent.putExtra("android.intent.extra.EMAIL", new String[]{"support@example.com"});
                intent.putExtra("android.intent.extra.SUBJECT", "Chime V2 migration");
                ContactSupportFragment.this.startActivity(Intent.createChooser(intent, ResourceStrings.getString(ContactSupportFragment.this.getActivity(), StringIds.te_zcltjAgr_qbvxrjr)));
            }
        });
        return rootView;
    }

    @Override
    public final void onPause() {
        // super.onPause runs in both branches.
        if (!isAlive()) {
            super.onPause();
            return;
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        if (!isAlive()) {
            super.onResume();
            return;
        }
        // onConfirm runs before super.onResume only while the fragment is alive. Otherwise only the
        // superclass runs.
        onConfirm();
        super.onResume();
    }
}
