package com.baidu.newbridge.adapter;

import android.view.View;

import com.baidu.newbridge.view.listviewanimations.SwingBottomInAnimationAdapter;
import com.baidu.newbridge.view.swipemenulistview.PinnedHeaderListView;

/**
 * Adds swing-in animation to a pinned-header list. All three header callbacks go to mAdapter,
 * which must be set before the list uses them.
 */
public class AnimationAdapter extends SwingBottomInAnimationAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {

    private PinnedHeaderListView.PinnedHeaderAdapter mAdapter;

    protected AnimationAdapter() {
        // No wrapped adapter is passed in at construction.
        super(null);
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
