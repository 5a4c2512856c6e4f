/*
 * Shared fields for activity and fragment helpers, plus state saving that assumes the concrete
 * helper is a ChangerHost.
 */
package app.base;

import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentManager;

import app.fragments.ChangerHost;

import com.drabedex.android.app.BaseFragmentChanger;
import com.drabedex.android.app.LifecycleRegistry;
import com.drabedex.utils.system.android.fragment.dialog.DialogManagerImpl;

import java.util.ArrayList;

public abstract class BaseHelper {
    public String tag;
    public LifecycleRegistry lifecycle;
    public FragmentManager fragmentManager;
    public DialogManagerImpl dialogManager;
    public Handler handler;

    /**
     * Reports whether the lifecycle state is at least started; lifecycle must be set before the
     * first call.
     */
    public final boolean isResumed() {
        return this.lifecycle.state.isAtLeastStarted();
    }

    /**
     * Writes a copy of the stack under ARG_FRAGMENT_STACK only for a root changer with no parent
     * and a non-empty stack; otherwise the bundle is left untouched.
     */
    public final void saveFragmentStack(Bundle bundle) {
        ChangerHost host = (ChangerHost)this;
        BaseFragmentChanger changer = host.fragmentChanger;
        if (changer != null && changer.parent == null && !changer.stack.isEmpty()) {
            bundle.putParcelableArrayList("ARG_FRAGMENT_STACK", new ArrayList(changer.stack));
        }

    }
}
