package com.baidu.commonkit.ui.calendarview;

import android.content.Context;
import android.content.res.Resources;

/**
 * Same drawing as DateTextDrawer, but with the paint recoloured to otherMonthTextColor after the
 * parent constructor runs.
 */
public class OtherMonthTextDrawer extends DateTextDrawer {

    public OtherMonthTextDrawer(Context context) {
        super(context);
        Resources resources = context.getResources();
        int color = resources.getColor(R.color.otherMonthTextColor);
        mPaint.setColor(color);
    }
}
