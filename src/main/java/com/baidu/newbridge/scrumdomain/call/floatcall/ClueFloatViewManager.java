/*
 * Singleton that puts a ClueFloatView on screen as a system overlay window. Each show call gets
 * the application's WindowManager, builds new centered layout params 331 dp wide, creates a fresh
 * view and adds it if overlay permission allows. The touch listener moves the window when dragged
 * and removes it on a tap, while dismiss removes it on demand. windowManager, layoutParams and
 * floatView are shared by show, the listener and dismiss.
 */
package com.baidu.newbridge.scrumdomain.call.floatcall;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.baidu.newbridge.utils.DensityUtil;

/**
 * <pre>
 *    desc: 线索浮窗悬挂View
 * </pre>
 */
public class ClueFloatViewManager {

    /**
     * Set to true by show.
     */
    public static boolean isShowing = false;

    /**
     * Replaced on every getInstance call; show reads the WindowManager through its application
     * context.
     */
    private static Context mContext;

    private static ClueFloatViewManager instance;

    private ClueFloatViewManager() {

    }

    public static ClueFloatViewManager getInstance(Context context) {
        mContext = context;
        if (instance == null) {
            synchronized (ClueFloatViewManager.class) {
                if (instance == null) {
                    instance = new ClueFloatViewManager();
                }
            }
        }
        return instance;
    }


    /**
     * 悬浮窗父View
     */
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private ClueFloatView floatView;

    /**
     * Each call builds new layout params and a new view, replacing the references that dismiss and
     * the touch listener use.
     */
    public void show(ClueContactInfoModel.ContactInfo contactInfo) {

        isShowing = true;

        windowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // API 26 and later require the application overlay type; older versions use the system
        // alert type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.TRANSPARENT;
        // The flags are OR-ed into the existing value. The window can appear over the lock screen
        // and never takes focus, so key input still goes to the windows behind it.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 331 dp is converted to pixels, and the height follows the content.
        layoutParams.width = DensityUtil.dip2px(331);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With centered gravity, layoutParams.x and y act as offsets from the screen center, which
        // is what the drag code changes.
        layoutParams.gravity = Gravity.CENTER;

        floatView = new ClueFloatView(mContext, contactInfo);
        floatView.setOnTouchListener(new FloatingOnTouchListener());
        addWindowIfAllowed(floatView);

    }

    private void addWindowIfAllowed(ClueFloatView floatingView) {
        // From API 23 the view is added only if overlay permission is granted; otherwise show
        // returns without adding anything. Below API 23 it is always added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(mContext)) {
                Log.e("FloatingClueInfoUtils", "showFloatingWindow - permission - true");
                addFloatView(floatingView);
            }
        } else {
            addFloatView(floatingView);
        }
    }

    private void addFloatView(ClueFloatView floatingView) {
        if (windowManager != null && floatingView != null) {
            windowManager.addView(floatingView, layoutParams);
            Log.e("FloatingClueInfoUtils", "showFloatingWindow - addView - true");
        }
    }

    /**
     * 小浮窗点击监听器
     */
    private class FloatingOnTouchListener implements View.OnTouchListener {
        /**
         * x and y hold the last pointer position, and downRawX and downRawY hold where the press
         * started.
         */
        private int x;
        private int y;
        private int downRawX;
        private int downRawY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    downRawX = x;
                    downRawY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int nowX = (int) event.getRawX();
                    int nowY = (int) event.getRawY();
                    // Example: a press at (100,200) that moves to (110,195) gives a move of
                    // (10,-5), so the window offset shifts right by 10 and up by 5.
                    int movedX = nowX - x;
                    int movedY = nowY - y;
                    x = nowX;
                    y = nowY;
                    layoutParams.x = layoutParams.x + movedX;
                    layoutParams.y = layoutParams.y + movedY;
                    windowManager.updateViewLayout(v, layoutParams);
                    break;
                case MotionEvent.ACTION_UP:
                    //抬起时未移动过则视为点击,移除浮窗
                    if (downRawX == x && downRawY == y) {
                        try {
                            windowManager.removeView(floatView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs.
            return false;
        }
    }


    /**
     * The references are kept after removal. The caller in ClueCallStateHandler runs this inside
     * its try block, which catches an exception thrown for a view that is no longer attached.
     */
    public void dismiss() {
        if(floatView != null && windowManager != null){
            windowManager.removeView(floatView);
        }
    }

}
