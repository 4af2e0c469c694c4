package com.soltaro.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the screens that take Back before the activity: a visible one gets it first and, unless
 * it consumes it, steps back through its own child screens.
 */
public class BaseFragment extends Fragment {

    /**
     * Offers Back to the visible BaseFragments of the manager; true when one consumed it.
     */
    public static boolean handleBackPressed(FragmentManager manager) {
        // The first visible BaseFragment that consumes Back ends the search. Later ones are not
        // asked.
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof BaseFragment && fragment.isVisible()
                    && ((BaseFragment) fragment).onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Children get Back first; then the child back stack is popped while it holds more than the
     * first screen, so that screen is never left blank.
     */
    public boolean onBackPressed() {
        FragmentManager childManager = getChildFragmentManager();
        if (handleBackPressed(childManager)) {
            return true;
        }
        // One pop per Back press. Returning false lets the caller, and finally the activity,
        // handle Back.
        if (childManager.getBackStackEntryCount() > 1) {
            childManager.popBackStack();
            return true;
        }
        return false;
    }
}
