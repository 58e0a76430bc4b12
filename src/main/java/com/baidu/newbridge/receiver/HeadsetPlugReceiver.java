/*
 * Receives headset plug broadcasts and forwards the plug state to the listener given at
 * construction. onReceive reads the integer "state" extra and calls the listener only for 0 (no
 * headset) or 1 (headset present). Broadcasts without that extra, with any other value, or
 * arriving while the listener is null produce no callback.
 */
package com.baidu.newbridge.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * 耳机插入拔出监听
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {

    private HeadsetPlugChangeListener headsetPlugListener;

    public HeadsetPlugReceiver(HeadsetPlugChangeListener headsetPlugListener){
        this.headsetPlugListener = headsetPlugListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reports the broadcast to the analytics SDK before any filtering, so every delivery is
        // tracked even when no callback fires.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        if (intent.hasExtra("state")) {
            if (headsetPlugListener!=null){
                //int state：0代表无耳机，1代表有耳机
                int state = intent.getIntExtra("state", 0);
                if(state==0){
                    headsetPlugListener.headsetPlugChange(0);

                }else if(state==1){
                    headsetPlugListener.headsetPlugChange(1);
                }



            }

        }

    }

    public interface HeadsetPlugChangeListener{
        void headsetPlugChange(int plugState);



    }
}
