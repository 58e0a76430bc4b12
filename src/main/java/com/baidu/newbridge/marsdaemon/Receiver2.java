package com.baidu.newbridge.marsdaemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * Broadcast receiver that passes each intent it gets, with this receiver and its context, straight
 * to the sensorsdata push tracking helper.
 */
public class Receiver2 extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
	}
}
