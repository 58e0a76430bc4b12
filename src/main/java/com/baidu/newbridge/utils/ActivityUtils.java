/*
 * Adds a fragment into a container view through one committed transaction, failing fast with
 * NullPointerException when the manager or the fragment is null.
 */
package com.baidu.newbridge.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.common.base.Preconditions;

public class ActivityUtils {

    public static void addFragment(FragmentManager fm, Fragment fragment, int contentId) {
        Preconditions.checkNotNull(fm);
        Preconditions.checkNotNull(fragment);

        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(contentId, fragment);
        transaction.commit();
    }

}
