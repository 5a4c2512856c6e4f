/*
 * Maps integer screen types to fragment classes. checkFragmentType looks at the fragment in the
 * main container and throws FragmentTypeException when that fragment is missing or of another
 * class. createFragmentForType builds a new instance for a type and throws PlaybackException for
 * any type it does not know. Both accept the same set of types: 2 to 9, 11, 12 and 14 to 17.
 * FragmentChanger calls the check first and creates a fragment only when the check throws.
 */
package app.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.errors.FragmentTypeException;
import app.errors.PlaybackException;
import app.res.IdRes;
import app.settings.AboutFragment;
import app.settings.AnalyticsFragment;
import app.settings.ChimeCategoryEditFragment;
import app.settings.ChimeListFragment;
import app.settings.ChimeMainFragment;
import app.settings.ChimeSettingsFragment;
import app.settings.ContactSupportFragment;
import app.settings.FeatureListFragment;
import app.settings.SettingsFragment;
import app.settings.TtsGenerationFragment;
import app.settings.TurnOffChimesFragment;

import app.settings2.TtsSettingsFragment;
import app.settings2.VoiceSettingsFragment;

public abstract class FragmentRouter {

    // Throws when the shown fragment is missing or not of the requested type
    public static void checkFragmentType(int i, FragmentManager fragmentManager) throws FragmentTypeException {
        Fragment fragment = fragmentManager.findFragmentById(IdRes.dhgm_izoDvvmwya);
        // An empty container counts as a mismatch, so FragmentChanger then creates a new fragment.
        if (fragment == null) {
            throw new FragmentTypeException();
        }
        if (2 == i) {
            if (!(fragment instanceof SettingsFragment)) {
                throw new FragmentTypeException();
            }
        } else if (3 == i) {
            if (!(fragment instanceof AboutFragment)) {
                throw new FragmentTypeException();
            }
        } else if (4 == i) {
            if (!(fragment instanceof ChimeCategoryEditFragment)) {
                throw new FragmentTypeException();
            }
        } else if (5 == i) {
            if (!(fragment instanceof TtsGenerationFragment)) {
                throw new FragmentTypeException();
            }
        } else if (6 == i) {
            if (!(fragment instanceof ChimeListFragment)) {
                throw new FragmentTypeException();
            }
        } else if (2 == i) {
            if (!(fragment instanceof SettingsFragment)) {
                throw new FragmentTypeException();
            }
        } else if (3 == i) {
            if (!(fragment instanceof AboutFragment)) {
                throw new FragmentTypeException();
            }
        } else if (7 == i) {
            if (!(fragment instanceof AnalyticsFragment)) {
                throw new FragmentTypeException();
            }
        } else if (8 == i) {
            if (!(fragment instanceof TtsSettingsFragment)) {
                throw new FragmentTypeException();
            }
        } else if (9 == i) {
            // Type 9 uses the ChimeSettingsFragment from app.settings2. Type 15 uses the one from
            // app.settings.
            if (!(fragment instanceof app.settings2.ChimeSettingsFragment)) {
                throw new FragmentTypeException();
            }
        } else if (11 == i) {
            if (!(fragment instanceof VoiceSettingsFragment)) {
                throw new FragmentTypeException();
            }
        } else if (12 == i) {
            if (!(fragment instanceof FeatureListFragment)) {
                throw new FragmentTypeException();
            }
        } else if (14 == i) {
            if (!(fragment instanceof ChimeMainFragment)) {
                throw new FragmentTypeException();
            }
        } else if (15 == i) {
            if (!(fragment instanceof ChimeSettingsFragment)) {
                throw new FragmentTypeException();
            }
        } else if (16 == i) {
            if (!(fragment instanceof ContactSupportFragment)) {
                throw new FragmentTypeException();
            }
        } else if (17 != i) {
            throw new FragmentTypeException();
        } else if (!(fragment instanceof TurnOffChimesFragment)) {
            throw new FragmentTypeException();
        }
    }

    /**
     * Returns a new instance on each call. The branch order differs from checkFragmentType, but
     * the types accepted are the same.
     */
    public static Fragment createFragmentForType(int i) throws PlaybackException {
        if (6 == i) {
            return new ChimeListFragment();
        }
        if (2 == i) {
            return new SettingsFragment();
        }
        if (3 == i) {
            return new AboutFragment();
        }
        if (7 == i) {
            return new AnalyticsFragment();
        }
        if (4 == i) {
            return new ChimeCategoryEditFragment();
        }
        if (5 == i) {
            return new TtsGenerationFragment();
        }
        if (8 == i) {
            return new TtsSettingsFragment();
        }
        if (9 == i) {
            return new app.settings2.ChimeSettingsFragment();
        }
        if (11 == i) {
            return new VoiceSettingsFragment();
        }
        if (12 == i) {
            return new FeatureListFragment();
        }
        if (14 == i) {
            return new ChimeMainFragment();
        }
        if (15 == i) {
            return new ChimeSettingsFragment();
        }
        if (16 == i) {
            return new ContactSupportFragment();
        }
        // Unknown types such as 10 throw here. FragmentChanger.showFragment catches the exception
        // and returns false.
        if (17 != i) {
            throw new PlaybackException();
        }
        // Type 17 is the only one left at this point.
        return new TurnOffChimesFragment();
    }
}
