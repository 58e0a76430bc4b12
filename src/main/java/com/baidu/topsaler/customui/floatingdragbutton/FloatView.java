/*
 * Makes a wrapped view draggable by touch, keeps it inside the bounds held in mScreenWidth,
 * mScreenHeight and mStatusBarHeight, and on release can slide it to the nearer left or right edge
 * with a bounce. A press starts a 200 ms timer on a main-thread handler that reports a long press
 * through IFloatViewCallback, and dragging past 50 px cancels it. ACTION_DOWN must come first,
 * because it records the start and previous pointer positions that ACTION_MOVE and ACTION_UP
 * compare against.
 */
package com.baidu.topsaler.customui.floatingdragbutton;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;

/**
 * 对任意view进行封装进而拥有自由拖动,自动贴边等特性
 * 生成的容器辅助布局大小由size指定
 */
public class FloatView implements View.OnTouchListener {
    /**
     * Holds the wrapped view, the square layout size and the snap flag; snapToEdge defaults to
     * false, so a release does not animate unless it is set.
     */
    private Builder builder = new Builder();
    /**
     * Bound to the main looper so the long-press runnable runs on the UI thread;
     * removeCallbacksAndMessages(null) clears every pending post on this handler.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private int mScreenWidth;
    private int mScreenHeight;
    private int mStatusBarHeight;
    private boolean isLongPressed;
    private int lastRawX;
    private int lastRawY;
    private int mStartX;
    private int mStartY;

    /**
     * Static, so every FloatView instance shares the last snapped position written by
     * animateToEdge.
     */
    private static int lastX;
    private static int lastY;

    private IFloatViewCallback callback;

    /**
     * Reset on DOWN and set only on UP, so DOWN and MOVE always return false from onTouch.
     */
    private boolean hasMoved;//记录已否发生过移动

    public View getFloatingView() {
        return builder.view;
    }


    /**
     * Returns hasMoved, so only an UP ending more than 50 px from the start returns true, which
     * keeps the view's own onTouchEvent, and with it the click, from running.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录最后一次的位置
                hasMoved = false;
                // Start point and previous point both begin at the press position; MOVE deltas are
                // taken from the previous point.
                lastRawX = mStartX = (int) event.getRawX();
                lastRawY = mStartY = (int) event.getRawY();
                // Fires 200 ms after the press unless UP or a drag beyond 50 px clears the handler
                // first.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isLongPressed = true;
                        if (callback != null) {
                            callback.onLongPress();
                        }
                    }
                }, 200);
                break;
            case MotionEvent.ACTION_UP:
                mHandler.removeCallbacksAndMessages(null);
                // Commits the position reached through layout() into margins, so a later layout
                // pass does not put the view back; width and height come from builder.size.
                view.setLayoutParams(createLayoutParams(view.getLeft(), view.getTop(), 0, 0));
                float x = event.getRawX();
                float y = event.getRawY();
                //为了防止点击事件中的轻微移动从而导致逻辑错误，所以加入误差考虑
                if (Math.abs(x - mStartX) > 50 || Math.abs(y - mStartY) > 50) {
                    // Example: down at rawX 100 and up at 140 with y unchanged gives 40, not over
                    // 50, so the release counts as a tap and no snap runs.
                    hasMoved = true;
                }
                if (hasMoved&&builder.snapToEdge) {
                    animateToEdge();
                }
                //处理长按事件的回调
                if (isLongPressed&&(callback != null)) {
                    // Runs only if the 200 ms runnable already fired; clearing the flag here lets
                    // the next press start fresh.
                    callback.onLongPressEnd();
                    isLongPressed = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //计算位移偏量
                int dx = (int) event.getRawX() - lastRawX;
                // The delta is from the previous event, not from the start, so the view follows
                // the finger step by step.
                int dy = (int) event.getRawY() - lastRawY;
                //获得view即将展示的坐标系
                int l = view.getLeft() + dx;
                int t = view.getTop() + dy;
                int r = l + view.getWidth();
                int b = t + view.getHeight();
                //防止view拖出屏幕
                if (l < 0) {
                    // Each clamp recomputes the opposite edge so the view keeps its width and
                    // height.
                    l = 0;
                    r = l + view.getWidth();
                }
                if (r > mScreenWidth) {
                    l = mScreenWidth - view.getWidth();
                    r = mScreenWidth;
                }
                // The top is held 2 px below the status bar height.
                if (t < (mStatusBarHeight + 2)) {
                    t = mStatusBarHeight + 2;
                    b = t + view.getHeight();
                }
                //这里快到底部的时候就被弹回了
                if (b > mScreenHeight) {
                    t = mScreenHeight - view.getHeight();
                    b = mScreenHeight;
                }
                // Moves the view directly; layout params are only rewritten on UP.
                view.layout(l, t, r, b);
                //记录最后的位置
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                //超出误差范围则取消长按
                if (Math.abs(lastRawX - mStartX) > 50 || Math.abs(lastRawY - mStartY) > 50) {
                    // Past 50 px from the start the pending long press is dropped; a long press
                    // that already fired stays active until UP.
                    mHandler.removeCallbacksAndMessages(null);
                }
                break;
        }
        return hasMoved;
    }

    /**
     * 根据按钮的位置进行边缘贴边动画处理
     */
    private void animateToEdge() {
        int left = getFloatingView().getLeft();
        int current = left + getFloatingView().getWidth() / 2;
        //判断靠近那个边,从而重新修改left的值,属性动画只处理移动的过程
        int finalLeft = current <= mScreenWidth / 2 ? 0 : mScreenWidth - getFloatingView().getWidth();
        ValueAnimator mAnimator = ValueAnimator.ofInt(left, finalLeft);
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(0);
        mAnimator.setInterpolator(new BounceInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int) animation.getAnimatedValue();
                getFloatingView().setLayoutParams(createLayoutParams(curValue, getFloatingView().getTop(), 0, 0));
                // lastX is the raw left margin, while lastY is stored relative to the status bar.
                lastX = curValue;
                lastY = getFloatingView().getTop() - mStatusBarHeight;
            }
        });
        mAnimator.start();
    }


    /**
     * 创建容器辅助布局的layoutparams
     */
    private FrameLayout.LayoutParams createLayoutParams(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(builder.size, builder.size);
        params.setMargins(left, top, right, bottom);
        return params;
    }

    public static class Builder {
        private View view;// 基础视图
        private int size = FrameLayout.LayoutParams.WRAP_CONTENT;
        private boolean snapToEdge = false;//是否需要贴边,默认不需要贴边
    }

    public interface IFloatViewCallback {

        void onLongPress();

        void onLongPressEnd();
    }

}
