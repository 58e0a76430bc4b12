// Plain stand-in for the mini-app engine's DefaultSwanAppPerformanceImpl (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanDevicePerformance;

public class DefaultSwanAppPerformanceImpl implements ISwanDevicePerformance {
    public DefaultSwanAppPerformanceImpl() {
    }

    public String getDeviceLevel() {
        return null;
    }

    public boolean isLowEndDevice() {
        return false;
    }
}
