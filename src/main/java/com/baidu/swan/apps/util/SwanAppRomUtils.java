/*
 * Supplies device facts for layout. The build type is always the plain Android value here, the
 * status bar height comes from the system dimension resource, and the visibility check tells
 * whether a view shows on screen.
 */
package com.baidu.swan.apps.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

/**
 * Facts about the device's system build that the framework's views need.
 */
public class SwanAppRomUtils {

    /**
     * The system build is told apart only from other vendors' builds; a plain Android build is 0.
     */
    public static final int ROM_TYPE_ANDROID = 0;

    private SwanAppRomUtils() {
    }

    public static int getRomType(Context context) {
        return ROM_TYPE_ANDROID;
    }

    public static int getStatusBarHeight(Context context) {
        // Returns 0 when the context is null or the system has no such resource.
        return SwanAppUIUtils.dimension(context, "status_bar_height");
    }

    /**
     * Whether part of the view shows in the activity's window.
     */
    public static boolean isViewVisible(Activity activity, View view) {
        if (activity == null || view == null || !view.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        // A shown view can still be clipped or scrolled off, so a visible rectangle with positive
        // width and height is required.
        return view.getGlobalVisibleRect(rect) && rect.width() > 0 && rect.height() > 0;
    }
}
