package com.baidu.newbridge.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * View measuring helpers.
 */
public class ViewUtils {

    /**
     * True when the whole child lies inside the parent's visible area.
     */
    public static boolean isViewFullyVisible(ViewGroup parent, View child) {
        if (parent == null || child == null) {
            return false;
        }
        Rect parentRect = new Rect(0, 0, parent.getWidth(), parent.getHeight());
        return child.getTop() >= parentRect.top && child.getBottom() <= parentRect.bottom
                && child.getLeft() >= parentRect.left && child.getRight() <= parentRect.right;
    }

    /**
     * The width the view wants when it may take any size.
     */
    public static int measureWidth(View view) {
        return getViewSize(view)[0];
    }

    /**
     * {width, height} the view wants when it may take any size.
     */
    public static int[] getViewSize(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }
}
