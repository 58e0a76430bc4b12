/*
 * Receives the registered broadcast, hands the receiver, context and intent to the analytics push
 * tracking helper, logs the event, and then calls JobManager.create with the receiving context.
 */
package com.baidu.blink.job;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.blink.utils.BlkLogUtil;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * Creates the {@linkplain JobManager} whenever the registered broadcast is received.
 */
public final class JobBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        BlkLogUtil.i("JobBootReceiver------","JobBootReceiver------");
        JobManager.create(context);
    }
}
