/*
 * Steers the parent's interception for each gesture in dispatchTouchEvent, before ViewPager sees
 * the event. A down claims the touch, and a move that has gone further vertically than sideways
 * releases it.
 */
package com.baidu.newbridge.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the loop banner. It keeps its touches from the parents while the finger moves
 * sideways, so a scrolling page around it does not take the swipe.
 */
public class BridgeViewPage extends ViewPager {

    private float downX;

    private float downY;

    public BridgeViewPage(Context context) {
        super(context);
    }

    public BridgeViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Claims every gesture from its start, so the parent cannot take it while its
                // direction is still unknown.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point: moving 5 px sideways and 20 px down frees the
                // parent, and the claim is not renewed for the rest of that gesture.
                if (Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
