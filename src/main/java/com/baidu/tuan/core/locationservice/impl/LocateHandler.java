/*
 * Runs on the main looper and handles delayed messages for one of two services, chosen by the
 * constructor that built it. For an AutoLocationService it reacts only to message 0. For a polling
 * service, each POLL stops the client and schedules a DELAY_POLL a minute later. That DELAY_POLL
 * resets status and starts locating again, so the loop continues until running becomes false.
 */
package com.baidu.tuan.core.locationservice.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.tuan.core.util.Log;

/**
 * Message 0 retries geocoding with the service's latest raw fix; service must be assigned first.
 * Bound to a DefaultLocationService instead, it runs that service's polling: the codes match
 * DefaultLocationService, 0x00 is POLL and 0x01 is DELAY_POLL.
 */
class LocateHandler extends Handler {

    AutoLocationService service;

    DefaultLocationService pollingService;

    LocateHandler(AutoLocationService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    LocateHandler(DefaultLocationService pollingService) {
        super(Looper.getMainLooper());
        this.pollingService = pollingService;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only its own constructor sets pollingService, so its presence selects the polling path
        // and service is never read.
        if (pollingService != null) {
            handlePoll(msg);
            return;
        }
        switch (msg.what) {
            case 0:
                service.requestGeocode(service.latestLocation);
                break;
        }
        super.handleMessage(msg);
    }

    private void handlePoll(Message msg) {
        if (msg.what == 0x00) {
            if (pollingService.locationClient != null) {
                if (pollingService.locationClient.isStarted()) {
                    pollingService.locationClient.stop();
                }
            }

            Log.i("location_service_nuomi", "stop locate on handleMessage");

            if (!pollingService.running.get()) {
                Log.d("location_service_nuomi", "轮询定位停止，定位服务已关闭！");
                return;
            }

            // Clearing both codes first keeps at most one poll pending, so repeated POLL messages
            // cannot start parallel loops.
            removeMessages(0x00);
            removeMessages(0x01);
            sendEmptyMessageDelayed(0x01, 60 * 1000);
        } else if (msg.what == 0x01) {
            pollingService.status = 0;

            if (!pollingService.running.get()) {
                Log.d("location_service_nuomi", "轮询定位停止，定位服务已关闭！");
                return;
            }

            pollingService.startLocate(false);
        }
    }

}
