package com.baidu.swan.apps.ioc.interfaces;

public interface ISwanAppLocation {
    public interface LocationListener {
    }
}
