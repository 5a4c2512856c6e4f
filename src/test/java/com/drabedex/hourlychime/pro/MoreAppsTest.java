/*
 * Checks the more-apps screen with no network: it should list the promo rows, and tapping the
 * first one should open a store listing. The test does its setup first. It turns off the network
 * and registers a store activity for market links. It then opens screen type 14 and waits until
 * the list has its adapter. After laying the list out, it checks the header and the first promo
 * row. Finally it clicks that row and reads back the intent the activity started.
 */
package com.drabedex.hourlychime.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chime.ui.MainActivityBase;
import app.selrelin.MoreAppsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

/** The more-apps screen (type 14) lists the bundled promo apps; a tap opens the store listing. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    @Test
    public void offlineListsTheBundledAppsAndATapOpensTheStore() throws Exception {
        Context c = App.context();
        // A null active network makes the device offline, so the screen can only show rows that
        // need no download.
        shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        ShadowPackageManager pm = shadowOf(c.getPackageManager());
        pm.addActivityIfNotPresent(store);
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addDataScheme("market");
        market.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(store, market);

        MainActivityBase activity = App.start();
        MoreAppsFragment screen = (MoreAppsFragment) App.open(activity, 14);
        // The adapter is attached some time after the fragment opens, so wait for it before
        // reading the list.
        App.until(() -> screen.appsList.getAdapter() != null);
        RecyclerView list = screen.appsList;
        // findViewHolderForAdapterPosition returns holders only for laid-out children, so the list
        // is measured and laid out at 480x800 first.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Four items: the header at position 0 plus three app rows, which is why the first app is
        // read at position 1.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("More apps", ((TextView) Start.find(list.getChildAt(0), TextView.class)).getText().toString());
        View firstApp = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(c.getString(R.string.promo_alarmclock_app_name), ((TextView) firstApp.findViewById(R.id.rowPromo_txtAppName)).getText().toString());

        firstApp.findViewById(R.id.rowPromo_layMain).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(store, started.getComponent());
        // Only the prefix is fixed; a referrer value follows, and the check does not look at it.
        assertTrue(started.getDataString(), started.getDataString().startsWith("market://details?id=com.example.alarmclock&referrer="));
    }
}
