package com.baidu.swan.api.interfaces;

public interface ISwanHostLifecycle {
}
