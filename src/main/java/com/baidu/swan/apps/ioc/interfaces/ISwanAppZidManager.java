package com.baidu.swan.apps.ioc.interfaces;

public interface ISwanAppZidManager {
}
