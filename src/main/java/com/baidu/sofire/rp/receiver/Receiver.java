/*
 * Broadcast receiver that, for its matching action, re-arms the periodic alarm from the stored
 * interval, asks ReportManager to trigger a report and records the current time in shared
 * preferences. Null intents and empty actions return early, and any failure in onReceive is
 * swallowed.
 */
package com.baidu.sofire.rp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.sofire.common.DebugConfig;
import com.baidu.sofire.prefs.SharedPreferencesManager;
import com.baidu.sofire.report.ReportManager;
import com.baidu.sofire.report.ReportUtil;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class Receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Hands the broadcast to the auto-track helper before any filtering, so every delivery is
        // seen even when it is ignored below.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        if (intent == null) {
            return;
        }
        try {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals("")) {
                //接收循环handle
                handleDailyWork(context, intent);
            }
        } catch (Throwable t) {
            int debugLevel = DebugConfig.LEVEL;
        }
    }

    public void handleDailyWork(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        SharedPreferencesManager sharedPreferencesManager = SharedPreferencesManager.getInstance(context);
        int intervalHours = sharedPreferencesManager.getAlarmIntervalHours();
        // Hours become milliseconds: an interval of 24 gives 86,400,000. Scheduling the next alarm
        // before reporting keeps the cycle going even if the report step fails.
        ReportUtil.scheduleAlarm(context, (long) (intervalHours * 3600000));
        ReportManager.getInstance(context).triggerReport();
        long now = System.currentTimeMillis();
        // Written through the manager's shared editor; commit writes synchronously before the
        // method returns.
        sharedPreferencesManager.editor.putLong("re_last_ofline_time", now);
        sharedPreferencesManager.editor.commit();
    }

}
