/*
 * Measures the soft keyboard height by showing a zero-width, full-height popup over the activity's
 * content view and reporting what it finds to a KeyboardHeightDetector. The constructor inflates
 * the popup, puts it in resize input mode, hooks a global layout listener and registers a screen
 * on/off receiver. start() shows the popup once the content view has a window token, and close()
 * drops the detector, dismisses the popup and unregisters the receiver. On each layout pass the
 * display height is compared with the bottom of the popup's visible frame. A flag allows one
 * positive report per keyboard appearance; a non-positive measurement clears it, and a screen on
 * or off broadcast sets it.
 */
package com.baidu.hybrid.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.baidu.hybrid.R;
import com.baidu.tuan.core.util.Log;

public class KeyboardHeightHelper extends PopupWindow {
    private KeyboardHeightDetector detector;
    private View popupView;
    private View parentView;
    private Activity activity;

    private BroadcastReceiver mPowerKeyReceiver = null;

    /**
     * Per-orientation heights, each filled on the first positive measurement in that orientation
     * and never cleared afterwards.
     */
    private int keyboardLandscapeHeight;
    private int keyboardPortraitHeight;

    /**
     * Set after a positive height is reported and cleared by any non-positive measurement, so only
     * the first layout pass after the keyboard appears notifies the detector.
     */
    private boolean preventMultipleCalled;

    /**
     * Holds the height most recently computed as measurement minus offset, written only when an
     * orientation slot is filled.
     */
    private int cachedCorrectKeyboardHeight;

    /* Negative difference measured while no keyboard is shown; subtracted from later measurements. */
    private int offset;


    public KeyboardHeightHelper(Activity activity) {
        super(activity);
        this.activity = activity;
        registBroadcastReceiver();
        LayoutInflater inflator = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.popupView = inflator.inflate(R.layout.component_empty_popupwindow, null, false);
        this.setContentView(popupView);
        // Resize mode makes the popup's visible frame shrink when the keyboard opens, and
        // INPUT_METHOD_NEEDED lets the popup stay alongside the input method; that shrinking frame
        // is what handleOnGlobalLayout measures.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        parentView = activity.findViewById(android.R.id.content);
        // Zero width gives the popup no visible area, while full height lets its visible frame
        // span the screen.
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        // Every layout change of the popup, including resizes caused by the keyboard, triggers a
        // new measurement.
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (popupView != null) {
                    handleOnGlobalLayout();
                }
            }
        });
    }

    public void start() {
        try {
            // Showing needs the content view attached to a window, so before that this does
            // nothing and start() has to be called again later; calling it while already showing
            // is also a no-op.
            if (!isShowing() && parentView.getWindowToken() != null) {
                setBackgroundDrawable(new ColorDrawable(0));
                showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The detector is cleared first, so layout passes caused by dismissing no longer notify
     * anyone.
     */
    public void close() {
        this.detector = null;
        this.dismiss();
        unregisterReceiver();
    }

    public void setKeyboardHeightObserver(KeyboardHeightDetector detector) {
        this.detector = detector;
    }

    private void handleOnGlobalLayout() {


        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);


        Rect rect = new Rect();
        popupView.getWindowVisibleDisplayFrame(rect);

        int orientation = getScreenOrientation();
        // Example: a display height of 1920 and a visible bottom of 1200 give 720. When no
        // keyboard is shown, the visible bottom can lie below the display height; a bottom of 2016
        // gives -96.
        int keyboardHeight = screenSize.y - rect.bottom;

        if (keyboardHeight <= 0) {
            // A negative value is stored as offset and reported as -9999, while zero is reported
            // as 0; both cases re-arm the next positive report.
            if (keyboardHeight < 0) {
                offset = keyboardHeight;
                notifyKeyboardHeightChanged(-9999, orientation);
            } else {
                notifyKeyboardHeightChanged(0, orientation);

            }
            preventMultipleCalled = false;
        } else {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // The first positive height minus offset is cached per orientation and then
                // reused; the cache is never reset. Example: 720 - (-96) = 816.
                keyboardPortraitHeight = keyboardPortraitHeight != 0 ? keyboardPortraitHeight
                        : (cachedCorrectKeyboardHeight = keyboardHeight - offset);
                if (!preventMultipleCalled) {
                    notifyKeyboardHeightChanged(keyboardPortraitHeight, orientation);
                    preventMultipleCalled = true;
                }
            } else {
                // Same caching as portrait, but in the separate landscape slot.
                keyboardLandscapeHeight = keyboardLandscapeHeight != 0 ? keyboardLandscapeHeight
                        : (cachedCorrectKeyboardHeight = keyboardHeight - offset);
                if (!preventMultipleCalled) {
                    notifyKeyboardHeightChanged(keyboardLandscapeHeight, orientation);
                    preventMultipleCalled = true;
                }
            }
        }
    }

    private int getScreenOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    private void notifyKeyboardHeightChanged(int height, int orientation) {
        if (detector != null) {
            detector.onKeyboardHeightChanged(height, orientation);
        }
    }

    private void registBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        /* 屏幕亮屏/灭屏广播 */
        mPowerKeyReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String bReason = intent.getAction();
                // Screen off or on sets the flag, so the positive measurements that follow are not
                // reported until a non-positive one clears it.
                if (bReason.equals(Intent.ACTION_SCREEN_OFF)
                        || bReason.equals(Intent.ACTION_SCREEN_ON)) {
                    preventMultipleCalled = true;
                }
            }
        };
        activity.registerReceiver(mPowerKeyReceiver, intentFilter);


    }

    private void unregisterReceiver() {
        //java.lang.IllegalArgumentException: Receiver not registered
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            // close() can run more than once; a second unregister throws IllegalArgumentException,
            // which is caught here and the reference cleared.
            try {
                activity.unregisterReceiver(mPowerKeyReceiver);
                Log.e("KeyboardHeightHelper", "========================================unregisterReceiver===");
            } catch (IllegalArgumentException e) {
                mPowerKeyReceiver = null;
            }
        } else {
            activity.unregisterReceiver(mPowerKeyReceiver);
            mPowerKeyReceiver = null;
        }
    }
}
