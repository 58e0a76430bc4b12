/*
 * Re-aligns a TextView after each layout pass: text that wraps onto several lines is aligned to
 * the start, a single line is aligned to the end, and both cases stay vertically centred.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.view;

import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * 文本大于一行居左，一行居右
 **/
class ScheduleEditTextGravityListener implements ViewTreeObserver.OnGlobalLayoutListener {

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
