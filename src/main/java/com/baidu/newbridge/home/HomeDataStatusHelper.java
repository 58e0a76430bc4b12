/*
 * Sizes a content view so it fills the screen from an anchor view's top edge down to the bottom of
 * the display, using the activity's display metrics. The helper's three fields must be set before
 * the task runs.
 */
package com.baidu.newbridge.home;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views ContentResizeTask uses to size contentView below anchorView.
 */
public class HomeDataStatusHelper {

    Activity activity;
    TextView anchorView;
    View contentView;

    static class ContentResizeTask implements Runnable {

        HomeDataStatusHelper helper;

        @Override
        public void run() {
            DisplayMetrics dm = new DisplayMetrics();
            this.helper.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int[] location = new int[2];
            this.helper.anchorView.getLocationOnScreen(location);
            // Example: on a 1920 px display with the anchor's top at y=600, the content height is
            // 1320 px.
            int h = dm.heightPixels - location[1];
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
            this.helper.contentView.setLayoutParams(layoutParams);
        }
    }
}
