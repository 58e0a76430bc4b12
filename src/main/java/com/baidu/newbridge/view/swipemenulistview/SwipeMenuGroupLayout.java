/*
 * Makes a header row follow the list's rule of one open menu. On each touch down it closes any
 * other open row and becomes the list's mTouchView, without taking the touch itself.
 */
package com.baidu.newbridge.view.swipemenulistview;

import android.view.MotionEvent;
import android.view.View;

/**
 * A list header row (a sticky entry) that can be swiped like the list's rows to show its own menu.
 * While its menu is open, the list's swipe is closed, and the other way round.
 */
public class SwipeMenuGroupLayout extends SwipeMenuLayout {

    private final SwipeMenuListView listView;

    public SwipeMenuGroupLayout(View contentView, SwipeMenuView menuView, SwipeMenuListView listView) {
        super(contentView, menuView);
        this.listView = listView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (listView.mTouchView != null && listView.mTouchView != this && listView.mTouchView.isOpen()) {
                listView.mTouchView.smoothCloseMenu();
            }
            listView.mTouchView = this;
        }
        // Always false, so the gesture still goes to the children and the list.
        return false;
    }
}
