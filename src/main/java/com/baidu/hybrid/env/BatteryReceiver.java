/*
 * Handles a single battery broadcast by reading level, status and voltage from the intent extras
 * into a BatteryInfo. It stores that through PhoneInfoUtil and then unregisters itself, so later
 * broadcasts are not handled. Intents without extras are ignored and nothing is stored.
 */
package com.baidu.hybrid.env;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.baidu.hybrid.common.DcpsEnv;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * 电池信息获取接收器
 */

public class BatteryReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
      PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
      if (intent == null) {
      return;
    }
    Bundle extras = intent.getExtras();
    if (extras == null) {
      return;
    }
    // 获取电池状态
    int status = extras.getInt("status");
    BatteryInfo batteryInfo = new BatteryInfo();
    // 电量
    batteryInfo.setBatteryLevel(extras.getInt("level"));
    // 电池状态
    batteryInfo.setBatteryStatus(status);
    // 电压
    batteryInfo.setBatteryVoltage(extras.getInt("voltage"));
    // 保存电池信息
    PhoneInfoUtil.saveBatteryInfo(context, batteryInfo);
    try {
      // Unregistering a receiver that is not registered on that context throws
      // IllegalArgumentException, which is logged instead of ending the broadcast with a crash.
      DcpsEnv.getContext().unregisterReceiver(this);
    } catch (IllegalArgumentException e) {
      Log.e(this.getClass().getSimpleName(), "---onReceive---" + e.getMessage());
    }
  }

}
