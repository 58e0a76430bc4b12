package com.baidu.tuan.core.locationservice.impl;

import android.os.Handler;
import android.os.Message;

import com.baidu.tuan.core.util.Log;

/**
 * The message codes match DefaultLocationService: 0x00 is POLL and 0x01 is DELAY_POLL.
 */
class LocateHandler extends Handler {

    DefaultLocationService service;

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0x00) {
            if (service.locationClient != null) {
                if (service.locationClient.isStarted()) {
                    // The client is stopped between rounds even after polling has been switched
                    // off.
                    service.locationClient.stop();
                }
            }

            Log.i("location_service_nuomi", "stop locate on handleMessage");

            if (!service.running.get()) {
                Log.d("location_service_nuomi", "轮询定位停止，定位服务已关闭！");
                return;
            }

            removeMessages(0x00);
            removeMessages(0x01);
            // Clears duplicate queued messages so that only one restart is pending, 60 s from now.
            sendEmptyMessageDelayed(0x01, 60 * 1000);
        } else if (msg.what == 0x01) {
            // Resetting to 0 lets startLocate pass its status > 0 guard.
            service.status = 0;

            if (!service.running.get()) {
                Log.d("location_service_nuomi", "轮询定位停止，定位服务已关闭！");
                return;
            }

            service.startLocate(false);
        }
    }

}
