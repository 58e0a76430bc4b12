package com.baidu.tuan.core.locationservice.impl;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 retries geocoding with the service's latest raw fix; service must be assigned first.
 */
class LocateHandler extends Handler {

    AutoLocationService service;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                service.requestGeocode(service.latestLocation);
                break;
        }
        super.handleMessage(msg);
    }

}
