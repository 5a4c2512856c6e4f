package com.drabedex.hourlychime.pro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.chime.ui.MainActivityBase;
import app.fragments.ChangerHost;
import app.res.IdRes;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: starts the app as the launcher does and opens its screens as the app does. */
final class App {
    private App() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The launcher start, with the app exempt from battery optimisation and allowed exact alarms. */
    static MainActivityBase start() {
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    static MainActivityBase start(Intent intent) {
        Context c = context();
        Ui.quietDevice();
        intent.setClassName(c, ProMainActivity.class.getName());
        MainActivityBase a = Robolectric.buildActivity(ProMainActivity.class, intent).setup().get();
        idle();
        return a;
    }

    /** Opens a screen type the way the app's menus do, and returns the shown fragment. */
    static Fragment open(MainActivityBase a, int type) {
        ((ChangerHost) a.helper).fragmentChanger.navigateTo(type);
        idle();
        return a.getSupportFragmentManager().findFragmentById(IdRes.dhgm_izoDvvmwya);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (background tasks run on their own threads). */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 800 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
