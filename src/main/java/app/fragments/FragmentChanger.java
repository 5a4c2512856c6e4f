package app.fragments;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.base.BaseHelper;
import app.errors.FragmentTypeException;
import app.errors.PlaybackException;
import app.navigation.NavigationState;

import com.drabedex.android.app.BaseFragmentChanger;

public final class FragmentChanger extends BaseFragmentChanger {
    public FragmentChanger(BaseHelper baseHelper, FragmentChanger fragmentChanger, Bundle bundle) {
        super(baseHelper, fragmentChanger, bundle);
    }

    public final void pushDefaultFragment(Bundle bundle) {
        try {
            // Type 6 is the default screen. Only its class goes on the stack, and the created
            // instance is discarded. On PlaybackException the stack is left unchanged.
            this.stack.push(new BaseFragmentChanger.StackEntry(FragmentRouter.createFragmentForType(6).getClass(), bundle, null));
        } catch (PlaybackException e) {
            e.printStackTrace();
        }
    }

    public final void navigateTo(int i) {
        showFragment(i, new Bundle());
    }

    /**
     * The drawer's start screen on a fresh create. It replaces only the contact screen (type 16)
     * that MainActivityBase picks for packages without "alarm", so a screen asked for by the
     * start intent, such as the subscription screen (type 12), stays.
     */
    public final void showFragment(int i) {
        if (NavigationState.currentScreen == 16) {
            navigateTo(i);
        }
    }

    public final boolean showFragment(int i, Bundle bundle) {
        FragmentManager fragmentManager = this.fragmentManager;
        // currentScreen is set before the check, so it changes even when showing fails.
        NavigationState.currentScreen = i;
        try {
            // Keep the shown fragment when it already has the requested type
            FragmentRouter.checkFragmentType(i, fragmentManager);
            return true;
        } catch (FragmentTypeException typeMismatch) {
            try {
                // The type has no matching fragment shown, so a new one is created. The result is
                // false when the type has no fragment or an IllegalStateException is thrown.
                showFragmentLater(fragmentManager, FragmentRouter.createFragmentForType(i), bundle);
                return true;
            } catch (PlaybackException e) {
                e.printStackTrace();
                return false;
            } catch (IllegalStateException e2) {
                e2.printStackTrace();
                return false;
            }
        }
    }
}
