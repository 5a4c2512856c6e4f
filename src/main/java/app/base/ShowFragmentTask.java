/*
 * Carries one fragment change from posting to running: the constructor freezes the changer,
 * fragment manager, fragment, bundle and options, and run passes exactly these to
 * BaseFragmentChanger.showFragment.
 */
package app.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import android.os.Bundle;

import com.drabedex.android.app.BaseFragmentChanger;
import com.drabedex.android.app.FragmentOptions;

/**
 * Posted by BaseFragmentChanger.showFragmentLater: shows the fragment on the next turn of the
 * handler's looper.
 */
public final class ShowFragmentTask implements Runnable {
    public final BaseFragmentChanger changer;
    public final FragmentManager fragmentManager;
    public final Fragment fragment;
    public final Bundle data;
    public final FragmentOptions options;

    public ShowFragmentTask(BaseFragmentChanger changer, FragmentManager fragmentManager, Fragment fragment, Bundle data, FragmentOptions options) {
        this.changer = changer;
        this.fragmentManager = fragmentManager;
        this.fragment = fragment;
        this.data = data;
        this.options = options;
    }

    @Override
    public final void run() {
        // Uses the manager captured when the task was posted, not one looked up now, so the change
        // goes to the manager it was asked for.
        changer.showFragment(fragmentManager, fragment, data, options);
    }
}
