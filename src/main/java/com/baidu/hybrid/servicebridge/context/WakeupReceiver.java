/*
 * Logs each broadcast it receives and does nothing else. Android needs the public no-argument
 * constructor to instantiate the receiver.
 */
package com.baidu.hybrid.servicebridge.context;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.tuan.core.util.Log;

public class WakeupReceiver extends BroadcastReceiver{

	public WakeupReceiver() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.b("Wakeup", "Received Wakeup Broadcast!");
		return;
	}


}
