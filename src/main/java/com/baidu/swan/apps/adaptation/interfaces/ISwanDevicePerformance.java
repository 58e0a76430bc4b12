/*
 * Lets a host report whether the device is low end and its level.
 */
package com.baidu.swan.apps.adaptation.interfaces;

public interface ISwanDevicePerformance {
    /**
     * @return 判断设备是否低端机
     */
    boolean isLowEndDevice();

    /**
     * @return 获取设备的等级
     */
    String getDeviceLevel();

}
