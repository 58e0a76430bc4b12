/*
 * A broadcast receiver for phone-state changes. On the first new state string it creates a single
 * CallStateListener and registers it with TelephonyManager; after that, the listener rather than
 * this receiver feeds the dispatcher. The fields are static, so they are shared by every receiver
 * instance the system creates.
 */
package com.baidu.newbridge.callstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.newbridge.utils.LogUtil;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class CallStateReceiver extends BroadcastReceiver {

	private static TelephonyManager telephonyManager;
	private static CallStateListener callStateListener;// 电话状态监听器
	private static String label = "";

	public CallStateReceiver() {
		LogUtil.d("CallStateReceiver ", "CallStateReceiver 初始化");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Hands the broadcast to the analytics helper before any phone-state handling.
		PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
		if(TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())){
			String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
			if(!TextUtils.isEmpty(phoneState)){
				// label keeps the last EXTRA_STATE string, so a repeat of the same state does
				// nothing; it starts as "", so any non-empty first state passes.
				if(!label.equals(phoneState)){
					label = phoneState;
					// Because callStateListener is static and non-null after this branch, the
					// listener is created and registered at most once per process.
					if(callStateListener == null){
						callStateListener = new CallStateListener();
						
						// 获取telephonyManager
				        telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
				        // 监听电话状态
				        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
					}
				}
			}
		}
	}

	

}
