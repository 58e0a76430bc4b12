/*
 * A square image view that adds itself as an overlay window through its activity's WindowManager
 * and can be dragged around the screen. show fills in the window layout, places the view at the
 * right edge a third of the way down, and records the drag limits. dispatchTouchEvent then moves
 * the window by the finger's offset from the touch-down point, clamped to the screen. A tap that
 * barely moves goes to the stored click listener. show must run before dragging, because until
 * then the limits are zero and every drag clamps to the origin.
 */
package com.baidu.newbridge.debug.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * windowmanager window view
 */
public class WindowImageView extends AppCompatImageView {
    private float downX;
    private float downY;
    private WindowManager windowManager;
    /**
     * One params object is used throughout: show fills it in, and dragging updates only x and y.
     */
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    /**
     * Set once a drag goes past 10 px; it blocks the click on release and is reset on the next
     * down.
     */
    private boolean moved;
    private int windowStartX, windowStartY;
    /**
     * Largest x and y that keep the whole view on screen, computed in show.
     */
    private int maxWindowX, maxWindowY;
    private View.OnClickListener clickListener;
    private OnTouchMoveListener touchMoveListener;

    /**
     * The context must be an Activity; any other context fails the cast.
     */
    public WindowImageView(Context context) {
        super(context);
        initWindowManager((Activity) context);
    }

    public WindowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWindowManager((Activity) context);
    }

    public WindowImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWindowManager((Activity) context);
    }

    public OnTouchMoveListener getOnTouchMoveListener() {
        return touchMoveListener;
    }

    public void setOnTouchMoveListener(OnTouchMoveListener touchMoveListener) {
        this.touchMoveListener = touchMoveListener;
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // Only stores the listener and does not pass it to the base view; clicks are raised from
        // dispatchTouchEvent instead.
        this.clickListener = onClickListener;
    }

    private void initWindowManager(Activity activity) {
        windowManager = activity.getWindowManager();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                // Raw screen coordinates are used because the view itself moves under the finger.
                downX = event.getRawX();
                downY = event.getRawY();
                if (touchMoveListener != null) {
                    touchMoveListener.onDown((int) event.getRawX(), (int) event.getRawY());
                }
                // Window position at touch-down; move offsets are added to this.
                windowStartX = layoutParams.x;
                windowStartY = layoutParams.y;
                break;
            case MotionEvent.ACTION_MOVE:
                int offsetX = (int) (event.getRawX() - downX);
                int offsetY = (int) (event.getRawY() - downY);
                if (touchMoveListener != null) {
                    touchMoveListener.onMove(offsetX, offsetY);
                }
                // Example on a 1080x1920 screen: show sets x = 930 and maxWindowX = 930, so
                // dragging 50 px right gives 980, which is clamped back to 930.
                int windowX = windowStartX + offsetX;
                if (windowX < 0) {
                    windowX = 0;
                } else if (windowX > maxWindowX) {
                    windowX = maxWindowX;
                }

                int windowY = windowStartY + offsetY;
                if (windowY < 0) {
                    windowY = 0;
                } else if (windowY > maxWindowY) {
                    windowY = maxWindowY;
                }
                layoutParams.x = windowX;
                layoutParams.y = windowY;
                if (windowManager != null) {
                    windowManager.updateViewLayout(this, layoutParams);
                }
                // Past 10 px on either axis, the gesture counts as a drag for the rest of this
                // touch.
                if (Math.abs(offsetX) > 10 || Math.abs(offsetY) > 10) {
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A click needs a release within 10 px of the down point and no earlier move past
                // 10 px.
                if (Math.abs(event.getRawX() - downX) < 10 && Math.abs(event.getRawY() - downY) < 10) {
                    if (clickListener != null && !moved) {
                        clickListener.onClick(this);
                    }
                }
                break;
            default:
                break;
        }
        // Events still reach the base view after being handled here.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Throws if the window cannot be added, for example when overlay permission is missing; Debug
     * catches this.
     */
    public void show() throws Exception {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.RGBA_8888;//显示颜色
        // The overlay takes no key focus, and touches outside it pass to the windows behind.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Size is 150 raw pixels, not density-scaled.
        layoutParams.width = 150;
        layoutParams.height = 150;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        //初始化x y坐标
        layoutParams.x = dm.widthPixels - layoutParams.width;
        layoutParams.y = dm.heightPixels / 3;

        // Resets the drag origin to the new start position.
        windowStartX = layoutParams.x;
        windowStartY = layoutParams.y;
        maxWindowX = dm.widthPixels - layoutParams.width;
        maxWindowY = dm.heightPixels - layoutParams.height;

        windowManager.addView(this, layoutParams);
    }

    /**
     * onDown gets raw screen coordinates, while onMove gets offsets from the down point.
     */
    public interface OnTouchMoveListener {

        void onDown(int x, int y);

        void onMove(int x, int y);
    }
}
