/*
 * Changes AppBarLayout scrolling so that the end of a touch scroll does not run the default stop
 * handling once a fling has begun. onNestedFling sets the flag, and the touch stop that follows
 * skips the superclass call. The first non-touch pre-scroll driven by the fling clears the flag,
 * so the stop at the end of the fling runs normally.
 */
package com.baidu.newbridge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

public class HomeTopViewBehavior extends AppBarLayout.Behavior {

    /**
     * True from a fling until its first non-touch pre-scroll arrives.
     */
    private boolean mFlinging = false;

    public HomeTopViewBehavior() {}

    public HomeTopViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        if(type == ViewCompat.TYPE_NON_TOUCH) {
            mFlinging = false;
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
        if (!mFlinging) {
            super.onStopNestedScroll(coordinatorLayout, child, target, type);
        }
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        mFlinging = true;
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }
}
