package app.base;

import androidx.fragment.app.Fragment;

/**
 * A fragment together with the object its arguments carry under ARG_FRAGMENT_PARAMS.
 */
public final class FragmentParams {
    public Fragment fragment;
    public Object params;
}
