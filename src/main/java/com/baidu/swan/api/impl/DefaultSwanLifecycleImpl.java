/*
 * No-op lifecycle implementation: dispatchEvent discards every event, including null or invalid
 * ones, without checking them.
 */
package com.baidu.swan.api.impl;

import com.baidu.swan.api.interfaces.ISwanAppLifecycle;
import com.baidu.swan.api.models.SwanAppLifecycleEvent;

/**
 * 默认的生命周期事件响应类
 */
public class DefaultSwanLifecycleImpl implements ISwanAppLifecycle {
    /**
     * Receives events without validating them.
     */
    @Override
    public void dispatchEvent(SwanAppLifecycleEvent event) {
        //nothing to dispatch
    }
}
