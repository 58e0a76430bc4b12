/*
 * Keeps a tab bar and a ViewPager in step. The constructor wires both directions: selecting a tab
 * turns the pager with animation, pager scrolling is forwarded to the tab bar, and selecting a
 * page marks its tab. setAdapter then gives the pager the fragment adapter and the tab bar the tab
 * views, and marks the current tab. The nested adapter is the single source of the count, the tab
 * views and the fragments for both.
 */
package com.baidu.newbridge.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Joins a ScrollIndicatorView to a ViewPager: one adapter gives both the tab views and the page
 * fragments; a tap on a tab turns the pager, and turning the pager moves the tab bar.
 */
public class IndicatorViewPager {

    private final ScrollIndicatorView indicatorView;

    private final ViewPager viewPager;

    public IndicatorViewPager(ScrollIndicatorView indicatorView, final ViewPager viewPager) {
        this.indicatorView = indicatorView;
        this.viewPager = viewPager;
        indicatorView.setOnItemSelectedListener(new ScrollIndicatorView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // The smooth scroll fires onPageSelected below, which sets the tab bar's current
                // item again.
                viewPager.setCurrentItem(position, true);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Forwarding each scroll offset lets the bar slide between tabs while the user
                // drags, instead of jumping.
                IndicatorViewPager.this.indicatorView.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                IndicatorViewPager.this.indicatorView.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        viewPager.setAdapter(adapter.getPagerAdapter());
        indicatorView.setTabs(adapter);
        // Marks the tab for the page the pager shows now, because the tabs were just rebuilt.
        indicatorView.setCurrentItem(viewPager.getCurrentItem());
    }

    /**
     * Gives, for each position, the tab's view and the page's fragment.
     */
    public abstract static class IndicatorFragmentPagerAdapter {

        private final FragmentPagerAdapter pagerAdapter;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            // The inner FragmentPagerAdapter forwards count, items and positions to this class's
            // methods, so a subclass writes a single adapter that serves both views.
            pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    // FragmentPagerAdapter calls this only when the fragment manager does not yet
                    // hold a fragment for the position.
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }

                @Override
                public int getItemPosition(Object object) {
                    return IndicatorFragmentPagerAdapter.this.getItemPosition(object);
                }
            };
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);

        /**
         * As PagerAdapter.getItemPosition: POSITION_UNCHANGED unless a subclass says otherwise.
         */
        public int getItemPosition(Object object) {
            // POSITION_UNCHANGED keeps pages in place on notifyDataSetChanged; POSITION_NONE would
            // make the pager rebuild them.
            return PagerAdapter.POSITION_UNCHANGED;
        }

        PagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }
    }
}
