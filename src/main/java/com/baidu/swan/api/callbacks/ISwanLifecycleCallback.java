package com.baidu.swan.api.callbacks;

import com.baidu.swan.api.models.SwanAppLifecycleEvent;

public interface ISwanLifecycleCallback {
    void a(SwanAppLifecycleEvent swanAppLifecycleEvent);

    void onEvent(SwanAppLifecycleEvent swanAppLifecycleEvent);
}
