/*
 * Single-method contract through which lifecycle events are handed on for dispatch.
 */
package com.baidu.swan.api.interfaces;

import com.baidu.swan.api.models.SwanAppLifecycleEvent;

public interface ISwanAppLifecycle {
    /**
     * 分发事件
     *
     * @param event
     */
    void dispatchEvent(SwanAppLifecycleEvent event);
}
