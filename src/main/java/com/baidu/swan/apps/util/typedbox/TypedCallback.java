package com.baidu.swan.apps.util.typedbox;

import com.baidu.swan.apps.trace.ErrCode;

public interface TypedCallback<T> {
    Object subscriber = null;
    Object subscribers = null;

    void bb(ErrCode errCode);

    void onCallback(Object obj);
}
