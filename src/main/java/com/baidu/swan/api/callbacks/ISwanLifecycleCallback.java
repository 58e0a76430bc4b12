/*
 * Receives lifecycle events one at a time through onEvent.
 */
package com.baidu.swan.api.callbacks;

import com.baidu.swan.api.models.SwanAppLifecycleEvent;

public interface ISwanLifecycleCallback {
    void onEvent(SwanAppLifecycleEvent swanAppLifecycleEvent);
}
