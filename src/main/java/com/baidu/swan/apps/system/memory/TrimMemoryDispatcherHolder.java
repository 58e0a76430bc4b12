/*
 * Hands out two dispatchers from one holder: one for activity results and one for trim-memory
 * events.
 */
package com.baidu.swan.apps.system.memory;

import com.baidu.searchbox.process.ipc.delegate.activity.ActivityResultDispatcher;

public interface TrimMemoryDispatcherHolder {
    ActivityResultDispatcher getResultDispatcher();

    TrimMemoryDispatcher getTrimMemoryDispatcher();
}
