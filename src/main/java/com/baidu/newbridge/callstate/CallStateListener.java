/*
 * Maps PhoneStateListener call-state callbacks to CallStateDispatcher states and sends them with
 * the reported number. Any other state value is ignored except for the super call.
 */
package com.baidu.newbridge.callstate;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.baidu.newbridge.utils.LogUtil;

public class CallStateListener extends PhoneStateListener {  
	  
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {  
		switch (state) {
		case TelephonyManager.CALL_STATE_OFFHOOK:
			LogUtil.d("CallPhoneStateListener", "正在通话...");
			CallStateDispatcher.getInstance().dispatchCallState(CallStateDispatcher.CallState.OFFHOOK, incomingNumber);
			break;
		case TelephonyManager.CALL_STATE_RINGING:// 电话铃
			LogUtil.d("CallPhoneStateListener", "电话响铃..." + incomingNumber);
			CallStateDispatcher.getInstance().dispatchCallState(CallStateDispatcher.CallState.RINGING, incomingNumber);
			break;
		case TelephonyManager.CALL_STATE_IDLE:
			LogUtil.d("CallPhoneStateListener", "电话挂断...");
			CallStateDispatcher.getInstance().dispatchCallState(CallStateDispatcher.CallState.IDLE, incomingNumber);
			break;
		}
		// The super call runs after the dispatch, so handlers have already been sent the message
		// when the base class is notified.
		super.onCallStateChanged(state, incomingNumber);
	}

	  
}
