/*
 * Forwards to DeviceId.getCUID, keeping that library call behind one package-private method.
 */
package com.baidu.voicerecognition.android;

import android.content.Context;

import com.baidu.android.common.util.DeviceId;

/**
 * The device id (cuid) sent as uid with each recognition.
 */
final class DeviceIdProvider {

    static String getDeviceId(Context context) {
        return DeviceId.getCUID(context);
    }

    private DeviceIdProvider() {
    }
}
