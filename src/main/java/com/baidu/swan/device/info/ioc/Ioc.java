package com.baidu.swan.device.info.ioc;

/**
 * Ioc for lib device
 */
class Ioc {

    /**
     * Always hands out the shared default device info implementation.
     */
    static ISwanDeviceInfo getDeviceInfo() {
        return ISwanDeviceInfo.Default.INSTANCE;
    }
}
