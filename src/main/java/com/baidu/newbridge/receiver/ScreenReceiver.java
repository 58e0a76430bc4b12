/*
 * Tracks screen on, screen off and unlock broadcasts in a static field shared by all instances, so
 * isScreenLocked can be queried without a receiver reference.
 */
package com.baidu.newbridge.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * 屏幕状态监听
 */
public class ScreenReceiver extends BroadcastReceiver {
    /**
     * 0 means unlocked, 1 means the screen is on but not yet unlocked, and 2 means the screen is
     * off; it starts at 0, so before any broadcast the screen counts as unlocked.
     */
    private static int screenState;//屏幕锁屏状态

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            case Intent.ACTION_SCREEN_ON: //开屏
                screenState = 1;
                break;
            case Intent.ACTION_SCREEN_OFF: //锁屏
                screenState = 2;
                break;
            case Intent.ACTION_USER_PRESENT: //解锁
                screenState = 0;
                break;
        }
    }

    /**
     * 当前屏幕是否处于锁屏状态
     */
    public static boolean isScreenLocked() {
        // Both 1 and 2 count as locked, because turning the screen on leaves it locked until
        // ACTION_USER_PRESENT sets 0.
        if (screenState == 0) {
            return false;
        } else {
            return true;
        }
    }
}
