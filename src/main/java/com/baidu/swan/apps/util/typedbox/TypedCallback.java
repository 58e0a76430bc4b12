package com.baidu.swan.apps.util.typedbox;

import com.baidu.swan.apps.launch.model.property.Properties;
import com.baidu.swan.apps.runtime.SwanEvent;
import com.baidu.swan.apps.trace.ErrCode;

public interface TypedCallback<T> {
    Object event = null;
    Object eventObj = null;
    Object filter = null;
    Object filters = null;
    Properties param = null;
    Object subscriber = null;
    Object subscribers = null;

    void bb(ErrCode errCode);

    void dispatch(SwanEvent.Impl impl);

    void handle(!SwanEvent.Impl impl);

    void launchApp(SwanEvent.Impl impl);

    boolean matchesFilters(SwanEvent.Impl impl);

    void onAppOccupied(SwanEvent.Impl impl);

    void onAppUpdated(SwanEvent.Impl impl);

    void onAppWebModeStart(CharSequence text);

    void onCallback(Object obj);

    void showLoading(boolean flag, SwanEvent.Impl impl);

    void updateAppInfo(SwanEvent.Impl impl);

    void updateInstallProgress(SwanEvent.Impl impl);
}
