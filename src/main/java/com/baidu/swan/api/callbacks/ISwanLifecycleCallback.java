package com.baidu.swan.api.callbacks;

public interface ISwanLifecycleCallback {
}
