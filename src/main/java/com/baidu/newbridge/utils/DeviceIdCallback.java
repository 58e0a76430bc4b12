/*
 * Lets the code that looks up a device id hand back the result and its kind in a single call.
 */
package com.baidu.newbridge.utils;

/**
 * Receives a device id once it is known (null when none could be had), with the prefix that tells
 * its kind (for example "OAID_").
 */
public interface DeviceIdCallback {

    void onDeviceId(String deviceId, String prefix);
}
