/*
 * Wraps a view's click listener so that a tap within 500 ms of the last accepted tap is dropped.
 * Accepted taps are posted to a Handler, so the real listener runs in a later message-loop pass
 * rather than inside the click itself.
 */
package com.baidu.crm.marketdialog.utils;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class MarketClickUtils {
    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object, so that
     * thread needs one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            clickListener.onClick(view);
        }
    };
    private long time;

    private View view;

    private View.OnClickListener clickListener;

    public void setClickListener(View view, View.OnClickListener clickListener) {
        // A null view leaves the previous view and listener in place.
        if (null == view) {
            return;
        }
        this.clickListener = clickListener;
        this.view = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //两次点击时间间隔<500ms,则不执行点击事件
                if (System.currentTimeMillis() - time > 500) {
                    handler.sendEmptyMessage(0);
                    time = System.currentTimeMillis();
                }
                // Tracking runs for every tap, including dropped ones.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
