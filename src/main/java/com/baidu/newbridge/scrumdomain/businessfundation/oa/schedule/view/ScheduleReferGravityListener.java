/*
 * Layout listener that re-aligns a TextView whenever the tree lays out: multi-line text goes to
 * the start and a single line goes to the end, with vertical centring kept in both cases.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.view;

import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * 文本大于一行居左
 **/
class ScheduleReferGravityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    TextView textView;

    @Override
    public void onGlobalLayout() {
        if (textView.getLineCount() > 1) {
            textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        } else if (textView.getLineCount() == 1) {
            textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }
    }
}
