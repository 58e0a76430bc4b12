/*
 * A button the user can drag around inside its parent. The touch listener tracks raw screen
 * coordinates and hands each move delta to onMove, which shifts the left and top margins and
 * clamps the button to the parent's bounds. On release, a drag of more than 10 pixels on either
 * axis consumes the event so the button's click does not fire. Smaller movements fall through as
 * an ordinary tap.
 */
package com.baidu.hybrid.context.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * @file CompRefreshButton
 * @describe 可以拖动的刷新按钮
 */
public class CompRefreshButton extends Button {
    /**
     * Set by every constructor through initListener.
     */
    public FloatOnTouchListener listener;
    /**
     * startX and startY hold the DOWN point, and lastX and lastY hold the previous event's point,
     * all in raw screen coordinates.
     */
    private int startX;
    private int startY;
    private int lastX;
    private int lastY;
    /**
     * The parent size is read lazily on a move; zero means it has not been loaded yet.
     */
    private int parentWidth;
    private int parentHeight;

    public CompRefreshButton(Context context) {
        super(context, null);
        initListener();
    }

    public CompRefreshButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    public CompRefreshButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListener();
    }

    public void initListener() {
        listener = new FloatOnTouchListener();
        setOnTouchListener(listener);
    }


    /**
     * 设置自定义布局
     */
    public void setLayout(int initX, int initY) {
        // Positions the button by margins from the top-start corner. onMove later casts the layout
        // params to FrameLayout.LayoutParams and relies on their margins.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.START;
        layoutParams.setMargins(initX, initY, 0, 0);
        setLayoutParams(layoutParams);
    }

    /**
     * 获取父亲容器的边界
     */
    public void loadParantParams() {
        View view = (View) getParent();
        parentWidth = view.getWidth();
        parentHeight = view.getHeight();
    }

    public void onMove(int dX, int dY) {
        // Retries on any move while either size is still zero, for example when the parent had not
        // been laid out on the first move.
        if (parentHeight == 0 || parentWidth == 0) {
            loadParantParams();
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        int left = layoutParams.leftMargin + dX;
        int top = layoutParams.topMargin + dY;
        int right = left + getWidth();
        int bottom = top + getHeight();

        // Example: parent 1000 wide, button 200, leftMargin 750, dX +100. left is 850 and right
        // 1050 exceeds 1000, so left becomes 800 and the right edge sits flush. A negative left
        // becomes 0.
        if (left < 0) left = 0;
        else if (right > parentWidth) left = parentWidth - getWidth();
        if (top < 0) top = 0;
        else if (bottom > parentHeight) top = parentHeight - getHeight();
        layoutParams.setMargins(left, top, 0, 0);
        setLayoutParams(layoutParams);
    }

    public class FloatOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    startX = lastX;
                    startY = lastY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int dX = (int) event.getRawX() - lastX;
                    int dY = (int) event.getRawY() - lastY;
                    onMove(dX, dY);
                    //重新设置开始位置
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();

                    break;
                case MotionEvent.ACTION_UP:
                    // lastX and lastY now hold the final move point, so this measures the whole
                    // drag from DOWN. A 12-pixel drag returns true and suppresses the click.
                    if (Math.abs(lastX - startX) > 10 || Math.abs(lastY - startY) > 10) {
                        // 改变位置的情况下不触发重新加载
                        return true;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    }
}
