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

/**
 * Screen 3: a support text and a button that opens a chooser for sending an email.
 */
@ScreenId(3)
public class ContactSupportFragment extends BaseChimeFragment {

    @Override
    public final String getLogTag() {
        return getStringRes(StringIds.toglf_SssvgzNnui_MgfsxsypeNahvki);
    }

    @Override
    public final void V(Bundle savedInstanceState) {
        super.V(savedInstanceState);

        H().setTitle(ResourceStrings.getString(H(), StringIds.toglf_MyhicfwbvNfagbf));
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(H());
        Bundle params = new Bundle(1);
        // The logged screen name is the same string getLogTag returns.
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
        // The subject is fixed text and the recipient list holds one address.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("plain/text");
                intent.putExtra("android.intent.extra.EMAIL", new String[]{"support@example.com"});
                intent.putExtra("android.intent.extra.SUBJECT", "Chime V2 migration");
                // The chooser title reuses the button's label string.
                ContactSupportFragment.this.startActivity(Intent.createChooser(intent, ResourceStrings.getString(ContactSupportFragment.this.H(), StringIds.te_zcltjAgr_qbvxrjr)));
            }
        });
        return rootView;
    }

    @Override
    public final void d0() {
        if (!isAlive()) {
            super.d0();
            return;
        }
        super.d0();
    }

    @Override
    public final void g0() {
        if (!isAlive()) {
            super.g0();
            return;
        }
        // A() runs before super.g0 only while the fragment is alive. Otherwise only the superclass
        // runs.
        A();
        super.g0();
    }
}
