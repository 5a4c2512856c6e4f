/*
 * Shows a guide screen whose text, and optionally an image, come from the launching intent's
 * extras; either close control finishes the activity.
 */
package com.drabedex.hourlychime.guide;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.res.IdRes;
import res.LayoutRes;

public class GuideActivity extends FragmentActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutRes.toglf_fkjug_qemeklagjjd);
        Intent intent = getIntent();
        // Without extras, or with an empty EXTRA_INFO, the layout stays on screen, but no text is
        // set and no close listener is attached.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        final String string = intent.getExtras().getString("EXTRA_INFO");
        if (TextUtils.isEmpty(string)) {
            return;
        }
        findViewById(IdRes.xbgcf_kqzMcub).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                GuideActivity.this.finish();
            }
        });
        ((TextView) findViewById(IdRes.xbgcf_snuIprc)).setText(string);
        // Zero means no image was passed, so the layout's default image is left in place.
        int i = getIntent().getExtras().getInt("EXTRA_INFO_IMG_RES_ID", 0);
        if (i != 0) {
            ImageView imageView = (ImageView) findViewById(IdRes.xbgcf_hchIprc);
            imageView.setImageResource(i);
        }
        ((Button) findViewById(IdRes.xbgcf_ajoOm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                GuideActivity.this.finish();
            }
        });
    }
}
