/*
 * Dispatches the back key. The activity overload and the fragment overload each pick a
 * FragmentManager. That manager's fragments are asked from the last added to the first, and if
 * none takes the key, a pending back-stack entry is popped instead.
 */
package com.baidu.newbridge.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Hands the back key to the visible fragments first: a fragment that handles it keeps the
 * activity from going back.
 */
public class BackHandlerHelper {

    /**
     * A fragment that wants the back key.
     */
    public interface FragmentBackHandler {
        /**
         * Returns true when the fragment handled the back key.
         */
        boolean onBackPressed();
    }

    /**
     * Returns true when a fragment of the activity handled the back key.
     */
    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }

    public static boolean handleBackPress(Fragment fragment) {
        return handleBackPress(fragment.getChildFragmentManager());
    }

    public static boolean handleBackPress(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        // Walking from the end asks the fragment added last first, so the top fragment gets the
        // key before the ones below it.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment child = fragments.get(i);
            if (isFragmentBackHandled(child)) {
                return true;
            }
        }
        // When no fragment claims the key, a back-stack entry is popped, and that still counts as
        // handled. The method returns false only when both fail, which leaves the activity free to
        // go back.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }

    public static boolean isFragmentBackHandled(Fragment fragment) {
        // Only a fragment that is visible, has a true user-visible hint and implements
        // FragmentBackHandler is asked. Hidden or off-screen tabs never consume the key, and a
        // null fragment gives false.
        return fragment != null && fragment.isVisible() && fragment.getUserVisibleHint()
                && fragment instanceof FragmentBackHandler
                && ((FragmentBackHandler) fragment).onBackPressed();
    }
}
