/*
 * Backs a three-tab pager in which each page is a ShotsFragment built for the same SiteEntity.
 * Each tab position maps to a period value passed to that fragment, and the adapter tracks the
 * fragment currently on screen.
 */
package com.baidu.newbridge.adapter.fragmentadapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.baidu.newbridge.entity.SiteEntity;
import com.baidu.newbridge.fragment.ShotsFragment;

public class MpagerAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private String[] tabTitles = { "      今日     ", "   昨日  ", "   近一周   " };
    public SiteEntity siteEntity;
    private Fragment currentFragment;

    public MpagerAdapter(FragmentManager fm, SiteEntity siteEntity) {
        super(fm);
        this.siteEntity = siteEntity;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions map in reverse: tab 0 gets 2, tab 1 gets 1 and tab 2 gets 0. Positions beyond
        // the three titles would throw.
        int[] dayPeriod = new int[] { 2, 1, 0 };
        currentFragment = new ShotsFragment(dayPeriod[position], siteEntity);
        return currentFragment;
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls this for the page it is showing. getCurrentFragment therefore returns
        // the page on screen, not the last page built by getItem, which may be a preloaded
        // neighbour.
        currentFragment = (ShotsFragment) object;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}
