package com.baidu.swan.apps.system.memory;

import com.baidu.searchbox.process.ipc.delegate.activity.ActivityResultDispatcher;
import com.baidu.swan.apps.runtime.SwanEvent;

public interface TrimMemoryDispatcherHolder {
    Object event = null;
    SwanEvent.Impl param = null;
    Object swanAppLaunchInfo = null;

    // TODO-I14 unknown: ["arg:?[]"] com/baidu/swan/apps/framework/SwanFrameProvider.java:524
    Object getLaunchInfo();

    ActivityResultDispatcher getResultDispatcher();

    TrimMemoryDispatcher getTrimMemoryDispatcher();

    void showLoading(boolean flag, SwanEvent.Impl impl);
}
