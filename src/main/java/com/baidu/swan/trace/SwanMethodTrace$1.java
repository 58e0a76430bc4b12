package com.baidu.swan.trace;

import android.os.SystemClock;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

class SwanMethodTrace$1 implements View.OnClickListener {

    private long[] clickTimes = new long[3];
    SwanMethodTrace swanMethodTrace;
    @Override
    public void onClick(View view) {
        // Several clicks within one second toggle method tracing.
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        if (clickTimes[0] >= (SystemClock.uptimeMillis() - 1000)) {
            // Reset after a toggle so the next toggle needs a fresh run of clicks.
            clickTimes = new long[3];
            if (swanMethodTrace.isMethodTraceEnabled()) {
                swanMethodTrace.disableMethodTrace();
                swanMethodTrace.showToast("turn off method trace");
            } else {
                swanMethodTrace.enableMethodTrace();
                swanMethodTrace.showToast("turn on method trace");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
