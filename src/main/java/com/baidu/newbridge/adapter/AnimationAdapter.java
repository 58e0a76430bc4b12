/*
 * The constructor's intersection type makes one object serve both roles. The superclass receives
 * it as the data adapter, and mAdapter keeps that same object for the header methods, so data and
 * headers come from the one wrapped adapter.
 */
package com.baidu.newbridge.adapter;

import android.view.View;
import android.widget.BaseAdapter;

import com.baidu.newbridge.view.listviewanimations.SwingBottomInAnimationAdapter;
import com.baidu.newbridge.view.swipemenulistview.PinnedHeaderListView;

/**
 * Adds swing-in animation to a pinned-header list. All three header callbacks go to mAdapter, the
 * adapter it wraps.
 */
public class AnimationAdapter extends SwingBottomInAnimationAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {

    private PinnedHeaderListView.PinnedHeaderAdapter mAdapter;

    /**
     * Protected, so instances come from subclasses or from this package.
     */
    protected <T extends BaseAdapter & PinnedHeaderListView.PinnedHeaderAdapter> AnimationAdapter(T adapter) {
        super(adapter);
        mAdapter = adapter;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        return mAdapter.getPinnedHeaderState(position);
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        mAdapter.configurePinnedHeader(header, position, alpha);
    }

    @Override
    public void configureHeader(View header, int position) {
        mAdapter.configureHeader(header, position);
    }
}
