package com.baidu.swan.apps.util.typedbox;

import com.baidu.swan.apps.runtime.SwanEvent;
import com.baidu.swan.apps.trace.ErrCode;

public interface TypedCallback<T> {
    Object subscriber = null;
    Object subscribers = null;

    void bb(ErrCode errCode);

    void handle(SwanEvent.Impl impl);

    void onCallback(Object obj);
}
