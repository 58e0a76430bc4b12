/*
 * A LinearLayout the user can drag within its parent. onInterceptTouchEvent watches touches headed
 * for children and claims the gesture once the finger has moved beyond the system touch slop from
 * the DOWN point. After that, onTouchEvent moves the view with layout() by each raw-coordinate
 * delta, clamped to the parent's bounds. Both methods share lastX and lastY: the intercept sets
 * them on DOWN, and onTouchEvent updates them on every move.
 */
package com.baidu.hybrid.context.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

/**
 * 可在父容器内拖动的调试容器
 */
public class DebugLinearLayout extends LinearLayout {
    private float lastX;
    private float lastY;
    /**
     * Becomes true once the current gesture passes the slop. Returning it from the intercept takes
     * the remaining events away from the children.
     */
    private boolean scrolling;

    public DebugLinearLayout(Context context) {
        super(context);
    }

    public DebugLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DebugLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DebugLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastX = ev.getRawX();
                lastY = ev.getRawY();
                scrolling = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // 计算触摸点移动的距离
                if (!scrolling && Math.pow((lastX - ev.getRawX()), 2) + Math.pow((lastY - ev.getRawY()), 2)
                        < Math.pow(ViewConfiguration.get(getContext()).getScaledTouchSlop(), 2)) {
                    scrolling = false;
                } else
                    scrolling = true;
                break;
            }

            case MotionEvent.ACTION_UP: {
                scrolling = false;
                break;
            }
            default:
                break;
        }

        return scrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            // Returning true on DOWN keeps the gesture here when the touch lands on no consuming
            // child. lastX and lastY were already set by the intercept.
            case MotionEvent.ACTION_DOWN: {
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // 计算手指移动的偏移量
                int offsetX = (int) (event.getRawX() - lastX);
                int offsetY = (int) (event.getRawY() - lastY);
                ViewParent parent = getParent();
                // Example: left 10, offsetX -30. left + offsetX is -20 < 0, so offsetX becomes -10
                // and the view stops flush with the parent's left edge.
                if (parent != null && parent instanceof ViewGroup) {
                    ViewGroup groupParent = (ViewGroup) parent;
                    if (getLeft() + offsetX < 0) {
                        offsetX = 0 - getLeft();
                    } else if (getRight() + offsetX > groupParent.getWidth()) {
                        offsetX = groupParent.getWidth() - getRight();
                    }
                    if (getTop() + offsetY < 0) {
                        offsetY = 0 - getTop();
                    } else if (getBottom() + offsetY > groupParent.getHeight()) {
                        offsetY = groupParent.getHeight() - getBottom();
                    }
                }

                // layout() moves the view without changing its layout params, so a later layout
                // pass of the parent may put it back.
                layout(getLeft() + offsetX, getTop() + offsetY, getRight() + offsetX, getBottom() + offsetY);

                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            }
            // Other actions, such as UP, fall to LinearLayout's default handling.
            default:
                return super.onTouchEvent(event);
        }
        return true;
    }
}
