package com.baidu.newbridge.home;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * Holds the views HomeDataStatusHelper$1 uses to size contentView below anchorView.
 */
public class HomeDataStatusHelper {

    Activity activity;
    TextView anchorView;
    View contentView;

}
