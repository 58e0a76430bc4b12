/*
 * Passes every adapter call on to the wrapped adapter. In getView it also starts a 300 ms slide-up
 * and fade-in on any row whose position is past the highest one already animated. That single
 * counter is the only state, and notifyDataSetChanged also reaches the wrapped adapter.
 */
package com.baidu.newbridge.view.listviewanimations;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Wraps a list adapter and lets each row swing in from below the first time it is shown.
 */
public class SwingBottomInAnimationAdapter extends BaseAdapter {

    private static final long ANIMATION_DURATION = 300;

    private final BaseAdapter decoratedAdapter;

    /**
     * Starts at -1 so that row 0 animates. It only grows, so rows scrolled back into view, or
     * rebuilt after a data change, do not animate again.
     */
    private int lastAnimatedPosition = -1;

    public SwingBottomInAnimationAdapter(BaseAdapter baseAdapter) {
        this.decoratedAdapter = baseAdapter;
    }

    @Override
    public int getCount() {
        // A null wrapped adapter counts as empty here; the other calls are passed on without a
        // check.
        return decoratedAdapter == null ? 0 : decoratedAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return decoratedAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return decoratedAdapter.getItemId(position);
    }

    @Override
    public int getViewTypeCount() {
        return decoratedAdapter == null ? 1 : decoratedAdapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return decoratedAdapter.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = decoratedAdapter.getView(position, convertView, parent);
        if (position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            // The row starts one parent height below its place and moves up to 0. Before the
            // parent is laid out its height is 0, so the screen height is used instead.
            float from = parent.getHeight() > 0 ? parent.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(view, "translationY", from, 0),
                    ObjectAnimator.ofFloat(view, "alpha", 0, 1));
            set.setDuration(ANIMATION_DURATION);
            set.start();
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (decoratedAdapter != null) {
            decoratedAdapter.notifyDataSetChanged();
        }
    }
}
