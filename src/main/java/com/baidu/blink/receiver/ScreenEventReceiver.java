/*
 * On a screen-on broadcast, at most once per 30 seconds, asks BlkClientBus to start its monitor
 * process unless the user is logged in remotely or has logged out.
 */
package com.baidu.blink.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.msg.ipc.BlkClientBus;
import com.baidu.blink.utils.BlkLogUtil;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * 屏幕状态广播
 */
public class ScreenEventReceiver extends BroadcastReceiver {

    private static final String TAG = ScreenEventReceiver.class.getSimpleName();
    private static final long INTERVAL = 30 * 1000;

    /**
     * Starts at class load time, so a screen-on within 30 s of loading is ignored too; e.g. loaded
     * at t=0, a screen-on at t=10 s fails 0+30000 < 10000, while one at t=40 s passes.
     */
    private static long lastReceiveTime = System.currentTimeMillis();

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            if (lastReceiveTime + INTERVAL < System.currentTimeMillis()) {
                BlkLogUtil.i(TAG, "Screen On check heart");
                // Stamped before the login checks, so the 30 s window applies even when the
                // monitor is not started.
                lastReceiveTime = System.currentTimeMillis();
                if (!BlkClientBus.getInstance().isUserRemoteLogin() &&
                        !AccountUtil.getInstance().isNowUserLogout()) {
                    BlkClientBus.getInstance().startMonitorProcess();
                }
            }
        }
    }
}
