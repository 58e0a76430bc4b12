/*
 * Switches which tab fragment is visible inside one container. The constructor adds only the
 * starting fragment; the rest are added on first selection. selectIndex stops the current fragment
 * and either restarts the next one or adds it. It then calls showOnly, which hides every other
 * fragment, shows the chosen one and records its index in currentIndex. selectByTag turns a tab
 * title into an index and delegates to selectIndex, and getCurrentFragment reads the fragment at
 * currentIndex.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.adapter;

import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.newbridge.common.BaseTabFragment;

import java.util.List;

/**
 * Tab管理
 */
public class FragmentTabAdapter {
    private List<BaseTabFragment> fragments;
    private int currentIndex;
    private FragmentManager fragmentManager;
    private int containerId;
    private boolean animated;

    /**
     * @param fragmentManager FragmentManager
     * @param fragments       fragments
     * @param containerId     containerId
     * @param currentIndex    初始添加的tab index
     */
    public FragmentTabAdapter(FragmentManager fragmentManager, List<BaseTabFragment> fragments, int containerId, int currentIndex) {
        this.fragments = fragments;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        // Only the chosen starting fragment is added here; the others join the container the first
        // time they are selected.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(containerId, fragments.get(currentIndex));
        ft.commitAllowingStateLoss();
    }

    public void selectIndex(int index) {
        // Selecting the index already recorded as current does nothing.
        if (currentIndex == index) {
            return;
        }
        for (int i = 0; i < fragments.size(); i++) {
            if (index == i) {
                BaseTabFragment nextFragment = fragments.get(i);
                FragmentTransaction ft = newAnimatedTransaction();
                // onStop and onStart are invoked directly on the fragments to signal leaving and
                // entering a tab.
                getCurrentFragment().onStop();
                // A fragment already added, or already marked selected, is only restarted;
                // otherwise it is marked selected and added to the container in this transaction.
                if (nextFragment.isAdded() || nextFragment.isTabSelected()) {
                    nextFragment.onStart();
                } else {
                    nextFragment.setTabSelected(true);
                    ft.add(containerId, nextFragment);
                }
                // showOnly commits its own per-fragment transactions and updates currentIndex, so
                // getCurrentFragment returns the new tab afterwards.
                showOnly(i);
                ft.commitAllowingStateLoss();
            }
        }
    }

    public void selectByTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        int index = -1;
        // Takes the first fragment whose tab title equals tag; an empty tag or no match leaves the
        // selection unchanged.
        for (int i = 0; i < fragments.size(); i++) {
            String title = fragments.get(i).getTabTitle();
            if (tag.equals(title)) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            selectIndex(index);
        }
    }

    /**
     * show only one fragment, hide others
     */
    private void showOnly(int index) {
        // Each fragment gets its own committed transaction; the hidden ones also get the fade
        // transition.
        for (int i = 0; i < fragments.size(); i++) {
            BaseTabFragment fragment = fragments.get(i);
            FragmentTransaction ft = newAnimatedTransaction();
            if (index == i) {
                ft.show(fragment);
            } else {
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ft.hide(fragment);
            }
            ft.commitAllowingStateLoss();
        }

        currentIndex = index;
    }

    /**
     * Custom fade animations are applied only when animated is true.
     */
    private FragmentTransaction newAnimatedTransaction() {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (animated) {
            ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        }
        return ft;
    }

    public BaseTabFragment getCurrentFragment() {
        return fragments.get(currentIndex);
    }

    public List<BaseTabFragment> getFragments() {
        return fragments;
    }
}
