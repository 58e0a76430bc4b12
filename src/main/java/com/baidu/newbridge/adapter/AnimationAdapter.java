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
    public int getPinnedHeaderState(int i) {
        return mAdapter.getPinnedHeaderState(i);
    }

    @Override
    public void configurePinnedHeader(View view, int i, int i1) {
        mAdapter.configurePinnedHeader(view, i, i1);
    }

    @Override
    public void configureHeader(View view, int i) {
        mAdapter.configureHeader(view, i);
    }
}
