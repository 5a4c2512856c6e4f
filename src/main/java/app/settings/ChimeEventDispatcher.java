package app.settings;

import android.database.Cursor;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.dialogs.TitleMessageDialog;
import resources.StringIds;
import util.ResourceStrings;
import com.google.android.material.search.SearchView;

import java.util.concurrent.CountDownLatch;

import app.windowcompat.p0_2;

// Shared callback implementation; the type of the wrapped object depends on the interface being invoked.
public final class ChimeEventDispatcher implements androidx.activity.result.a_2, w6.q_2.a_2, m0.q_2, a8.a_2 {
    /**
     * The target's type must fit the callback used. It is a SearchView for a, a w6.q_2 for apply,
     * a SettingsFragment for b and a CountDownLatch for c. Anything else throws
     * ClassCastException.
     */
    public final Object target;

    @Override
    public final p0_2 a(View view, p0_2 insets) {
        SearchView.e((SearchView) target, insets);
        return insets;
    }

    @Override
    public final Object apply(Object o) {
        w6.q_2 store = (w6.q_2) target;
        Cursor cursor = (Cursor) o;
        // Column 0 must hold an int id and column 1 a name. Every row is marked
        // MAX_RETRIES_REACHED, and an empty cursor records nothing.
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String name = cursor.getString(1);
            store.e(id, s6.c_2.a_2.MAX_RETRIES_REACHED, name);
        }
        return null;
    }

    @Override
    public final void b(Object o) {
        Fragment fragment = (SettingsFragment) target;
        Boolean isGranted = (Boolean) o;

        // A dialog appears only on denial. A null result throws NullPointerException on unboxing.
        if (!isGranted) {
            String title = ResourceStrings.getString(fragment.H(), StringIds.te_ofolytjkab_mrrijdNlsygzemhvwrj);
            String body = ResourceStrings.getString(fragment.H(), StringIds.te_rfqsyoxu_bbbmwpazufndt_kztb_Agp33);
            TitleMessageDialog titleMessageDialog = TitleMessageDialog.newInstance(title, body);
            titleMessageDialog.positiveText = ResourceStrings.getString(fragment.H(), StringIds.cx_button_grant);
            titleMessageDialog.F0(fragment.H().I(), "ak");
        }
    }

    @Override
    public final Object c(a8.i_2 task) {
        ((CountDownLatch) target).countDown();
        return null;
    }

    public ChimeEventDispatcher(Object target) {
        this.target = target;
    }
}
