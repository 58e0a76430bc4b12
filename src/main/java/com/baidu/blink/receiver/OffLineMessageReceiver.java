/*
 * Wakes the messaging components when an offline-message broadcast arrives: it starts the service
 * through BlinkInitControler, binds to it and records the wake time in lastTime. Every received
 * intent is handled the same way, because the action is not checked.
 */
package com.baidu.blink.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.blink.application.BlinkInitControler;
import com.baidu.blink.utils.BlkLogUtil;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * 离线消息通知
 */

public class OffLineMessageReceiver extends BroadcastReceiver {

    /**
     * 表示消息的动作
     */
    public static final String ACTION_MESSAGE = "com.baidu.newbridge2019.OffLineMessage.Message";

    /**
     * 服务状态
     */
    public static final String ACTION_STATUS = "com.baidu.newbridge2019.OffLineMessage.Status";

    /**
     * 上一次唤醒的时间
     */
    public static long lastTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        BlkLogUtil.i(OffLineMessageReceiver.class.getSimpleName(), "OffLineMessageReceiver Wake Up");
        if (intent != null && context.getApplicationContext() != null) {
            BlkLogUtil.i(OffLineMessageReceiver.class.getSimpleName(), "restart service and bind handler");

            // Start and bind sit in separate try blocks, so a failure while starting the service
            // still lets the bind be attempted.
            try {
                BlinkInitControler.startService();
            } catch (Exception e) {
                BlkLogUtil.e("OffLineMessageReceiver.onReceive", "offline message receiver error", e);
            }

            try {
                BlinkInitControler.bind();
            } catch (Exception e) {
                BlkLogUtil.e("OffLineMessageReceiver.onReceive", "offline message receiver error", e);
            }

            lastTime = System.currentTimeMillis();
        }
    }

}
