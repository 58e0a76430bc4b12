/*
 * Lays the content child across the row's full width and the menu children one after another
 * beyond its right edge, then reveals them by scrolling the view itself, so getScrollX is the
 * whole open state. Interception decides when a horizontal move becomes a swipe and takes the
 * gesture from both the children and the parent; onTouchEvent follows the finger and snaps open or
 * shut on release.
 */
package com.baidu.topsaler.customui.swipemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A row whose first child is the content and whose other children are menu buttons hidden to its
 * right. Swiping the row to the left uncovers them; a swipe back, a tap on the open row or
 * closeMenu covers them again.
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * Distance in pixels the finger must move sideways before a touch counts as a swipe rather
     * than a tap.
     */
    private final int touchSlop;
    private boolean swipeEnable = true;
    private float downX;
    private float lastX;
    private boolean dragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        if (!swipeEnable) {
            closeMenu();
        }
    }

    public boolean isMenuOpen() {
        return getScrollX() > 0;
    }

    public void closeMenu() {
        scrollTo(0, 0);
    }

    /**
     * Puts a reused row back to its closed state: menu covered and no drag under way.
     */
    public void resetMenu() {
        dragging = false;
        closeMenu();
    }

    /**
     * Sum of the visible menu children's measured widths, which is the furthest the row may
     * scroll; it is zero when only the content child exists.
     */
    private int menuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                width += getChildAt(i).getMeasuredWidth();
            }
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == 0) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                width = child.getMeasuredWidth();
                height = child.getMeasuredHeight();
            } else {
                // Menu children take their natural width and exactly the content's height, so the
                // buttons are as tall as the row.
                measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The content gets the layout's own measured width, so the first menu child starts
            // exactly at the right edge, off screen until the row scrolls.
            int width = i == 0 ? getMeasuredWidth() : child.getMeasuredWidth();
            child.layout(x, 0, x + width, getMeasuredHeight());
            x += width;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    // Once the move is horizontal, the parent, such as a scrolling list, is told
                    // to stop intercepting, so it cannot turn the gesture into its own scroll.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Touch x is in unscrolled view coordinates, where the content shows from 0 to
                // width minus scrollX; with width 400 and scrollX 120, a lift at 200 closes the
                // row and is consumed, while a lift at 300 falls on a menu button and goes to it.
                if (isMenuOpen() && ev.getX() < getWidth() - getScrollX()) {
                    closeMenu();
                    return true;
                }
                break;
            default:
                break;
        }
        // Returning true once dragging takes the rest of the gesture away from the child under the
        // finger.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The scroll grows as the finger moves left: scrollX 0, lastX 300 and x 260 give
                // 40, which is then clamped between 0 and the menu width.
                int scroll = (int) (getScrollX() + lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(scroll, menuWidth())), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
                // A tap without a drag on the open row's content closes it; every other up falls
                // through to the cancel case and snaps.
                if (!dragging && isMenuOpen() && Math.abs(ev.getX() - downX) <= touchSlop
                        && ev.getX() < getWidth() - getScrollX()) {
                    closeMenu();
                    return true;
                }
            // Reached also by falling through from an up; with a menu 160 wide, a release at
            // scrollX 90 snaps to 160 and one at 70 snaps back to 0.
            case MotionEvent.ACTION_CANCEL:
                // Past half the menu it opens fully, otherwise it closes.
                scrollTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0, 0);
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
