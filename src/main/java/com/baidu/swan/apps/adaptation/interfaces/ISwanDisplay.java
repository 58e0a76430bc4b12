package com.baidu.swan.apps.adaptation.interfaces;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 小程序涉及屏幕显示的接口
 */

public interface ISwanDisplay {
    /**
     * 获取屏幕显示模式
     * @return 页面的显示模式
     */
    String getDisplayMode();

    /**
     * 获取设备类型
     * @return 设备类型
     */
    String getDeviceType();

    /**
     * 获取设备屏幕方向
     */
    String getOrientation();

    /**
     * 显示模式
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface DisplayMode {
    }

    /**
     * 设备类型
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface DeviceType{
    }

    /**
     * 设备屏幕方向
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Orientation{
    }
}
