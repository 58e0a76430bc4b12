/*
 * Stacks the row's content over its menu, which sits at the right edge, and shows the menu by
 * setting the content's translationX negative. The list feeds it touches through onSwipe. A down
 * notes the start, a move drags the content within the menu's width, and an up or cancel snaps it
 * open or closed depending on whether more than half the menu shows. state follows the last snap
 * or close, not the drag in progress. The smooth calls animate over 200 ms, while closeMenu jumps
 * at once.
 */
package com.baidu.newbridge.view.swipemenulistview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A row that slides its content to the left to show its swipe menu behind it. The list passes it
 * the swipe's touches (onSwipe); a swipe over half the menu's width opens it.
 */
public class SwipeMenuLayout extends FrameLayout {

    private static final int STATE_CLOSE = 0;

    private static final int STATE_OPEN = 1;

    /**
     * The menu shows as far as this view is slid left: from 0 up to the menu's width.
     */
    private final View contentView;

    private final SwipeMenuView menuView;

    private int state = STATE_CLOSE;

    private float downX;

    /**
     * How far the menu already showed when the touch went down, so a drag on an open row continues
     * from there.
     */
    private int baseX;

    private int position;

    public SwipeMenuLayout(View contentView, SwipeMenuView menuView) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menuView = menuView;
        // A view can have only one parent, so content reused from an older layout is detached from
        // it first.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        // The menu is added first, so the content is drawn over it and hides it until slid away;
        // END gravity puts the menu at the right edge.
        addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.Gravity.END));
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public View getContentView() {
        return contentView;
    }

    public SwipeMenuView getMenuView() {
        return menuView;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
        menuView.setPosition(position);
    }

    public boolean isOpen() {
        return state == STATE_OPEN;
    }

    /**
     * Follows a swipe; true while the swipe is this row's.
     */
    public boolean onSwipe(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                baseX = (int) -contentView.getTranslationX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: a down at x 300 on a closed row and a move to 240 give dis = 60, so the
                // content shifts 60 px left.
                int dis = (int) (downX - event.getX()) + baseX;
                swipe(dis);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example: with a menu 200 px wide, a content shift of 120 is over 100 and opens
                // the menu; a shift of 80 closes it.
                if (-contentView.getTranslationX() > menuView.getWidth() / 2f) {
                    smoothOpenMenu();
                } else {
                    smoothCloseMenu();
                    // false tells the caller that the swipe ended with the row closed.
                    return false;
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void swipe(int dis) {
        // Clamps the drag: a rightward drag past closed stays at 0, and a drag beyond the menu's
        // width stops at that width.
        dis = Math.max(0, Math.min(dis, menuView.getWidth()));
        contentView.setTranslationX(-dis);
    }

    public void smoothCloseMenu() {
        state = STATE_CLOSE;
        contentView.animate().translationX(0).setDuration(200).start();
    }

    public void smoothOpenMenu() {
        state = STATE_OPEN;
        contentView.animate().translationX(-menuView.getWidth()).setDuration(200).start();
    }

    public void closeMenu() {
        state = STATE_CLOSE;
        // Stops any running slide so that a reused row shows closed at once.
        contentView.animate().cancel();
        contentView.setTranslationX(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The menu is measured at its natural width and exactly the content's height, so its width
        // is known for the swipe limits.
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(contentView.getMeasuredHeight(), MeasureSpec.EXACTLY));
    }
}
