/*
 * Serves a fixed list of page views to a ViewPager. Each page's view is added to the container
 * when it is instantiated, and that same view is returned as the page key, so views and keys are
 * matched by identity.
 */
package com.baidu.swan.apps.publisher.emoji.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class NoHorizontalScrollerVPAdapter extends PagerAdapter {

    private List<View> pageViews;

    public NoHorizontalScrollerVPAdapter(List<View> views) {
        pageViews = views;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pageViews.get(position));
        super.destroyItem(container, position, object);

    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }

    /**
     * Key and view are the same object, because instantiateItem returns the view it added.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (object);
    }



}
